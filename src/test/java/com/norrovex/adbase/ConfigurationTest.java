/*
 * Checks what building the SDK leaves in InitializeManager and ADLoader. It covers the CSJ
 * adapter's app id and per-type sizes, the banner id list merged across vendors, the channel
 * fallback, the stratified strategy and its limits, and the checks that refuse a bad builder. The
 * first test reads the state left by the application's own start-up, which Robolectric runs before
 * each test. The others rebuild through TestAds.start, so the loader singleton matches their
 * configuration.
 */
package com.norrovex.adbase;

import static com.norrovex.adbase.TestAds.builder;
import static com.norrovex.adbase.TestAds.csj;
import static com.norrovex.adbase.TestAds.ids;
import static com.norrovex.adbase.TestAds.idle;
import static com.norrovex.adbase.TestAds.logs;
import static com.norrovex.adbase.TestAds.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.norrovex.adbase.TestAds.Recorder;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.ADVendorBuilder;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.type.ADStrategy;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Configuration: the app's start-up, the id groups of each strategy and bad configuration.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {
    /**
     * A singleton, so each read sees whatever the most recent build or model wrote.
     */
    private final InitializeManager manager = InitializeManager.getInstance();

    private List<String> bannerIds() {
        return manager.getBannerIdsEntry().getIds();
    }

    /**
     * A model with only a tag and banner ids; its other id lists stay as ADStratifiedModel leaves
     * them.
     */
    private static ADStratifiedModel model(String tag, ADVendorEntry... bannerIds) {
        ADStratifiedModel model = new ADStratifiedModel();
        model.bannerIds = new ArrayList<>(Arrays.asList(bannerIds));
        model.adTag = tag;
        return model;
    }

    @Test
    public void appStartConfiguresTheCsjAdapterAndTheHelper() {
        assertEquals("YOUR_CSJ_APP_ID", manager.getAppId(ADVendorType.CSJ));
        // Banner and dialog sizes read back in landscape form: the dialog is 160x120, not the
        // vertical size.
        assertArrayEquals(new int[]{720, 80}, manager.getADTypeWH(ADVendorType.CSJ, ADType.BANNER));
        assertArrayEquals(new int[]{160, 120}, manager.getADTypeWH(ADVendorType.CSJ, ADType.DIALOG_BANNER));
        assertTrue(logs("STARRY-AD").contains("init csj sdk succeed current version is = stand-in"));

        // A submit logs the common data and then the submitted pairs as data={k=v}.
        HelperManager.getInstance().submit("k", "v");
        assertEquals("submit common={adsdkv=1.0.3, app=qmfj, channel=hykb, gameid=android_qmfj} data={k=v}",
                logs("ADHelper").get(0));
    }

    @Test
    public void localIdsFollowTheVendorOrder() {
        // Two vendors' banner ids are joined in the order the vendors were given, each with a jump
        // of 0.
        start(builder(csj().setChannelBannerIds(ids("A1", "A2")).build(),
                csj().setChannelBannerIds(ids("B1")).build()));

        assertEquals(Arrays.asList("A1", "A2", "B1"), bannerIds());
        assertEquals(Arrays.asList(0, 0, 0), manager.getBannerIdsEntry().getJumps());
    }

    @Test
    public void channelWithoutIdsFallsBackToTheDefaultChannel() {
        // The map has no key for the build's channel hykb, so the ids must come from another key.
        HashMap<String, String[]> map = new HashMap<>();
        map.put("other", new String[]{"O1"});
        map.put("def", new String[]{"D1"});
        ADVendorBuilder vendor = csj().setChannelBannerIds(map).build();

        // Without a default channel the test expects O1. Naming "def" as the default channel
        // switches the result to D1.
        start(builder(vendor));
        assertEquals(Collections.singletonList("O1"), bannerIds());
        start(builder(vendor).setApkDefaultChannel("def"));
        assertEquals(Collections.singletonList("D1"), bannerIds());
    }

    @Test
    public void stratifiedModelIsKeptAndUsedUntilTheNextStart() {
        // Only the STRATIFIED_PRIORITY strategy lets setStratifiedStrategy replace the local ids.
        ADSDKBuilder.Builder builder = builder(csj().setChannelBannerIds(ids("L1")).setHorizontalBannerWH(720, 80).build())
                .setADStrategy(ADStrategy.STRATIFIED_PRIORITY);
        ADLoader loader = start(builder);
        assertEquals(Collections.singletonList("L1"), bannerIds());

        // The model's tag becomes the loader's tag, and the next banner load uses M1 instead of
        // L1.
        loader.setStratifiedStrategy(model("tag-7", new ADVendorEntry(ADVendorType.CSJ, "M1", 0)));
        assertEquals("tag-7", loader.getADTag());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        loader.loadAD(ADType.BANNER, activity, new FrameLayout(activity), recorder);
        idle();
        assertEquals(Arrays.asList("SHOW_SUCCESS M1", "success 720x80"), recorder.events);

        // A new build with the same builder still yields M1, so the model outlives the rebuild.
        start(builder);
        assertEquals(Collections.singletonList("M1"), bannerIds());
    }

    @Test
    public void localSequenceRefusesAStratifiedModel() {
        // No strategy is set here, and the test expects the model to be ignored: the tag and the
        // L1 id stay as they were.
        ADLoader loader = start(builder(csj().setChannelBannerIds(ids("L1")).build()));
        String tag = loader.getADTag();

        loader.setStratifiedStrategy(model("tag-7", new ADVendorEntry(ADVendorType.CSJ, "M1", 0)));
        assertEquals(tag, loader.getADTag());
        assertEquals(Collections.singletonList("L1"), bannerIds());
    }

    @Test
    public void outsideTheMainProcessOnlyCsjIdsStay() {
        // isMainProcess(false) keeps only CSJ entries from a model, so G1 (GDT) is dropped and C1
        // stays.
        ADLoader loader = start(builder(csj().build()).isMainProcess(false).setADStrategy(ADStrategy.STRATIFIED_PRIORITY));

        loader.setStratifiedStrategy(model("tag", new ADVendorEntry(ADVendorType.GDT, "G1", 0),
                new ADVendorEntry(ADVendorType.CSJ, "C1", 0)));
        assertEquals(Collections.singletonList("C1"), bannerIds());
    }

    @Test
    public void badConfigurationIsRefused() {
        // A vendor builder missing either its vendor type or its app id fails with
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> ADVendorBuilder.builder().setVendorType(ADVendorType.CSJ).build());
        assertThrows(NullPointerException.class, () -> ADVendorBuilder.builder().setAppId("APP").build());

        // An empty channel, or an app name equal to the string "null", shows a toast and then
        // throws. The toast text is checked for each case.
        assertThrows(RuntimeException.class, () -> builder(csj().build()).setApkChannel("").build());
        assertEquals("请填写 channel参数", ShadowToast.getTextOfLatestToast());
        assertThrows(RuntimeException.class, () -> builder(csj().build()).withAppName("null").build());
        assertEquals("请填写 appName参数", ShadowToast.getTextOfLatestToast());
    }
}
