/*
 * Loads a banner by asking a StratifiedEntrySwitcher, built from the banner id list, for a vendor
 * entry and handing it to an AdVendorLoader, then keeps switching ids while the adapter reports
 * errors. fetchAndLoad picks the entry on the calling thread; loadAsync picks it on the switcher's
 * executor and continues in onEntryFetched. Every attempt wraps the caller's callback so that
 * success, final failure and a missing entry all reset the switcher, letting the next request
 * start again from the full id list in its original order. Clicks and log events are forwarded
 * unchanged.
 */
package ad.dialog.banner;

import android.app.Activity;
import android.view.ViewGroup;

import ad.stratified.StratifiedEntrySwitcher;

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

import java.lang.ref.WeakReference;

public class BannerLoader extends AdLoaderBase {

    /**
     * adType, width and height stay fixed for every attempt; only vendor and position id change
     * from one id to the next.
     */
    public final ADType adType;
    public final int width;
    public final int height;
    /**
     * Weak references keep the loader from holding the activity and container alive; once they are
     * collected, get() yields null and that null goes to the adapter.
     */
    public final WeakReference<Activity> activityRef;
    public final WeakReference<ViewGroup> containerRef;
    public final StratifiedEntrySwitcher entrySwitcher;

    /**
     * width and height are passed unchanged to loadAD on every attempt.
     */
    public BannerLoader(ADType adType, Activity activity, ViewGroup container, int width, int height){
        this.adType = adType;
        activityRef = new WeakReference<>(activity);
        containerRef = new WeakReference<>(container);
        // One switcher per loader, so the fail count and current index are shared by every request
        // made through this instance until a reset.
        entrySwitcher = new StratifiedEntrySwitcher(InitializeManager.getInstance().getBannerIdsEntry());
        this.width = width;
        this.height = height;
    }

    /**
     * Continuation of loadAsync after the switcher has chosen; the switcher sends a null entry
     * when its list is empty or its fail count has reached the id count.
     */
    private void onEntryFetched(AdVendorLoader loader, ADBannerCallback callback, ADVendorEntry entry) {
        // The inherited destroyed flag, a null entry and a null loader all end the chain with
        // CODE_AD_NULL; the reset lets a later request start from the full list.
        if (destroyed || entry == null || loader == null) {
            if (callback != null) {
                callback.onError(ErrorCode.CODE_AD_NULL, "fetched ad entry is null");
            }
            entrySwitcher.reset();
            ADLog.e("load banner failed, cause loader or ADVendorEntry is null");
        } else {
            loader.loadAD(entry.getVendorType(),
                    adType,
                    activityRef.get(),
                    containerRef.get(),
                    width,
                    height,
                    entry.getPosId(),
                    new BannerADCallbackImpl() {
                        @Override
                        public void onError(int code, String msg) {
                            // With three ids, the third failure still passes hasMore at fail count
                            // 2; the removal that follows raises it to 3, the switcher returns
                            // null, and the caller gets CODE_AD_NULL from the null-entry branch.
                            if (entrySwitcher.hasMore()) {
                                // Retries through the async path, so the next entry is chosen on
                                // the executor and comes back into onEntryFetched.
                                loadAsync(loader, true, callback);
                            } else {
                                if (callback != null) {
                                    callback.onError(code, msg);
                                }
                                entrySwitcher.reset();
                            }
                        }

                        @Override
                        public void onSuccess(ADEntry adEntry, int width, int height) {
                            if (callback != null) {
                                callback.onSuccess(adEntry, width, height);
                            }
                            // Reset on success so the next request of this loader starts at the
                            // first id with every id restored.
                            entrySwitcher.reset();
                        }

                        @Override
                        public void onClickAD(ADVendorType vendorType, ADType adType, String pid) {
                            // The base implementation's own click handling runs before the click
                            // is forwarded to the caller.
                            super.onClickAD(vendorType, adType, pid);
                            if (callback != null) {
                                callback.onClickAD(vendorType, adType, pid);
                            }
                        }

                        @Override
                        public void printLog(LogKey key, ADVendorType vendorType, ADType type, String pid, int code, String msg) {
                            super.printLog(key, vendorType, type, pid, code, msg);
                            if (callback != null) {
                                callback.printLog(key, vendorType, type, pid, code, msg);
                            }
                        }
                    });
        }
    }

    /**
     * 同步获取下一个 entry 并加载 banner, 加载失败时若仍有可用 id 则继续切换.
     */
    public void fetchAndLoad(AdVendorLoader loader, boolean removeFailed, ADBannerCallback callback) {
        // Only the first pick uses the caller's removeFailed; every retry below passes true so the
        // current id is removed before the next choice.
        ADVendorEntry entry = entrySwitcher.nextEntry(removeFailed);
        if (destroyed || entry == null || loader == null) {
            if (callback != null) {
                callback.onError(ErrorCode.CODE_AD_NULL, "fetched ad entry is null");
            }
            entrySwitcher.reset();
            ADLog.e("load banner failed, cause loader or ADVendorEntry is null");
        } else {
            loader.loadAD(entry.getVendorType(),
                    adType,
                    activityRef.get(),
                    containerRef.get(),
                    width,
                    height,
                    entry.getPosId(),
                    new BannerADCallbackImpl(){
                        @Override
                        public void onError(int code, String msg) {
                            if (entrySwitcher.hasMore()) {
                                // Synchronous retry: the next pick runs on whatever thread
                                // delivered onError.
                                fetchAndLoad(loader, true, callback);
                            } else {
                                if (callback != null) {
                                    callback.onError(code, msg);
                                }
                                entrySwitcher.reset();
                            }
                        }

                        @Override
                        public void onSuccess(ADEntry adEntry, int width, int height) {
                            if (callback != null) {
                                callback.onSuccess(adEntry, width, height);
                            }
                            entrySwitcher.reset();
                        }

                        @Override
                        public void onClickAD(ADVendorType vendorType, ADType adType, String pid) {
                            super.onClickAD(vendorType, adType, pid);
                            if (callback != null) {
                                callback.onClickAD(vendorType, adType, pid);
                            }
                        }

                        @Override
                        public void printLog(LogKey key, ADVendorType vendorType, ADType type, String pid, int code, String msg) {
                            super.printLog(key, vendorType, type, pid, code, msg);
                            if (callback != null) {
                                callback.printLog(key, vendorType, type, pid, code, msg);
                            }
                        }
                    });
        }
    }

    public void loadAsync(AdVendorLoader loader, boolean removeFailed, ADBannerCallback callback) {
        // The lambda runs on the main thread when the switcher finds an entry, but on the executor
        // thread when it reports null.
        entrySwitcher.fetchAsync(removeFailed, (entry) -> {
            onEntryFetched(loader, callback, entry);
        });
    }
}
