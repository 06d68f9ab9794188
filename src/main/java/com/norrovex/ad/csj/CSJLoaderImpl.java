/*
 * Implements IADTypeLoader for the CSJ ad SDK. initSDK must run first, because it stores the
 * context, creates the TTAdNative that every request uses and reads the configured default sizes.
 * loadAD checks that the callback type matches the ad type, fills in default sizes for some types
 * and routes to a private method. That method validates its parameters, builds an AdSlot and hands
 * a listener to the SDK. The listeners call back into addADToContainer, autoRecycleAD and the
 * package-visible video fields. Dialog ads can be fetched ahead into adPreloadViews and rendered
 * from there later, with a fresh load as the fallback.
 */
package com.norrovex.ad.csj;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.IADTypeLoader;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.StarryUtils;

import java.util.List;

public class CSJLoaderImpl implements IADTypeLoader {

    /**
     * Set by initSDK and used for the screen-size lookups in splash and full-screen requests.
     */
    private Context mContext;
    /**
     * Stays null until initSDK gets past createAdNative; all request paths obtain it through
     * getTTAdNative.
     */
    private TTAdNative mTTAdNative;
    /**
     * Written by FullScreenVideoLoadListener when an ad loads and set back to null once it is
     * shown. Being a single field, it is shared by all full-screen requests.
     */
    TTFullScreenVideoAd mTTFullScreenVideoAd;
    /**
     * Written by RewardVideoLoadListener when an ad loads and set back to null once it is shown on
     * the UI thread.
     */
    TTRewardVideoAd mTTRewardVideoAd;
    /**
     * Portrait until initSDK reads the configured orientation; request slots map it to orientation
     * 1 (portrait) or 2 (landscape).
     */
    private boolean isVertical = true;
    /**
     * These three arrays hold width at index 0 and height at index 1. They are read in initSDK and
     * used by loadAD when a caller passes a size of zero or less. They stay null if init throws
     * before reading them.
     */
    private int[] mBannerWH;
    private int[] mDialogWH;
    private int[] mInsertPopWH;
    /**
     * Holds the last preloadDialog result until renderDialog uses element 0. A newer preload
     * replaces the whole list. A render, whether it succeeds or fails, sets it to null, so the next
     * render loads a fresh ad.
     */
    private List<TTNativeExpressAd> adPreloadViews;

    /**
     * Replaces whatever the container shows with adView and makes the container visible; a null
     * container is ignored.
     */
    final void addADToContainer(ViewGroup container, View adView) {
        if (container != null) {
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            container.setVisibility(View.VISIBLE);
            container.addView(adView);
        }
    }

    /**
     * Recycles only the container, with no ad object to destroy.
     */
    final void autoRecycleAD(ViewGroup container) {
        autoRecycleAD(container, null);
    }

    /**
     * The container is emptied and hidden only if it has children, so an empty container keeps its
     * current visibility. The object is destroyed only when it is a TTNativeExpressAd; null and
     * other types are left alone.
     */
    final void autoRecycleAD(ViewGroup container, Object object) {
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
        if (object == null) {
            return;
        }
        //取消广告
        if(object instanceof TTNativeExpressAd){
            ((TTNativeExpressAd)object).destroy();
        }
    }

    /**
     * Serves both BANNER and DIALOG_BANNER, and any type other than BANNER is labelled "dialog".
     * The parameter checks call callback directly, which relies on loadAD's instanceof check
     * having ruled out null.
     */
    private void loadBanner(Activity activity, String codeId, ADType type, int width, int height, ViewGroup container, ADBannerCallback callback) {
        boolean isBanner = (type == ADType.BANNER);
        String typeName = isBanner ? "banner" : "dialog";
        ADLog.d("show " + typeName + " " + ADVendorType.CSJ + " id = " + codeId + " width = " + width + ", height = " + height);
        //校验参数
        if (activity == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.e("show " + typeName + " params error ！！！ activity must be not null");
            return;
        }
        if (container == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            ADLog.e("show " + typeName + " error ！！！ container must be not null");
            return;
        }
        // Asks for one ad at the caller's express size; by this point loadAD has replaced a width
        // or height of zero or less with the configured default.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height) //期望模板广告view的size
                .setImageAcceptedSize(600, 150)
                .build();
        // The listener carries this loader, the callback and the container, so the later SDK
        // events can add or recycle the view.
        getTTAdNative().loadBannerExpressAd(adSlot, new BannerLoadListener(this, callback, type, codeId, typeName, container, activity));
    }

