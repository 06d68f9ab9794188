/*
 * Cocos2d-x activity that lays an inflated ad layout over the content view and exposes static
 * entry points for splash, banner, reward video and interstitial ads, plus auth and event logging.
 * Every ad call hops to the UI thread through runAndroid and loads through the ADLoader singleton
 * into a container inside parentViewGroup. onCreate sets the static instance and parentViewGroup,
 * so the static methods work only after the activity has been created. Banner state is held in
 * mBannerEntry and canShowAd: closeBannerAd clears the flag and removes the banner, and a banner
 * that finishes loading afterwards is closed as soon as it arrives.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;

import org.cocos2d.qmfj.R;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ADActivity extends Cocos2dxActivity {
    /**
     * Set in onCreate; the static methods use it as the activity for loads and for closing the
     * banner.
     */
    public static ADActivity instance;
    private static final String TAG = "ADActivity";

    //Banner
    private static RelativeLayout parentViewGroup;
    /**
     * Entry of the banner currently shown; closeBanner recycles it and sets it back to null.
     */
    private static ADEntry mBannerEntry;

    /**
     * Set true by onCreate and showBannerAd, false by closeBannerAd; the boxed value stays null
     * until onCreate runs.
     */
    public static Boolean canShowAd;//是否可展示广告

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        canShowAd = true;
        initAdLayout();
    }

    private void initAdLayout() {
        //xml view
        parentViewGroup = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.layout_ad, null);

        // The layout was inflated with a null parent and is attached here to the content root, so
        // it sits alongside whatever the content root already holds.
        ViewGroup vg = findViewById(android.R.id.content);

        //由content根view add xml内容
        vg.addView(parentViewGroup);

        parentViewGroup.findViewById(R.id.btnSplash).setOnClickListener(view -> {
            showSplash();
        });
        parentViewGroup.findViewById(R.id.btnVideo).setOnClickListener(view -> showVideoAd());
        parentViewGroup.findViewById(R.id.btnBanner).setOnClickListener(view -> showBannerAd());
        // Goes through instance.closeBanner, which removes the banner but, unlike closeBannerAd,
        // leaves canShowAd unchanged.
        parentViewGroup.findViewById(R.id.btnCloseBanner).setOnClickListener(view -> instance.closeBanner());
        parentViewGroup.findViewById(R.id.btnInteraction).setOnClickListener(view -> showInteractionAd());
    }

    public static void showSplash() {
        runAndroid(() -> {
            // The splash container is made visible before loading and is cleared and hidden again
            // on both success and error.
            final FrameLayout flSplash = parentViewGroup.findViewById(R.id.flSplash);
            flSplash.setVisibility(View.VISIBLE);
            ADLoader.getInstance().loadAD(ADType.SPLASH, instance, flSplash, new ADSplashCallback() {
                @Override
                public void onSuccess() {
                    if (flSplash != null) {
                        flSplash.removeAllViews();
                        flSplash.setVisibility(View.GONE);
                    }
                }

                @Override
                public void printLog(LogKey logKey, ADVendorType vendorType, ADType adType, String posID, int code, String msg) {

                }

                @Override
                public void onError(int code, String msg) {
                    if (flSplash != null) {
                        flSplash.removeAllViews();
                        flSplash.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onClickAD(ADVendorType vendorType, ADType adType, String posID) {

                }
            });
        });

    }

    /**
     * 通知广告变量关闭广告
     */
    public static void closeBannerAd() {
        // The flag is cleared first so that a banner load still in flight is closed when its
        // onSuccess arrives.
        canShowAd = false;
        Cocos2dxHelper.getActivity().runOnUiThread(() -> instance.closeBanner());
    }

    public void closeBanner() {
        // mBannerEntry is null here when no banner has loaded yet, for example when closeBannerAd
        // races an unfinished load.
        ADLoader.getInstance().recycleAD(mBannerEntry);
        RelativeLayout bannerParent = parentViewGroup.findViewById(R.id.rlBanner);
        if (bannerParent != null) {
            bannerParent.removeAllViews();
            bannerParent.setVisibility(View.GONE);
        }
        mBannerEntry = null;
    }

    public static void showBannerAd() {
        // Setting the flag again lets this new banner survive a previous closeBannerAd.
        canShowAd = true;

        runAndroid(() -> ADLoader.getInstance().loadAD(ADType.BANNER, instance, parentViewGroup.findViewById(R.id.rlBanner), 0, 0, new ADBannerCallback() {
            @Override
            public void onSuccess(ADEntry entry, int width, int height) {
                // Order example: showBannerAd, then closeBannerAd before the load ends. The flag
                // becomes false and closeBanner runs with a null entry. When onSuccess later
                // arrives, the entry is stored first, so the second closeBannerAd can recycle it.
                mBannerEntry = entry;
                //检查是否还能显示广告
                if (!canShowAd)
                    closeBannerAd();
            }

            @Override
            public void printLog(LogKey logKey, ADVendorType vendorType, ADType adType, String posID, int code, String msg) {

            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onClickAD(ADVendorType vendorType, ADType adType, String posID) {

            }
        }));
    }

    public static void showVideoAd() {
        runAndroid(() -> ADLoader.getInstance().loadAD(ADType.REWARD_VIDEO, instance, null, new ADVideoCallback() {
            @Override
            public void onSuccess(boolean validity) {
                // The reward result is sent to JavaScript as the string "true" or "false".
                Cocos2dxJavascriptJavaBridge.RunJS("adRandomAddCash", validity + "");
            }

            @Override
            public void printLog(LogKey logKey, ADVendorType vendorType, ADType adType, String posID, int code, String msg) {

            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onClickAD(ADVendorType vendorType, ADType adType, String posID) {

            }
        }));
    }

    public static void showInteractionAd() {
        runAndroid(() -> {
            // Same pattern as the splash: shown before loading, then cleared and hidden on either
            // outcome.
            final RelativeLayout rlScreenAd = parentViewGroup.findViewById(R.id.rlScreenAd);
            rlScreenAd.setVisibility(View.VISIBLE);
            ADLoader.getInstance().loadAD(ADType.INSERT_SCREEN, instance, rlScreenAd, new ADInsertCallback() {
                @Override
                public void onSuccess(ADVendorType vendorType) {
                    if (rlScreenAd != null) {
                        rlScreenAd.removeAllViews();
                        rlScreenAd.setVisibility(View.GONE);
                    }
                }

                @Override
                public void printLog(LogKey logKey, ADVendorType vendorType, ADType adType, String posID, int code, String msg) {

                }

                @Override
                public void onError(int code, String msg) {
                    if (rlScreenAd != null) {
                        rlScreenAd.removeAllViews();
                        rlScreenAd.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onClickAD(ADVendorType vendorType, ADType adType, String posID) {

                }
            });
        });
    }

    /**
     * Posts to the UI thread of the activity held by Cocos2dxHelper; a null runnable is ignored
     * there rather than at the call site.
     */
    private static void runAndroid(Runnable runnable) {
        Cocos2dxHelper.getActivity().runOnUiThread(() -> {
            if (runnable != null)
                runnable.run();
        });
    }

    public static void auth(String url) {
        // A null or empty url is replaced by "0" before it reaches auth.
        if (TextUtils.isEmpty(url)) url = "0";
        String finalUrl = url;
        // Auth runs after the permission request whatever its outcome, because PermissionUtils
        // runs the action in every case.
        Cocos2dxHelper.getActivity().runOnUiThread(() ->
                PermissionUtils.checkPermission(ADActivity.instance,
                        () -> HelperManager.getInstance().auth(finalUrl))
        );
    }

    public static void complete(String type) {
        // The log call runs on the calling thread; only submit is moved to the UI thread.
        HelperManager.getInstance().starryLog("complete", type, null);
        Cocos2dxHelper.getActivity().runOnUiThread(() ->
                HelperManager.getInstance().submit("event", "complete")
        );
    }

    public static void feedbackEvent(String content, String contact) {
        // Example: content "hi" and contact "x" produce "content|hi|contact|x"; a pipe inside
        // either value is not escaped.
        Cocos2dxHelper.getActivity().runOnUiThread(() ->
                HelperManager.getInstance().starryLog("feedback", "content|" + content + "|contact|" + contact, null)
        );
    }
}
