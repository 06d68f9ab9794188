package com.norrovex.adbase.util;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADVendorBuilder;
import com.norrovex.adbase.builder.IVendor;
import com.norrovex.adbase.model.ADStratifiedEntry;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.type.ADVendorType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds the id groups and remembers which vendor serves each id they hold.
 */
public class PosIdUtils {
    private static final Map<String, ADVendorEntry> ENTRIES = new ConcurrentHashMap<>();

    /**
     * The local id groups of each ad type.
     */
    public static class LocalIdsEntry {
        private final ADStratifiedEntry[] entries;

        LocalIdsEntry(ADStratifiedEntry[] entries) {
            this.entries = entries;
        }

        public ADStratifiedEntry getSplashEntry() {
            return entries[0];
        }

        public ADStratifiedEntry getBannerEntry() {
            return entries[1];
        }

        public ADStratifiedEntry getVideoEntry() {
            return entries[2];
        }

        public ADStratifiedEntry getInsertScreenEntry() {
            return entries[3];
        }

        public ADStratifiedEntry getInsertPopEntry() {
            return entries[4];
        }

        public ADStratifiedEntry getDialogEntry() {
            return entries[5];
        }
    }

    /**
     * For each ad type, the ids of each vendor in vendor order, from its map under the APK
     * channel, or under the default channel when that channel has none; jump 0 each.
     */
    public static LocalIdsEntry generateLocalIdsEntry(IVendor[] vendors) {
        String channel = InitializeManager.getInstance().getApkChannel();
        String defaultChannel = InitializeManager.getInstance().getDefaultChannel();
        List<List<ADVendorEntry>> groups = new ArrayList<>();
        for (int type = 0; type < 6; type++) {
            groups.add(new ArrayList<>());
        }
        for (IVendor vendor : vendors) {
            if (!(vendor instanceof ADVendorBuilder)) continue;
            ADVendorBuilder builder = (ADVendorBuilder) vendor;
            List<HashMap<String, String[]>> maps = Arrays.asList(
                    builder.getChannelSplashIds(), builder.getChannelBannerIds(),
                    builder.getChannelVideoIds(), builder.getChannelInsertScreenIds(),
                    builder.getChannelInsertPopIds(), builder.getChannelDialogIds());
            for (int type = 0; type < 6; type++) {
                HashMap<String, String[]> map = maps.get(type);
                if (map == null) continue;
                String[] ids = map.get(channel);
                if (ids == null || ids.length == 0) ids = map.get(defaultChannel);
                if (ids == null) continue;
                for (String id : ids) {
                    groups.get(type).add(new ADVendorEntry(builder.getVendorType(), id, 0));
                }
            }
        }
        ADStratifiedEntry[] entries = new ADStratifiedEntry[6];
        for (int type = 0; type < 6; type++) {
            entries[type] = generateIdsEntry(groups.get(type));
        }
        return new LocalIdsEntry(entries);
    }

    /**
     * The ids and jumps of a stratified list; a null list gives an empty group.
     */
    public static ADStratifiedEntry generateIdsEntry(List<ADVendorEntry> vendorEntries) {
        List<String> ids = new ArrayList<>();
        List<Number> jumps = new ArrayList<>();
        if (vendorEntries != null) {
            for (ADVendorEntry entry : vendorEntries) {
                ENTRIES.put(entry.getPosId(), entry);
                ids.add(entry.getPosId());
                jumps.add(entry.getJump());
            }
        }
        return new ADStratifiedEntry(ids, jumps);
    }

    /**
     * The entry made for this id, or null for an id never made.
     */
    public static ADVendorEntry fetchEntry(String id) {
        return id == null ? null : ENTRIES.get(id);
    }

    /**
     * Outside the main process only a vendor whose SDK runs in several processes can serve; of
     * the adapters here only CSJ's does.
     */
    public static void filterMultiProcessInvalidIds(List<ADVendorEntry> vendorEntries) {
        if (vendorEntries != null) {
            vendorEntries.removeIf(entry -> entry.getVendorType() != ADVendorType.CSJ);
        }
    }
}