    /**
     * isFullScreen chooses between two ad types. A full-screen video ad is sized to the screen,
     * and the width and height parameters are ignored. An interaction express ad is sized to the
     * given width and height. Both requests share the code id, deep-link support, one ad and the
     * orientation.
     */
    private void loadInsertScreen(String codeId, boolean isFullScreen, Activity activity, int width, int height, ADInsertCallback adCallback) {
        ADLog.d("show insertScreen is fullscreen = " + isFullScreen + ", " + ADVendorType.CSJ + " id = " + codeId);
        //校验参数
        if (activity == null) {
            adCallback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.e("show insertScreen params error ！！！ activity must be not null");
            return;
        }

        AdSlot.Builder adSlotBuilder = new AdSlot.Builder();
        adSlotBuilder.setCodeId(codeId);
        adSlotBuilder.setSupportDeepLink(true);
        adSlotBuilder.setImageAcceptedSize(640, 320);
        adSlotBuilder.setAdCount(1);
        // 1 竖屏，2 横屏
        adSlotBuilder.setOrientation(isVertical ? 1 : 2);
        //全屏 + 模板
        if (isFullScreen) {
            // These lookups use mContext, so initSDK must already have run.
            int screenWidth = StarryUtils.getScreenWidth(mContext);
            int screenHeight = StarryUtils.getScreenHeight(mContext);
            adSlotBuilder.setExpressViewAcceptedSize(screenWidth, screenHeight);
            getTTAdNative().loadFullScreenVideoAd(adSlotBuilder.build(), new FullScreenVideoLoadListener(this, adCallback, codeId, activity));
        } else {
            adSlotBuilder.setExpressViewAcceptedSize(width, height);
            getTTAdNative().loadInteractionExpressAd(adSlotBuilder.build(), new InsertExpressLoadListener(this, adCallback, codeId, activity));
        }
    }

