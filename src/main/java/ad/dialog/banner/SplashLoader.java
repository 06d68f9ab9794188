/*
 * Same switching flow as the banner loader, for splash ads: an entry is chosen from the splash id
 * list, loaded through AdVendorLoader's size-less overload, and on adapter error the next id is
 * tried until the switcher runs out. There is no destroyed check, so only a null entry or a null
 * loader stops a request early. Success, final failure and a missing entry each reset the
 * switcher. Clicks and log events go on to the caller's callback when one is set.
 */
package ad.dialog.banner;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import ad.stratified.StratifiedEntrySwitcher;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.SplashADCallbackImpl;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;

import java.lang.ref.WeakReference;

public class SplashLoader extends AdLoaderBase {

    /**
     * Weak references; a collected activity or container reaches the adapter as null.
     */
    public final WeakReference<Activity> activityRef;
    public final WeakReference<ViewGroup> containerRef;
    public final ADType adType;
    public final StratifiedEntrySwitcher entrySwitcher;

    public SplashLoader(ADType adType, Activity activity, ViewGroup container){
        this.adType = adType;
        activityRef = new WeakReference<>(activity);
        containerRef = new WeakReference<>(container);
        // Built from the splash id list; fail count and index persist across requests on this
        // loader until a reset.
        entrySwitcher = new StratifiedEntrySwitcher(InitializeManager.getInstance().getSplashIdsEntry());
    }

    private void onEntryFetched(AdVendorLoader loader, ADSplashCallback callback, ADVendorEntry entry) {
        // No destroyed flag is consulted here; a null entry or loader ends the request with
        // CODE_AD_NULL and restores the id list.
        if (entry == null || loader == null) {
            if (callback != null) {
                callback.onError(ErrorCode.CODE_AD_NULL, "fetched ad entry is null");
            }
            entrySwitcher.reset();
            ADLog.e("load splash failed, cause loader or ADVendorEntry is null");
        } else {
            // The size-less overload sends width and height to the adapter as 0.
            loader.loadAD(entry.getVendorType(),
                    adType,
                    activityRef.get(),
                    containerRef.get(),
                    entry.getPosId(),
                    new SplashADCallbackImpl() {
                        @Override
                        public void onError(int code, String msg) {
                            if (entrySwitcher.hasMore()) {
                                // The async path continues through the synchronous fetchAndLoad,
                                // so from the second id on the pick runs on the thread that
                                // delivered onError rather than on the executor.
                                fetchAndLoad(loader, true, callback);
                            } else {
                                if (callback != null) {
                                    callback.onError(code, msg);
                                }
                                entrySwitcher.reset();
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            // Reset after success so a later request starts with all ids and both
                            // counters cleared.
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

    /**
     * Synchronous path. With removeFailed true, the id used last is dropped before the next one
     * is chosen.
     */
    public void fetchAndLoad(AdVendorLoader loader, boolean removeFailed, ADSplashCallback callback) {
        // With ids A and B, index at A and removeFailed true: if the roll keeps A, A is removed,
        // the fail count becomes 1, and the pick continues with B, which has shifted into A's
        // index.
        ADVendorEntry entry = entrySwitcher.nextEntry(removeFailed);
        if (entry == null || loader == null) {
            if (callback != null) {
                callback.onError(ErrorCode.CODE_AD_NULL, "fetched ad entry is null");
            }
            entrySwitcher.reset();
            ADLog.e("load splash failed, cause loader or ADVendorEntry is null");
        } else {
            loader.loadAD(entry.getVendorType(),
                    adType,
                    activityRef.get(),
                    containerRef.get(),
                    entry.getPosId(),
                    new SplashADCallbackImpl(){
                        @Override
                        public void onError(int code, String msg) {
                            if (entrySwitcher.hasMore()) {
                                // Every retry removes the current id first; with three ids the
                                // third failure drives the fail count to 3 inside nextEntry, which
                                // returns null, so the caller sees CODE_AD_NULL rather than this
                                // code and message.
                                fetchAndLoad(loader, true, callback);
                            } else {
                                if (callback != null) {
                                    callback.onError(code, msg);
                                }
                                entrySwitcher.reset();
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (callback != null) {
                                callback.onSuccess();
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
                                // Written only when a caller callback is present.
                                Log.i("STARRY-AD-SPLASH", "printLog: ");
                            }
                        }
                    });
        }
    }

    public void loadAsync(AdVendorLoader loader, boolean removeFailed, ADSplashCallback callback) {
        // The lambda runs on the main thread when an entry is found and on the executor thread
        // when the switcher reports null.
        entrySwitcher.fetchAsync(removeFailed, (entry) -> {
            onEntryFetched(loader, callback, entry);
        });
    }
}
