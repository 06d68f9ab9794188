/*
 * Loads a video ad by taking vendor entries from a queue over the video id configuration and
 * passing each to an AdVendorLoader. requestAd goes through the queue's asynchronous fetch, loadAd
 * through a direct next-entry call, and both finish in onEntryReady. That method wraps the
 * caller's callback so each vendor error moves on to the next entry while the queue has more, and
 * the caller sees only the last outcome. The queue is reset after success, after the final error,
 * and when the entry or loader is null.
 */
package ad.dialog.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.callback.VideoADCallbackImpl;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

import ad.stratified.StratifiedEntrySwitcher;

import java.lang.ref.WeakReference;

public class VideoLoader extends AdLoaderBase {
    public final ADType adType;
    public final StratifiedEntrySwitcher queue;
    /**
     * Weak references, so the activity or container may be null at load time; the vendor loader
     * receives whatever get() returns.
     */
    public final WeakReference<Activity> activityRef;
    public final WeakReference<ViewGroup> groupRef;

    public VideoLoader(ADType adType, Activity activity, ViewGroup group) {
        super();
        this.adType = adType;
        activityRef = new WeakReference<>(activity);
        groupRef = new WeakReference<>(group);
        // Created once from the video ids entry and shared by every request through this instance.
        queue = new StratifiedEntrySwitcher(InitializeManager.getInstance().getVideoIdsEntry());
    }

    public void requestAd(final AdVendorLoader loader, boolean removeFailed,
            final ADVideoCallback adCallback) {
        queue.fetchAsync(removeFailed,
                entry -> onEntryReady(loader, adCallback, entry));
    }

    /**
     * Takes the next entry from the queue directly and loads it.
     */
    public void loadAd(final AdVendorLoader loader, boolean removeFailed,
            final ADVideoCallback adCallback) {
        // Retries from the wrapping onError come through here with removeFailed true; if the queue
        // then returns null, the caller gets CODE_AD_NULL rather than the vendor's error.
        onEntryReady(loader, adCallback, queue.nextEntry(removeFailed));
    }

    private void onEntryReady(final AdVendorLoader loader,
            final ADVideoCallback callback, ADVendorEntry entry) {
        // A null loader is reported with the same code and message as a null entry.
        if (entry == null || loader == null) {
            if (callback != null) {
                callback.onError(ErrorCode.CODE_AD_NULL, "fetched ad entry is null");
            }
            queue.reset();
            ADLog.e("load video failed, cause loader or ADVendorEntry is null");
            return;
        }
        loader.loadAD(entry.getVendorType(), adType, activityRef.get(), groupRef.get(),
                entry.getPosId(), new VideoADCallbackImpl() {
            @Override
            public void onSuccess(boolean isUseCache) {
                // Base handling runs first, then the caller receives the same isUseCache flag the
                // vendor passed.
                super.onSuccess(isUseCache);
                if (callback != null) {
                    callback.onSuccess(isUseCache);
                }
                queue.reset();
            }

            // For example, if the first entry fails and the second loads, the caller gets one
            // onSuccess and never hears of the first error.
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
            public void onClickAD(ADVendorType vendorType, ADType adType, String adId) {
                // The base click handling runs before forwarding to the caller.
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
