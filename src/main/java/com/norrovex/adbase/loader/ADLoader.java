/*
 * Singleton that dispatches ad requests by ADType to the matching loader class and hands each
 * loader the vendor loader captured from InitializeManager. loadAD starts loaders through
 * fetchAndLoad, loadAd or loadFromQueue, and loadADAsync starts them through loadAsync or
 * requestAd. The four-argument overloads pass 0 for the expected width and height. PRELOAD_DIALOG
 * stores its loader in a shared field, and a later RENDER_DIALOG reuses that loader to show the ad
 * in a given activity and container; if nothing was preloaded, RENDER_DIALOG falls back to a plain
 * DIALOG_BANNER load. recycleAD hands an ADEntry back to its vendor's adapter through reflected
 * methods held by the vendor loader.
 */
package com.norrovex.adbase.loader;

import android.app.Activity;
import android.view.ViewGroup;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.callback.BaseADCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.MsgUtils;

import ad.dialog.banner.BannerLoader;
import ad.dialog.banner.InsertPopLoader;
import ad.dialog.banner.InsertScreenLoader;
import ad.dialog.banner.DialogBannerLoader;
import ad.dialog.banner.PreloadDialogLoader;
import ad.dialog.banner.SplashLoader;
import ad.dialog.banner.AdVendorLoader;
import ad.dialog.banner.VideoLoader;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class ADLoader {
    /**
     * Read once in the private constructor and final. The value present at the first getInstance
     * call is kept for the singleton's lifetime, and if it was null then, recycleAD always returns
     * early.
     */
    private final AdVendorLoader loadVendorImpl;
    private static volatile ADLoader instance;

    private ADLoader() {
        loadVendorImpl = InitializeManager.getInstance().getADVendorLoaderImpl();
    }

    /**
     * Double-checked locking on the volatile instance field. The locked recheck keeps concurrent
     * first calls from building two loaders.
     */
    public static ADLoader getInstance() {
        if (instance == null) {
            synchronized (ADLoader.class) {
                if (instance == null) {
                    instance = new ADLoader();
                }
            }
        }
        return instance;
    }

    public String getADTag() {
        return InitializeManager.getInstance().getADTag();
    }

    /**
     * @param adType       广告类型，见 {@link ADType}
     * @param activity     显示广告的 Activity，建议使用当前页面 Activity
     * @param container    广告容器，用来包裹广告页面的布局文件
     * @param callback     广告请求回调
     * @param <Callback>   广告回调
     * @param expectWidth  期望宽度
     * @param expectHeight 期望高度
     */
    public <Callback extends BaseADCallback> void loadAD(ADType adType, Activity activity, ViewGroup container, int expectWidth, int expectHeight, Callback callback) {
        // 按 ADType 分发
        switch (adType) {
            // A callback of the wrong interface throws ClassCastException.
            case SPLASH: {
                new SplashLoader(adType, activity, container).fetchAndLoad(loadVendorImpl, false, (ADSplashCallback) callback);
                break;
            }
            case BANNER: {
                // Each BANNER request builds a new loader that receives the expected size.
                BannerLoader bannerLoader = new BannerLoader(adType, activity, container, expectWidth, expectHeight);
                bannerLoader.fetchAndLoad(loadVendorImpl, false, (ADBannerCallback) callback);
                // Registered on the application after the load has started, so the loader receives
                // lifecycle events for all activities from then on.
                InitializeManager.getInstance().getApplication().registerActivityLifecycleCallbacks(bannerLoader);
                break;
            }
            case REWARD_VIDEO: {
                // Reward video, INSERT_SCREEN and INSERT_POP use loadAd here, where SPLASH and
                // BANNER use fetchAndLoad.
                new VideoLoader(adType, activity, container).loadAd(loadVendorImpl, false, (ADVideoCallback) callback);
                break;
            }
            case INSERT_SCREEN: {
                new InsertScreenLoader(adType, activity, container).loadAd(loadVendorImpl, false, (ADInsertCallback) callback);
                break;
            }
            case INSERT_POP: {
                new InsertPopLoader(adType, activity, container).loadAd(loadVendorImpl, false, (ADInsertCallback) callback);
                break;
            }
            case DIALOG_BANNER: {
                new DialogBannerLoader(adType, activity, container, expectWidth, expectHeight).loadAd(loadVendorImpl, false, (ADBannerCallback) callback);
                break;
            }
            case PRELOAD_DIALOG: {
                // Replaces any earlier preloaded loader. No activity or container is given at this
                // stage; they are attached later by RENDER_DIALOG.
                preloadDialogLoader = new PreloadDialogLoader(adType, expectWidth, expectHeight);
                preloadDialogLoader.loadFromQueue(loadVendorImpl, false, (ADBannerCallback) callback);
                break;
            }
            case RENDER_DIALOG: {
                // With nothing preloaded, the request is rerun as DIALOG_BANNER with the same
                // size, views and callback, so the caller gets a normal dialog-banner load
                // instead.
                if (preloadDialogLoader == null) {
                    loadAD(ADType.DIALOG_BANNER, activity, container, expectWidth, expectHeight, callback);
                } else {
                    // Retargets the preloaded loader. Its type becomes RENDER_DIALOG, and it holds
                    // the activity and container only through WeakReference, so it does not keep
                    // them from being collected.
                    preloadDialogLoader.adType = adType;
                    preloadDialogLoader.activityRef = new WeakReference<>(activity);
                    preloadDialogLoader.containerRef = new WeakReference<>(container);
                    // The field is not cleared after show, so a further RENDER_DIALOG reuses this
                    // loader until the next PRELOAD_DIALOG replaces it.
                    preloadDialogLoader.show(loadVendorImpl, (ADBannerCallback) callback);
                }
                break;
            }
            // Any other ADType is ignored and the callback is never called.
            default:
                break;
        }
    }

    /**
     * @param adType       广告类型，见 {@link ADType}
     * @param activity     显示广告的 Activity，建议使用当前页面 Activity
     * @param container    广告容器，用来包裹广告页面的布局文件
     * @param callback     广告请求回调
     * @param <Callback>   广告回调
     * @param expectWidth  期望宽度
     * @param expectHeight 期望高度
     */
    public <Callback extends BaseADCallback> void loadADAsync(ADType adType, Activity activity, ViewGroup container, int expectWidth, int expectHeight, Callback callback) {
        // 按 ADType 分发
        switch (adType) {
            // Same dispatch as loadAD, but each loader is started through its async entry
            // point instead of fetch-and-load.
            case SPLASH: {
                // SPLASH and BANNER switch to loadAsync. The other types use requestAd in place of
                // loadAd or loadFromQueue.
                new SplashLoader(adType, activity, container).loadAsync(loadVendorImpl, false, (ADSplashCallback) callback);
                break;
            }
            case BANNER: {
                BannerLoader bannerLoader = new BannerLoader(adType, activity, container, expectWidth, expectHeight);
                bannerLoader.loadAsync(loadVendorImpl, false, (ADBannerCallback) callback);
                // Same lifecycle registration as the synchronous BANNER path.
                InitializeManager.getInstance().getApplication().registerActivityLifecycleCallbacks(bannerLoader);
                break;
            }
            case REWARD_VIDEO: {
                new VideoLoader(adType, activity, container).requestAd(loadVendorImpl, false, (ADVideoCallback) callback);
                break;
            }
            case INSERT_SCREEN: {
                new InsertScreenLoader(adType, activity, container).requestAd(loadVendorImpl, false, (ADInsertCallback) callback);
                break;
            }
            case INSERT_POP: {
                new InsertPopLoader(adType, activity, container).requestAd(loadVendorImpl, false, (ADInsertCallback) callback);
                break;
            }
            case DIALOG_BANNER: {
                new DialogBannerLoader(adType, activity, container, expectWidth, expectHeight).requestAd(loadVendorImpl, false, (ADBannerCallback) callback);
                break;
            }
            case PRELOAD_DIALOG: {
                // Writes the same field as loadAD, so a preload started through either method
                // serves RENDER_DIALOG in both.
                preloadDialogLoader = new PreloadDialogLoader(adType, expectWidth, expectHeight);
                preloadDialogLoader.requestAd(loadVendorImpl, false, (ADBannerCallback) callback);
                break;
            }
            case RENDER_DIALOG: {
                if (preloadDialogLoader == null) {
                    // The fallback recurses into loadADAsync, so it stays on the request path
                    // rather than switching to loadAD.
                    loadADAsync(ADType.DIALOG_BANNER, activity, container, expectWidth, expectHeight, callback);
                } else {
                    preloadDialogLoader.adType = adType;
                    preloadDialogLoader.activityRef = new WeakReference<>(activity);
                    preloadDialogLoader.containerRef = new WeakReference<>(container);
                    preloadDialogLoader.show(loadVendorImpl, (ADBannerCallback) callback);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Written only by the PRELOAD_DIALOG cases and read by the RENDER_DIALOG cases. The singleton
     * keeps it between calls, and no code here resets it to null.
     */
    private PreloadDialogLoader preloadDialogLoader;


    /**
     * 将广告交给对应供应商的回收方法
     */
    public void recycleAD(ADEntry adEntry) {
        // A missing vendor loader or entry leaves nothing to recycle, so the call returns without
        // logging.
        if (loadVendorImpl == null) return;
        if (adEntry == null) return;
        // A vendor whose recycle method or instance
        // is absent is skipped, and reflection errors are logged rather than rethrown.
        switch (adEntry.getVendorType()) {
            // Each vendor case reads its own reflected method and adapter object from the vendor
            // loader and calls method(adapter, adEntry), which passes the whole entry to that
            // vendor.
            case CSJ: {
                try {
                    // The method and adapter are read on every call, so values the vendor loader
                    // sets later are picked up here.
                    Method recycleMethod = loadVendorImpl.csjRecycleMethod;
                    Object vendor = loadVendorImpl.csjAdapter;
                    if (recycleMethod != null && vendor != null) {
                        recycleMethod.invoke(vendor, adEntry);
                    }
                } catch (Exception e) {
                    ADLog.e("csj recycleAD() method failed : " + MsgUtils.getError(e.getCause()));
                }
                break;
            }
            case GDT: {
                try {
                    Method recycleMethod = loadVendorImpl.gdtRecycleMethod;
                    Object vendor = loadVendorImpl.gdtAdapter;
                    if (recycleMethod != null && vendor != null) {
                        recycleMethod.invoke(vendor, adEntry);
                    }
                } catch (Exception e) {
                    ADLog.e("gdt recycleAD() method failed : " + MsgUtils.getError(e.getCause()));
                }
                break;
            }
            case ADMOB: {
                try {
                    Method recycleMethod = loadVendorImpl.admobRecycleMethod;
                    Object vendor = loadVendorImpl.admobAdapter;
                    if (recycleMethod != null && vendor != null) {
                        recycleMethod.invoke(vendor, adEntry);
                    }
                } catch (Exception e) {
                    ADLog.e("admob recycleAD() method failed : " + MsgUtils.getError(e.getCause()));
                }
                break;
            }
            case FACEBOOK: {
                try {
                    Method recycleMethod = loadVendorImpl.facebookRecycleMethod;
                    Object vendor = loadVendorImpl.facebookAdapter;
                    if (recycleMethod != null && vendor != null) {
                        recycleMethod.invoke(vendor, adEntry);
                    }
                } catch (Exception e) {
                    ADLog.e("facebook recycleAD() method failed : " + MsgUtils.getError(e.getCause()));
                }
                break;
            }
            // Other vendor types have no recycle hook here and are left untouched.
            default:
                break;
        }
    }

    /**
     * @param adType     广告类型，见 {@link ADType}
     * @param activity   显示广告的 Activity，建议使用当前页面 Activity
     * @param container  广告容器，用来包裹广告页面的布局文件
     * @param callback   广告请求回调
     * @param <Callback> 广告回调
     */
    public <Callback extends BaseADCallback> void loadAD(ADType adType, Activity activity, ViewGroup container, Callback callback) {
        // Passes 0 for both the expected width and the expected height.
        loadAD(adType, activity, container, 0, 0, callback);
    }

    /**
     * @param adType     广告类型，见 {@link ADType}
     * @param activity   显示广告的 Activity，建议使用当前页面 Activity
     * @param container  广告容器，用来包裹广告页面的布局文件
     * @param callback   广告请求回调
     * @param <Callback> 广告回调
     */
    public <Callback extends BaseADCallback> void loadADAsync(ADType adType, Activity activity, ViewGroup container, Callback callback) {
        // Same as the overload above, with 0 for both expected dimensions.
        loadADAsync(adType, activity, container, 0, 0, callback);
    }

    /**
     * Stores the model on InitializeManager; ADLoader keeps no copy of it.
     */
    public void setStratifiedStrategy(ADStratifiedModel model) {
        InitializeManager.getInstance().setStratifiedStrategy(model);
    }
}
