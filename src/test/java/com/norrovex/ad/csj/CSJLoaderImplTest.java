/*
 * Exercises the CSJ adapter through the SDK's vendor loader: the parameter check for each ad type,
 * a callback of the wrong type, a preloaded dialog dropped after a failed render, how the reward
 * result is reported, and splash logging with no callback.
 */
package com.norrovex.ad.csj;

import static com.norrovex.adbase.TestAds.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.TestAds;
import com.norrovex.adbase.TestAds.Recorder;
import com.norrovex.adbase.callback.SplashADCallbackImpl;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import ad.dialog.banner.AdVendorLoader;

/**
 * The CSJ adapter as the app started it, called through the SDK's vendor loader.
 */
@RunWith(RobolectricTestRunner.class)
public class CSJLoaderImplTest {

    /**
     * Taken once per test instance; failedRenderDropsThePreloadedAd fetches a fresh one after
     * restarting the SDK.
     */
    private final AdVendorLoader vendor = InitializeManager.getInstance().getADVendorLoaderImpl();

    @Test
    public void missingActivityOrContainerIsAParamsError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // Each row pairs an ad type with a missing activity or container, and every row must
        // produce only error 10001, ErrorCode.CODE_PARAMS_NULL.
        Object[][] calls = {
                {ADType.SPLASH, activity, null},
                {ADType.BANNER, null, container},
                {ADType.BANNER, activity, null},
                {ADType.REWARD_VIDEO, null, container},
                {ADType.INSERT_SCREEN, null, container},
                {ADType.INSERT_POP, null, container},
                {ADType.DIALOG_BANNER, activity, null},
                {ADType.RENDER_DIALOG, null, container},
                {ADType.RENDER_DIALOG, activity, null},
        };
        for (Object[] call : calls) {
            Recorder recorder = new Recorder();
            vendor.loadAD(ADVendorType.CSJ, (ADType) call[0], (Activity) call[1], (FrameLayout) call[2], "ID", recorder);
            // Arrays.toString(call) names the failing row in the assertion message.
            assertEquals(Arrays.toString(call), Collections.singletonList("error 10001"), recorder.events);
        }
    }

    @Test
    public void callbackOfTheWrongTypeIsRefusedAndLogged() {
        // A splash callback passed for a banner is refused with an IllegalArgumentException, which
        // is logged under the STARRY-AD tag and not thrown to the test.
        vendor.loadAD(ADVendorType.CSJ, ADType.BANNER, null, null, "ID", new SplashADCallbackImpl());

        assertTrue(logs("STARRY-AD").contains("csj loadAD() method failed : java.lang.IllegalArgumentException: banner ad callback must instanceof ADBannerCallback"));
    }

    @Test
    public void failedRenderDropsThePreloadedAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Restarts the SDK with a CSJ-only builder, so the loader is fetched again below.
        TestAds.start(TestAds.builder(TestAds.csj().build()));
        AdVendorLoader unsized = InitializeManager.getInstance().getADVendorLoaderImpl();
        // Preloads DLG with no activity or container and waits for the load to finish.
        unsized.loadAD(ADVendorType.CSJ, ADType.PRELOAD_DIALOG, null, null, 0, 0, "DLG", new Recorder());
        TestAds.idle();

        Recorder failed = new Recorder();
        unsized.loadAD(ADVendorType.CSJ, ADType.RENDER_DIALOG, activity, new FrameLayout(activity), 280, 200, "DLG", failed);
        TestAds.idle();
        // The failed render logs SHOW_FAIL before the error reaches the callback.
        assertEquals(Arrays.asList("SHOW_FAIL DLG", "error 4002"), failed.events);

        Recorder fresh = new Recorder();
        unsized.loadAD(ADVendorType.CSJ, ADType.RENDER_DIALOG, activity, new FrameLayout(activity), 280, 200, "DLG", fresh);
        TestAds.idle();
        // A second render of the same id succeeds and reports the requested 280x200 size.
        assertEquals(Arrays.asList("SHOW_SUCCESS DLG", "success 280x200"), fresh.events);
    }

    @Test
    public void rewardFollowsTheLastVerdictAndIsReportedOnce() {
        Recorder recorder = new Recorder();
        RewardVideoInteractionListener listener = new RewardVideoInteractionListener(
                new RewardVideoLoadListener(new CSJLoaderImpl(), recorder, "V", null));

        // The video completes but verification says false, so closing reports one success carrying
        // false.
        listener.onVideoComplete();
        listener.onRewardVerify(false, 0, "", 3, "");
        listener.onAdClose();

        assertEquals(Collections.singletonList("success false"), recorder.events);

        Recorder skipped = new Recorder();
        RewardVideoInteractionListener skippedListener = new RewardVideoInteractionListener(
                new RewardVideoLoadListener(new CSJLoaderImpl(), skipped, "V", null));
        // A skipped video with no verification also reports a single success false on close.
        skippedListener.onSkippedVideo();
        skippedListener.onAdClose();

        assertEquals(Collections.singletonList("success false"), skipped.events);
    }

    @Test
    public void splashShownWithoutACallbackIsOnlyLogged() {
        // With a null callback, onAdShow only writes the log line naming the CSJ id.
        new SplashInteractionListener(new SplashLoadListener(new CSJLoaderImpl(), null, "S", null)).onAdShow(null, 0);

        assertTrue(logs("STARRY-AD").contains("show splash onAdShow() CSJ id = S"));
    }
}
