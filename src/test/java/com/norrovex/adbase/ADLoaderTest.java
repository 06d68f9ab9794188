/*
 * Exercises ADLoader through Robolectric as an embedding app would, with CSJ as the only vendor.
 * Each test starts the SDK through TestAds.start, which also resets the loader singleton. It then
 * loads one ad type into a FrameLayout and checks two things: the sequence of callbacks a
 * TestAds.Recorder heard, and the lines logged under the STARRY-AD and ADHelper tags. The loads
 * and their callbacks run on the main looper, which load() idles before any assertion. The cases
 * cover per-type sizes, preloading and rendering the dialog, the async variants, falling back from
 * a failed id, recycling, click reports, null inputs and a destroyed activity.
 */
package com.norrovex.adbase;

import static com.norrovex.adbase.TestAds.builder;
import static com.norrovex.adbase.TestAds.csj;
import static com.norrovex.adbase.TestAds.ids;
import static com.norrovex.adbase.TestAds.idle;
import static com.norrovex.adbase.TestAds.logs;
import static com.norrovex.adbase.TestAds.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.norrovex.adbase.TestAds.Recorder;
import com.norrovex.adbase.callback.SplashADCallbackImpl;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.type.ADType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/**
 * The SDK's jobs as an embedding app runs them: a builder of its own, then ADLoader.
 */
