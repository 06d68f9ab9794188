package ad.stratified;

import com.norrovex.adbase.model.ADVendorEntry;

/**
 * Receives the entry that StratifiedEntrySwitcher.fetchAsync picked, or null when none is left.
 */
public interface EntryCallback {
    void onEntry(ADVendorEntry entry);
}
