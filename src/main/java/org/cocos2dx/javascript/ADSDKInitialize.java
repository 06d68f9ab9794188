/*
 * Configures the ad SDK with one vendor: position ids per ad type keyed by channel, ad sizes, then
 * app-level settings on the supplied builder. Each id map uses the same key as setApkChannel, and
 * the vendor array holds only this one vendor. The ad strategy is set to LOCAL_SEQUENCE.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.ADVendorBuilder;
import com.norrovex.adbase.builder.IADSDKInitial;
import com.norrovex.adbase.builder.IVendor;
import com.norrovex.adbase.type.ADStrategy;
import com.norrovex.adbase.type.ADVendorType;

import java.util.HashMap;

public class ADSDKInitialize implements IADSDKInitial {

    @Override
    public void init(Application application, ADSDKBuilder.Builder builder) {
        // Each map goes from a channel name to an array of position ids; all four maps use only
        // the one channel key.
        HashMap<String, String[]> splashIds = new HashMap<>();
        splashIds.put("hykb", new String[]{"YOUR_SPLASH_POS_ID"});

        HashMap<String, String[]> bannerIds = new HashMap<>();
        bannerIds.put("hykb", new String[]{"YOUR_BANNER_POS_ID"});

        HashMap<String, String[]> videoIds = new HashMap<>();
        videoIds.put("hykb", new String[]{"YOUR_VIDEO_POS_ID"});

        HashMap<String, String[]> insertScreenIds = new HashMap<>();
        insertScreenIds.put("hykb", new String[]{"YOUR_INSERT_SCREEN_POS_ID"});

        ADVendorBuilder vendorBuilder = ADVendorBuilder.builder()
                .setAppId("YOUR_CSJ_APP_ID")
                .setVendorType(ADVendorType.CSJ)
                .setChannelSplashIds(splashIds)
                .setChannelBannerIds(bannerIds)
                .setChannelVideoIds(videoIds)
                .setChannelInsertScreenIds(insertScreenIds)
                .setBannerWH(360, 90)
                .setDialogWH(280, 200)
                .setHorizontalBannerWH(720, 80)
                .setHorizontalDialogWH(160, 120)
                .build();

        builder.with(application)
                .withAppName("qmfj")
                .setApkChannel("hykb")
                .isDebug(true)
                .isMainProcess(true)
                .setADVendorsOrder(new IVendor[]{vendorBuilder})
                .isScreenVertical(false)
                .setADStrategy(ADStrategy.LOCAL_SEQUENCE)
                .build();
    }
}
