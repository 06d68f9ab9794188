/*
 * Drives the game's ADActivity as a button press or a script call would. It launches through
 * AppStart.launch, which resets the loader and may press a button, then checks the visibility and
 * children of the splash, banner and interstitial layers along with the ADHelper, STARRY-AD and
 * Cocos2dxJS logs. Timing matters: one simulated second shows the splash, and TestAds.idle's five
 * seconds see it end.
 */
package org.cocos2dx.javascript;

import static com.norrovex.adbase.TestAds.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.norrovex.adbase.TestAds;

import org.cocos2d.qmfj.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The game's ad jobs, each started from its button or script call.
 */
@RunWith(RobolectricTestRunner.class)
public class ADActivityTest {

    @Test
    public void splashShowsInItsContainerUntilTheAdEnds() {
        ADActivity activity = AppStart.launch(null);
        activity.findViewById(R.id.btnSplash).performClick();
        // One second is enough for the splash to appear but not for it to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ViewGroup splash = activity.findViewById(R.id.flSplash);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(1, splash.getChildCount());
        assertTrue(logs("ADHelper").get(0).startsWith("log showadsuc adg-app-default pid-csj adtype-splash adid-YOUR_SPLASH_POS_ID slotid-default "));

        // The remaining idle runs past the splash's end, which hides the layer and empties it.
        TestAds.idle();
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(0, splash.getChildCount());
    }

    @Test
    public void splashThatFailsIsHidden() {
        // The SDK is built with an empty splash id before launch, so the splash fails with "id is
        // empty".
        TestAds.builder(TestAds.csj().setChannelSplashIds(TestAds.ids("")).build()).build();
        ADActivity activity = AppStart.launch("btnSplash");

        ViewGroup splash = activity.findViewById(R.id.flSplash);
        assertEquals(View.GONE, splash.getVisibility());
        assertTrue(logs("ADHelper").get(0).startsWith("log showadfail adg-app-default pid-csj adtype-splash adid- slotid-default error-code id is empty "));
    }

    @Test
    public void closeBannerRecyclesTheShownBanner() {
        ADActivity activity = AppStart.launch("btnBanner");
        ViewGroup banner = activity.findViewById(R.id.rlBanner);
        // The banner view is kept so the test can check it was detached, not just hidden.
        View ad = banner.getChildAt(0);

        activity.findViewById(R.id.btnCloseBanner).performClick();

        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
        assertNull(ad.getParent());
        assertTrue(logs("STARRY-AD").contains("recycle csj banner ad"));
    }

    @Test
    public void bannerLoadedAfterCloseBannerAdIsClosedAgain() {
        ADActivity activity = AppStart.launch(null);
        // Close is called before the looper runs the show, so the banner arrives after the close;
        // it must still end removed and recycled.
        ADActivity.showBannerAd();
        ADActivity.closeBannerAd();
        TestAds.idle();

        ViewGroup banner = activity.findViewById(R.id.rlBanner);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
        assertTrue(logs("STARRY-AD").contains("recycle csj banner ad"));
    }

    @Test
    public void rewardVideoRewardsTheScriptAndIsReported() {
        AppStart.launch("btnVideo");

        // A reward calls the script's adRandomAddCash(true), the first Cocos2dxJS line.
        assertEquals("RunJS adRandomAddCash(true)", logs("Cocos2dxJS").get(0));
        assertTrue(logs("ADHelper").contains("submit common={adsdkv=1.0.3, app=qmfj, channel=hykb, gameid=android_qmfj} data={event=video}"));
        // The video log has an empty message, hence the two spaces, and null data.
        assertTrue(logs("ADHelper").contains("log video  common={adsdkv=1.0.3, app=qmfj, channel=hykb, gameid=android_qmfj} data=null"));
    }

    @Test
    public void interstitialShowsItsContainerWhileTheVideoPlays() {
        ADActivity activity = AppStart.launch(null);
        ViewGroup screen = activity.findViewById(R.id.rlScreenAd);

        activity.findViewById(R.id.btnInteraction).performClick();
        // The layer is shown as soon as the button is pressed, before the looper runs.
        assertEquals(View.VISIBLE, screen.getVisibility());

        // After idling the video has ended and the layer is hidden again. The helper logs the
        // interstitial under adtype-pop.
        TestAds.idle();
        assertEquals(View.GONE, screen.getVisibility());
        assertTrue(logs("ADHelper").get(0).startsWith("log showadsuc adg-app-default pid-csj adtype-pop adid-YOUR_INSERT_SCREEN_POS_ID slotid-default "));
    }
}
