/*
 * Preloads a dialog-sized ad by walking the vendor entries of a StratifiedEntrySwitcher, then
 * shows the preloaded entry in a real activity and container. requestAd fetches an entry
 * asynchronously and passes it to loadWithEntry. A failed preload falls through to loadFromQueue
 * for as long as queue.hasMore() holds. Every path that ends a walk resets the queue: a success,
 * an exhausted queue, or a null entry or loader. currentEntry is the state the two phases share:
 * each preload attempt sets it and show reads it, so show belongs after a preload, with
 * activityRef and containerRef already assigned.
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

public class PreloadDialogLoader extends AdLoaderBase {
    /**
     * Candidate entries for this loader, built once in the constructor and reset whenever a walk
     * ends.
     */
    public final StratifiedEntrySwitcher queue;
    /**
     * Entry of the latest load attempt, not necessarily a successful one; loadFromQueue sets it to
     * null when the queue yields nothing.
     */
    public ADVendorEntry currentEntry;
    public ADType adType;
    /**
     * Neither reference is assigned in this class; show dereferences both, so a caller sets them
     * before calling it.
     */
    public WeakReference<Activity> activityRef;
    public WeakReference<ViewGroup> containerRef;

    /**
     * Fixed at construction and passed unchanged to every loadAD call, for preloads and for show.
     */
    public final int width;
    public final int height;

    public PreloadDialogLoader(ADType type, int width, int height) {
        this.adType = type;
        // Dialog ids are read from the InitializeManager singleton at construction time.
        queue = new StratifiedEntrySwitcher(InitializeManager.getInstance().getDialogIdsEntry());
        this.width = width;
        this.height = height;
    }

    /**
     * Starts the preload for the entry that requestAd fetched. A null entry or loader ends the
     * walk at once with CODE_AD_NULL.
     */
    private void loadWithEntry(AdVendorLoader loader, ADBannerCallback bannerAdCallback,
            ADVendorEntry entry) {
        if (entry == null || loader == null) {
            if (bannerAdCallback != null) {
                bannerAdCallback.onError(ErrorCode.CODE_AD_NULL, "fetched ad entry is null");
            }
            queue.reset();
            ADLog.e("load dialog failed, cause loader or ADVendorEntry is null");
            return;
        }
        this.currentEntry = entry;

        // preload without activity and container; falls back to the next entry on error
        loader.loadAD(
                entry.getVendorType(),
                adType,
                null,
                null,
                width, height,
                entry.getPosId(),
                new BannerADCallbackImpl() {
                    @Override
                    public void onSuccess(ADEntry entry, int width, int height) {
                        // A successful preload is not reported to bannerAdCallback; it only ends
                        // the walk, leaving currentEntry ready for show.
                        queue.reset();
                    }

                    @Override
                    public void printLog(LogKey logKey, ADVendorType vendorType, ADType adType,
                            String posID, int code, String msg) {
                        // Log events are the only preload events forwarded to the caller besides
                        // the final error.
                        super.printLog(logKey, vendorType, adType, posID, code, msg);
                        if (bannerAdCallback != null) {
                            bannerAdCallback.printLog(logKey, vendorType, adType, posID, code, msg);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Example: with three entries where the first two fail, this branch runs
                        // twice. The third entry's success then resets the queue; if it failed
                        // too, hasMore would be false and the caller would get that last code and
                        // message.
                        if (queue.hasMore()) {
                            loadFromQueue(loader, true, bannerAdCallback);
                        } else {
                            if (bannerAdCallback != null) {
                                bannerAdCallback.onError(code, msg);
                            }
                            queue.reset();
                        }
                    }

                    // Clicks during a preload are dropped, and super is not called, unlike in
                    // show.
                    @Override
                    public void onClickAD(ADVendorType vendorType, ADType adType, String posID) {
                    }
                }
        );
    }

    /**
     * Loads currentEntry again, this time with the live activity and container. Errors go straight
     * to the caller: there is no fallback to other entries and the queue is not touched.
     */
    public void show(final AdVendorLoader loader,
                     final ADBannerCallback bannerAdCallback) {
        // currentEntry is null when no preload has run yet or when loadFromQueue ran out of
        // entries.
        if (currentEntry == null || loader == null) {
            if (bannerAdCallback != null) {
                bannerAdCallback.onError(ErrorCode.CODE_AD_NULL, "fetched ad entry is null");
            }
            ADLog.e("load dialog failed, cause loader or ADVendorEntry is null");
            return;
        }
        loader.loadAD(
                currentEntry.getVendorType(),
                adType,
                activityRef.get(),
                containerRef.get(),
                width, height,
                currentEntry.getPosId(),
                new BannerADCallbackImpl() {
                    @Override
                    public void onSuccess(ADEntry entry, int width, int height) {
                        if (bannerAdCallback != null) {
                            bannerAdCallback.onSuccess(entry, width, height);
                        }
                    }

                    @Override
                    public void printLog(LogKey logKey, ADVendorType vendorType, ADType adType,
                            String posID, int code, String msg) {
                        super.printLog(logKey, vendorType, adType, posID, code, msg);
                        if (bannerAdCallback != null) {
                            bannerAdCallback.printLog(logKey, vendorType, adType, posID, code, msg);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A display failure ends here; retrying means calling requestAd or
                        // loadFromQueue again.
                        if (bannerAdCallback != null) {
                            bannerAdCallback.onError(code, msg);
                        }
                    }

                    @Override
                    public void onClickAD(ADVendorType vendorType, ADType adType, String posID) {
                        // Clicks are forwarded only in show, after the base callback has handled
                        // them.
                        super.onClickAD(vendorType, adType, posID);
                        if (bannerAdCallback != null) {
                            bannerAdCallback.onClickAD(vendorType, adType, posID);
                        }
                    }
                }
        );
    }

    /**
     * Takes the next queue entry (removeFailed drops the id that failed last) and preloads it. It
     * recurses through onError until one entry succeeds or the queue runs out.
     */
    public void loadFromQueue(final AdVendorLoader loader, final boolean removeFailed, ADBannerCallback bannerAdCallback) {
        // A caller starting a fresh walk can pass false so that the previously failed id is kept.
        currentEntry = queue.nextEntry(removeFailed);
        if (currentEntry == null || loader == null) {
            if (bannerAdCallback != null) {
                bannerAdCallback.onError(ErrorCode.CODE_AD_NULL, "fetched ad entry is null");
            }
            queue.reset();
            ADLog.e("load dialog failed, cause loader or ADVendorEntry is null");
            return;
        }

        loader.loadAD(
                currentEntry.getVendorType(),
                adType,
                null,
                null,
                width, height,
                currentEntry.getPosId(),
                new BannerADCallbackImpl() {
                    @Override
                    public void onSuccess(ADEntry entry, int width, int height) {
                        // Ends the walk on success, as loadWithEntry does, so the next request
                        // does not continue from a half-walked queue.
                        queue.reset();
                    }

                    @Override
                    public void printLog(LogKey logKey, ADVendorType vendorType, ADType adType,
                            String posID, int code, String msg) {
                        super.printLog(logKey, vendorType, adType, posID, code, msg);
                        if (bannerAdCallback != null) {
                            bannerAdCallback.printLog(logKey, vendorType, adType, posID, code, msg);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (queue.hasMore()) {
                            loadFromQueue(loader, true, bannerAdCallback);
                        } else {
                            if (bannerAdCallback != null) {
                                bannerAdCallback.onError(code, msg);
                            }
                            queue.reset();
                        }
                    }

                    @Override
                    public void onClickAD(ADVendorType vendorType, ADType adType, String posID) {
                    }
                }
        );
    }

    /**
     * Fetches an entry asynchronously; removeFailed drops the id that failed last. The entry
     * may arrive null, which loadWithEntry reports as an error.
     */
    public void requestAd(final AdVendorLoader loader, boolean removeFailed, final ADBannerCallback bannerAdCallback) {
        // The lambda runs when the fetch completes; removeFailed is used only for this fetch, and
        // later fallbacks always pass true.
        queue.fetchAsync(removeFailed, entry -> loadWithEntry(loader, bannerAdCallback, entry));
    }
}