@RunWith(RobolectricTestRunner.class)
public class ADLoaderTest {
    /**
     * Kept so a test can drive the activity's lifecycle itself, as the destroy test does.
     */
    private ActivityController<Activity> controller;
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so every test begins with a resumed activity.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        // A new container for each test, so child counts always start at zero.
        container = new FrameLayout(activity);
    }

    /**
     * Every ad type gets a one-id list for channel hykb except banners, whose ids come from the
     * arguments. This lets a test put a failing empty id ahead of a good one. The sizes set here
     * are the ones callbacks report: 720x80 for a banner and, since TestAds builds in landscape,
     * 160x120 for a dialog.
     */
    private ADLoader sdk(String... bannerIds) {
        return start(builder(csj()
                .setChannelSplashIds(ids("S"))
                .setChannelBannerIds(ids(bannerIds))
                .setChannelVideoIds(ids("V"))
                .setChannelInsertScreenIds(ids("IS"))
                .setChannelInsertPopIds(ids("POP"))
                .setChannelDialogIds(ids("DLG"))
                .setHorizontalBannerWH(720, 80)
                .setDialogWH(280, 200)
                .setHorizontalDialogWH(160, 120)
                .setInsertScreenPopWH(300, 200)
                .build()));
    }

    /**
     * A new Recorder per call keeps events to this request alone. idle() runs five seconds of
     * simulated main-looper time before returning.
     */
    private Recorder load(ADLoader loader, ADType type) {
        Recorder recorder = new Recorder();
        loader.loadAD(type, activity, container, recorder);
        idle();
        return recorder;
    }

    @Test
    public void insertPopIsRenderedAtThePopSizeAndShown() {
        Recorder recorder = load(sdk("B"), ADType.INSERT_POP);

        // A pop reports SHOW_SUCCESS and then onSuccess(vendorType), recorded as "success CSJ",
        // rather than a size. The 300x200 pop size shows up only in the log line.
        assertEquals(Arrays.asList("SHOW_SUCCESS POP", "success CSJ"), recorder.events);
        assertTrue(logs("STARRY-AD").contains("show insertScreen succeed CSJ id = POP, width = 300.0, height = 200.0"));
    }

    @Test
    public void dialogBannerFillsTheContainerAtTheDialogSize() {
        Recorder recorder = load(sdk("B"), ADType.DIALOG_BANNER);

        assertEquals(Arrays.asList("SHOW_SUCCESS DLG", "success 160x120"), recorder.events);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void renderDialogShowsThePreloadedAdInTheContainerGivenThenEvenIfHidden() {
        ADLoader loader = sdk("B");
        Recorder preload = new Recorder();
        // A preload needs no activity or container, and the test expects it to call back nothing
        // at all.
        loader.loadAD(ADType.PRELOAD_DIALOG, null, null, preload);
        idle();
        assertEquals(0, preload.events.size());

        // The container is hidden first, so the later check proves the render made it visible
        // again.
        container.setVisibility(View.GONE);
        Recorder render = load(loader, ADType.RENDER_DIALOG);
        assertEquals(Arrays.asList("SHOW_SUCCESS DLG", "success 160x120"), render.events);
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(logs("STARRY-AD").contains("show render dialog succeed CSJ id = DLG, width = 160.0, height = 120.0"));
    }

    @Test
    public void renderDialogWithoutPreloadLoadsADialogBanner() {
        Recorder render = load(sdk("B"), ADType.RENDER_DIALOG);

        assertEquals(Arrays.asList("SHOW_SUCCESS DLG", "success 160x120"), render.events);
        // With nothing preloaded, the render falls through to a plain dialog load, which the log
        // tells apart by "show dialog" instead of "show render dialog".
        assertTrue(logs("STARRY-AD").contains("show dialog succeed CSJ id = DLG, width = 160.0, height = 120.0"));
    }

    @Test
    public void asyncLoadsEndAsTheirSynchronousTwins() throws InterruptedException {
        ADLoader loader = sdk("B");
        // For each type the synchronous result becomes the expectation. The async twin starts on
        // the SDK's executor, so idleUntil polls until as many events have arrived. A final idle()
        // lets any trailing callback land, so an extra event would still fail the comparison.
        for (ADType type : Arrays.asList(ADType.SPLASH, ADType.BANNER, ADType.REWARD_VIDEO,
                ADType.INSERT_SCREEN, ADType.INSERT_POP, ADType.DIALOG_BANNER)) {
            List<String> expected = load(loader, type).events;
            Recorder async = new Recorder();
            loader.loadADAsync(type, activity, container, async);
            TestAds.idleUntil(() -> async.events.size() >= expected.size());
            idle();
            // The type name is the assertion message, so a failure names the ad type that
            // differed.
            assertEquals(type.name(), expected, async.events);
        }
    }

    @Test
    public void failedIdFallsBackToTheNextAndOnlyTheLastFailureIsHeard() {
        // Banner ids "" then "B2". The empty id logs SHOW_FAIL with an empty adId, the loader
        // moves on to B2, and no onError reaches the callback because a later id succeeded.
        assertEquals(Arrays.asList("SHOW_FAIL ", "SHOW_SUCCESS B2", "success 720x80"),
                load(sdk("", "B2"), ADType.BANNER).events);

        // With both ids empty, each failure is logged on its own, but onError fires once, after
        // the last, with code 10002.
        Recorder failing = load(sdk("", ""), ADType.BANNER);
        assertEquals(Arrays.asList("SHOW_FAIL ", "SHOW_FAIL ", "error 10002"), failing.events);
    }

    @Test
    public void recycleDestroysTheVendorsAd() {
        ADLoader loader = sdk("B");
        Recorder recorder = load(loader, ADType.BANNER);

        // Recycling the entry from the sized onSuccess removes the banner view from the container.
        loader.recycleAD(recorder.entry);
        assertEquals(0, container.getChildCount());
        // A null entry is accepted without an exception.
        loader.recycleAD(null);
    }

    @Test
    public void clicksAndShowsAreReportedToTheHelper() {
        ADLoader loader = sdk("", "B2");
        Recorder recorder = load(loader, ADType.BANNER);
        container.getChildAt(0).performClick();

        // The helper's common data: SDK version, the app name and channel from TestAds.builder,
        // and a game id.
        String common = " common={adsdkv=1.0.3, app=qmfj, channel=hykb, gameid=android_qmfj} data={}";
        assertEquals(Arrays.asList(
                "log showadfail adg-app-default pid-csj adtype-banner adid- slotid-default error-code id is empty" + common,
                "log showadsuc adg-app-default pid-csj adtype-banner adid-B2 slotid-default" + common,
                "log clickad adg-app-default pid-csj adtype-banner adid-B2 slotid-default" + common),
                logs("ADHelper"));
        // The click is the last thing the callback hears, after the show events.
        assertEquals("click B2", recorder.events.get(recorder.events.size() - 1));
    }

    @Test
    public void loadsWithoutIdsOrCallbackEndQuietly() {
        // No ids are configured and no callback is given. All three loads must return without
        // throwing, and two of them leave a failure line in the log.
        ADLoader loader = start(builder(csj().build()));
        loader.loadAD(ADType.BANNER, activity, container, null);
        loader.loadAD(ADType.PRELOAD_DIALOG, null, null, null);
        loader.loadAD(ADType.RENDER_DIALOG, activity, container, null);

        assertTrue(logs("STARRY-AD").contains("load banner failed, cause loader or ADVendorEntry is null"));
        assertTrue(logs("STARRY-AD").contains("load dialog failed, cause loader or ADVendorEntry is null"));
    }

    @Test
    public void callbackOfTheWrongTypeIsRefused() {
        ADLoader loader = sdk("B");
        // The callback is cast to the interface of the requested type, so a splash callback on a
        // banner load throws ClassCastException.
        assertThrows(ClassCastException.class,
                () -> loader.loadAD(ADType.BANNER, activity, container, new SplashADCallbackImpl()));
    }

    @Test
    public void bannerLoaderStopsOnceTheActivityIsDestroyed() {
        ADLoader loader = sdk("", "B2");
        Recorder recorder = new Recorder();
        loader.loadAD(ADType.BANNER, activity, container, recorder);
        // The activity is destroyed before the looper runs the load. The empty first id is still
        // reported, but B2 is never tried: the request ends with onError 10002 and no entry.
        controller.pause().stop().destroy();
        idle();

        assertEquals(Arrays.asList("SHOW_FAIL ", "error 10002"), recorder.events);
        assertNull(recorder.entry);
    }
}