    /**
     * Needs only a container and no activity. The requested image size is the full screen size
     * read through mContext.
     */
    private void loadSplash(ViewGroup container, String codeId, ADSplashCallback callback) {
        ADLog.d("show splash " + ADVendorType.CSJ + " id = " + codeId);
        //校验参数
        if (container == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            ADLog.e("show splash params error ！！！ container must be not null");
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(StarryUtils.getScreenWidth(mContext), StarryUtils.getScreenHeight(mContext))
                .build();
        getTTAdNative().loadSplashAd(adSlot, new SplashLoadListener(this, callback, codeId, container));
    }

    /**
     * Requests two reward ads with a reward amount of 3, empty user, reward name and extra data,
     * and the orientation from isVertical. RewardVideoLoadListener plays the ad once it is cached.
     */
    private void loadVideo(Activity activity, String codeId, ADVideoCallback callback) {
        ADLog.d("show video " + ADVendorType.CSJ + " id = " + codeId);
        //校验参数
        if (activity == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.d("show video params error ！！！ activity must be not null");
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setImageAcceptedSize(1, 1)
                .setUserID("")//用户id
                .setRewardName("")//奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setOrientation(isVertical ? 1 : 2)//设置期望视频播放的方向，1 竖屏，2 横屏
                .setMediaExtra("")//用户透传的信息
                .build();

        getTTAdNative().loadRewardVideoAd(adSlot, new RewardVideoLoadListener(this, callback, codeId, activity));
    }

    /**
     * 预加载弹窗banner
     */
    private void preloadDialog(String codeId, int width, int height, ADBannerCallback bannerCallback) {
        // Only fetches: the ads are stored, not rendered or attached to a container, and a
        // successful fetch reports nothing to the callback. A later RENDER_DIALOG picks up the
        // stored list.
        ADLog.d("show preload " + ADVendorType.CSJ + " id = " + codeId + " width = " + width + ", height = " + height);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height) //期望模板广告view的size
                .setImageAcceptedSize(600, 150)
                .build();

        // This listener has no container, so an empty result only reports CODE_AD_NULL. It leaves
        // adPreloadViews as it was, which may still hold an earlier preload.
        TTAdNative.NativeExpressAdListener adListener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (bannerCallback != null) {
                    bannerCallback.printLog(LogKey.SHOW_FAIL, ADVendorType.CSJ, ADType.PRELOAD_DIALOG, codeId, code, message);
                    bannerCallback.onError(code, message);
                }
                ADLog.e("show preload failed " + ADVendorType.CSJ + " id = " + codeId + ", error code = " + code + ", error msg = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    if (bannerCallback != null) {
                        bannerCallback.onError(ErrorCode.CODE_AD_NULL, "fetched banner is null");
                    }
                    ADLog.e("show preload failed " + ADVendorType.CSJ + " id = " + codeId + ", error code = " + ErrorCode.CODE_AD_NULL + ", error msg = fetched banner is null");
                    return;
                }
                //暂时存下来
                adPreloadViews = ads;
                ADLog.d("show preload succeed " + ADVendorType.CSJ + " id = " + codeId);
            }
        };
        getTTAdNative().loadBannerExpressAd(adSlot, adListener);
    }

    /**
     * Shows the preloaded dialog ad if one is stored. Otherwise it falls back to loadBanner as a
     * DIALOG_BANNER with the same container and callback. The width and height parameters are used
     * only by that fallback.
     */
    private void renderDialog(Activity activity, String codeId, ViewGroup container, int width, int height, ADBannerCallback bannerCallback) {
        ADLog.d("show render dialog " + ADVendorType.CSJ + " id = " + codeId);
        //校验参数
        if (activity == null) {
            bannerCallback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.e("show render dialog params error ！！！ activity must be not null");
            return;
        }
        if (container == null) {
            bannerCallback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            ADLog.e("show render dialog error ！！！ container must be not null");
            return;
        }
        //校验是否缓存了banner
        if (adPreloadViews == null || adPreloadViews.isEmpty() || adPreloadViews.get(0) == null) {
            //预下载是空的
            loadBanner(activity, codeId, ADType.DIALOG_BANNER, width, height, container, bannerCallback);
            ADLog.e("show render dialog preload is null, reload new ad");
            return;
        }
        // The callbacks below capture this ad, the container and bannerCallback, so they act on
        // this request even if adPreloadViews changes before they fire.
        TTNativeExpressAd ad = adPreloadViews.get(0);
        ad.setSlideIntervalTime(30 * 1000);
        ad.render();
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (bannerCallback != null) {
                    bannerCallback.onClickAD(ADVendorType.CSJ, ADType.RENDER_DIALOG, codeId);
                }
                ADLog.d("show render dialog onAdClicked() " + ADVendorType.CSJ + " id = " + codeId);
            }

            @Override
            public void onAdShow(View view, int type) {
                ADLog.d("show render dialog onAdShow() " + ADVendorType.CSJ + " id = " + codeId);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (bannerCallback != null) {
                    bannerCallback.printLog(LogKey.SHOW_FAIL, ADVendorType.CSJ, ADType.RENDER_DIALOG, codeId, code, msg);
                    bannerCallback.onError(code, msg);
                }
                // Empties and hides the container and destroys this ad, which is then dropped so
                // that the next render does not reuse it.
                autoRecycleAD(container, ad);
                adPreloadViews = null;
                ADLog.e("show render dialog failed " + ADVendorType.CSJ + " id = " + codeId + ", error code = " + code + ", error msg = " + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // A null view reports CODE_AD_NULL and returns before adPreloadViews is cleared,
                // so the next render tries the same stored ad again.
                if (view == null) {
                    if (bannerCallback != null) {
                        bannerCallback.onError(ErrorCode.CODE_AD_NULL, "fetched dialog view or container is null");
                    }
                    ADLog.e("show render dialog is null " + ADVendorType.CSJ + " id = " + codeId);
                    return;
                }
                //添加广告
                addADToContainer(container, view);
                if (bannerCallback != null) {
                    bannerCallback.printLog(LogKey.SHOW_SUCCESS, ADVendorType.CSJ, ADType.RENDER_DIALOG, codeId, 1, null);
                    // The float size is truncated to int, so for example 300.9 becomes 300.
                    bannerCallback.onSuccess(new ADEntry(ADVendorType.CSJ, ad), (int) width, (int) height);
                }
                //注销
                adPreloadViews.clear();
                adPreloadViews = null;
                ADLog.d("show render dialog succeed " + ADVendorType.CSJ + " id = " + codeId + ", width = " + width + ", height = " + height);
            }
        });
        // Closing through the dislike menu clears the container and destroys this ad. It does not
        // touch adPreloadViews, which a successful render has already set to null.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                autoRecycleAD(container, ad);
                ADLog.d("user close render dialog succeed " + ADVendorType.CSJ + " id = " + codeId + " reason = " + value);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefuse() {

            }
        });
    }

    public TTAdNative getTTAdNative() {
        return mTTAdNative;
    }

    /**
     * Any exception during setup is caught and logged. Fields not yet assigned when it is thrown
     * keep their previous values: isVertical stays at its default and the ad manager and size
     * arrays stay null.
     */
    @Override
    public void initSDK(Context context, ADSDKBuilder adSDKBuilder) {
        mContext = context;
        try {
            InitializeManager instance = InitializeManager.getInstance();
            // The app id comes from InitializeManager for this vendor, and debug mode follows the
            // builder.
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(instance.getAppId(ADVendorType.CSJ))
                    .useTextureView(false) //是否使用TextureView控件播放视频
                    .titleBarTheme(1)
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .debug(adSDKBuilder.isDebug())
                    .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                    .supportMultiProcess(true) //是否支持多进程
                    .build());

            //获得adManager
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);

            mBannerWH = instance.getADTypeWH(ADVendorType.CSJ, ADType.BANNER);
            mDialogWH = instance.getADTypeWH(ADVendorType.CSJ, ADType.DIALOG_BANNER);
            mInsertPopWH = instance.getADTypeWH(ADVendorType.CSJ, ADType.INSERT_POP);
            // Sets the orientation that later reward and insert requests put into their slots.
            isVertical = instance.isScreenVertical();

            ADLog.v("init csj sdk succeed current version is = " + TTAdSdk.getAdManager().getSDKVersion());
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e("CSJ SDK init error, this is third part exception. ");
        }
    }

    /**
     * Throws IllegalArgumentException when the callback does not match the ad type; a null
     * callback fails every check, because instanceof is false for null. For BANNER, DIALOG_BANNER,
     * PRELOAD_DIALOG, RENDER_DIALOG and INSERT_POP, a width or height of zero or less is replaced
     * by the configured default, or by 0 if none was read. Any type not listed in the switch does
     * nothing.
     */
    @Override
    public <Callback> void loadAD(ADType adType, Activity activity, ViewGroup container, int width, int height, String codeId, Callback callback) {
        switch (adType) {
            case SPLASH: {
                if (!(callback instanceof ADSplashCallback)) {
                    throw new IllegalArgumentException("splash ad callback must instanceof ADSplashCallback");
                }
                loadSplash(container, codeId, (ADSplashCallback) callback);
                break;
            }
            case BANNER: {
                if (!(callback instanceof ADBannerCallback)) {
                    throw new IllegalArgumentException("banner ad callback must instanceof ADBannerCallback");
                }
                // Example: a width of 0 with mBannerWH {640, 100} becomes 640. A width of -5 is
                // replaced the same way, while a positive width is kept.
                if (width <= 0) {
                    width = mBannerWH == null ? 0 : mBannerWH[0];
                }
                if (height <= 0) {
                    height = mBannerWH == null ? 0 : mBannerWH[1];
                }
                loadBanner(activity, codeId, ADType.BANNER, width, height, container, (ADBannerCallback) callback);
                break;
            }
            case REWARD_VIDEO: {
                if (!(callback instanceof ADVideoCallback)) {
                    throw new IllegalArgumentException("video ad callback must instanceof ADVideoCallback");
                }
                loadVideo(activity, codeId, (ADVideoCallback) callback);
                break;
            }
            case DIALOG_BANNER: {
                if (!(callback instanceof ADBannerCallback)) {
                    throw new IllegalArgumentException("dialog banner ad callback must instanceof ADBannerCallback");
                }
                if (width <= 0) {
                    width = mDialogWH == null ? 0 : mDialogWH[0];
                }
                if (height <= 0) {
                    height = mDialogWH == null ? 0 : mDialogWH[1];
                }
                loadBanner(activity, codeId, ADType.DIALOG_BANNER, width, height, container, (ADBannerCallback) callback);
                break;
            }
            // Preloading needs no activity or container, because nothing is shown yet.
            case PRELOAD_DIALOG: {
                if (!(callback instanceof ADBannerCallback)) {
                    throw new IllegalArgumentException("preload dialog banner ad callback must instanceof ADDialogCallback");
                }
                if (width <= 0) {
                    width = mDialogWH == null ? 0 : mDialogWH[0];
                }
                if (height <= 0) {
                    height = mDialogWH == null ? 0 : mDialogWH[1];
                }
                preloadDialog(codeId, width, height, (ADBannerCallback) callback);
                break;
            }
            case RENDER_DIALOG: {
                if (!(callback instanceof ADBannerCallback)) {
                    throw new IllegalArgumentException("render dialog banner ad callback must instanceof ADDialogCallback");
                }
                if (width <= 0) {
                    width = mDialogWH == null ? 0 : mDialogWH[0];
                }
                if (height <= 0) {
                    height = mDialogWH == null ? 0 : mDialogWH[1];
                }
                renderDialog(activity, codeId, container, width, height, (ADBannerCallback) callback);
                break;
            }
            case INSERT_SCREEN: {
                if (!(callback instanceof ADInsertCallback)) {
                    throw new IllegalArgumentException("insert screen ad callback must instanceof ADInsertCallback");
                }
                // No default size is applied here, because loadInsertScreen sizes the full-screen
                // slot to the screen.
                loadInsertScreen(codeId, true, activity, width, height, (ADInsertCallback) callback);
                break;
            }
            case INSERT_POP: {
                if (!(callback instanceof ADInsertCallback)) {
                    throw new IllegalArgumentException("insert pop ad callback must instanceof ADInsertCallback");
                }
                if (width <= 0) {
                    width = mInsertPopWH == null ? 0 : mInsertPopWH[0];
                }
                if (height <= 0) {
                    height = mInsertPopWH == null ? 0 : mInsertPopWH[1];
                }
                loadInsertScreen(codeId, false, activity, width, height, (ADInsertCallback) callback);
                break;
            }
        }
    }

    /**
     * Destroys the ad only when the entry holds a TTNativeExpressAd. Null entries and entries
     * holding other ad types are ignored, and no container is touched.
     */
    @Override
    public void recycleAD(ADEntry adEntry) {
        if (adEntry == null) {
            return;
        }
        Object adObject = adEntry.getAdView();
        if (adObject instanceof TTNativeExpressAd) {
            ((TTNativeExpressAd) adObject).destroy();
            ADLog.d("recycle csj banner ad");
        }
    }

}
