/*
 * Loads a dialog banner ad by taking vendor entries from a queue built over the dialog id
 * configuration and passing each one to an AdVendorLoader. requestAd obtains the entry through the
 * queue's asynchronous fetch and loadAd takes it directly; both continue in onEntryReady, which
 * starts the vendor load with a wrapping callback. On a vendor error the wrapper moves on while
 * the queue reports more entries, so the caller's callback receives only the final outcome. The
 * queue is reset after a success, after the last error, and when no entry or loader is available.
 */
package ad.dialog.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.BannerADCallbackImpl;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

import ad.stratified.StratifiedEntrySwitcher;

import java.lang.ref.WeakReference;

public class DialogBannerLoader extends AdLoaderBase {
    public final ADType adType;
    public final int width;
    public final int height;
    public final StratifiedEntrySwitcher queue;
    /**
     * Activity and container are held weakly, so get() returns null once either has been
     * collected, and that null is passed to the vendor loader unchanged.
     */
    public final WeakReference<Activity> activityRef;
    public final WeakReference<ViewGroup> groupRef;

    public DialogBannerLoader(ADType adType, Activity activity, ViewGroup group, int w, int h) {
        super();
        this.adType = adType;
        activityRef = new WeakReference<>(activity);
        groupRef = new WeakReference<>(group);
        // One queue per loader instance, so overlapping requests on the same instance act on the
        // same queue.
        queue = new StratifiedEntrySwitcher(InitializeManager.getInstance().getDialogIdsEntry());
        width = w;
        height = h;
    }

    public void requestAd(final AdVendorLoader loader, boolean removeFailed,
            final ADBannerCallback adCallback) {
        queue.fetchAsync(removeFailed,
                entry -> onEntryReady(loader, adCallback, entry));
    }

    /**
     * Takes the next entry from the queue directly and loads it.
     */
    public void loadAd(final AdVendorLoader loader, boolean removeFailed,
            final ADBannerCallback adCallback) {
        // This is also the path each retry takes from the wrapping onError; if the queue then
        // yields null, the caller gets CODE_AD_NULL instead of the vendor's last error.
        onEntryReady(loader, adCallback, queue.nextEntry(removeFailed));
    }

    private void onEntryReady(final AdVendorLoader loader,
            final ADBannerCallback callback, ADVendorEntry entry) {
        // A null loader is reported with the same code and message as a null entry.
        if (entry == null || loader == null) {
            if (callback != null) {
                callback.onError(ErrorCode.CODE_AD_NULL, "fetched ad entry is null");
            }
            queue.reset();
            ADLog.e("load dialog failed, cause loader or ADVendorEntry is null");
            return;
        }
        loader.loadAD(entry.getVendorType(), adType, activityRef.get(), groupRef.get(),
                width, height, entry.getPosId(), new BannerADCallbackImpl() {
            // Example: with three entries, if the first two fail, hasMore stays true after each
            // failure and the third loads, the caller sees one onSuccess and no onError.
            @Override
            public void onError(int code, String msg) {
                // try the next configured entry before reporting the failure
                if (queue.hasMore()) {
                    // Retries always drop the failed id, whatever the first call passed.
                    // Intermediate errors are swallowed, and the caller sees only the last one.
                    loadAd(loader, true, callback);
                } else {
                    if (callback != null) {
                        callback.onError(code, msg);
                    }
                    queue.reset();
                }
            }

            @Override
            public void onSuccess(ADEntry entry, int width, int height) {
                // These width and height parameters shadow the fields, so the caller receives the
                // size the vendor reported, not the size given to the constructor.
                if (callback != null) {
                    callback.onSuccess(entry, width, height);
                }
                queue.reset();
            }

            @Override
            public void onClickAD(ADVendorType vendorType, ADType adType, String adId) {
                super.onClickAD(vendorType, adType, adId);
                if (callback != null) {
                    callback.onClickAD(vendorType, adType, adId);
                }
            }

            @Override
            public void printLog(LogKey key, ADVendorType adVendorType, ADType adType, String pid,
                    int errorCode, String errorMsg) {
                super.printLog(key, adVendorType, adType, pid, errorCode, errorMsg);
                if (callback != null) {
                    callback.printLog(key, adVendorType, adType, pid, errorCode, errorMsg);
                }
            }
        });
    }
}
