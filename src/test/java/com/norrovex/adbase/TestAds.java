/*
 * Shared setup for the SDK tests. It builds the SDK the way the app does, for channel hykb in
 * landscape, and resets ADLoader's singleton after each build. It also provides id maps for hykb,
 * CSJ vendor builders, main-looper idling and the logged messages for a tag. Recorder implements
 * all four callback interfaces and turns each call into a short string, so a test can compare a
 * whole event sequence in one assertion.
 */
package com.norrovex.adbase;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.ADVendorBuilder;
import com.norrovex.adbase.builder.IVendor;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Test helpers: an SDK started as an embedding app starts it, the log, and a callback that
 * records what it hears.
 */
public class TestAds {

    /**
     * Robolectric keeps statics between tests; ADLoader takes its vendor loader once, so it is
     * dropped here as a new process would.
     */
    public static void freshLoader() {
        try {
            Field instance = ADLoader.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // The first null is the target object, as the field is static; the second clears the
            // cached loader.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test outright instead of leaving a stale loader
            // in place.
            throw new AssertionError(e);
        }
    }

    /**
     * A builder for channel "hykb" in landscape, as the app's own.
     */
    public static ADSDKBuilder.Builder builder(IVendor... vendors) {
        return new ADSDKBuilder.Builder()
                .with(RuntimeEnvironment.getApplication())
                .withAppName("qmfj")
                .setApkChannel("hykb")
                .isDebug(true)
                .isMainProcess(true)
                .isScreenVertical(false)
                .setADVendorsOrder(vendors);
    }

    public static ADLoader start(ADSDKBuilder.Builder builder) {
        // The loader is cleared after build(), so getInstance runs against the configuration just
        // built.
        builder.build();
        freshLoader();
        return ADLoader.getInstance();
    }

    public static HashMap<String, String[]> ids(String... ids) {
        HashMap<String, String[]> map = new HashMap<>();
        // Only the hykb key is filled, matching the channel that builder() sets, so these ids are
        // the ones chosen.
        map.put("hykb", ids);
        return map;
    }

    public static ADVendorBuilder.Builder csj() {
        // Both the app id and the vendor type are set because building without either throws
        // NullPointerException.
        return ADVendorBuilder.builder().setAppId("APP").setVendorType(ADVendorType.CSJ);
    }

    public static void idle() {
        // Five simulated seconds let delayed main-looper tasks run too, such as a splash ending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /**
     * Idles the main looper until the condition holds, for work that starts on the SDK's executor.
     */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of a 10 ms sleep plus one idle, about two seconds. It returns quietly
        // on timeout and leaves the failure to the caller's assertion.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static List<String> logs(String tag) {
        // Only the message text, in the order it was logged.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Each callback becomes one string. A sized success gives "success 720x80" and keeps the entry
     * for recycling, and a vendor success gives "success CSJ". onError keeps only the code.
     * printLog keeps the log key and ad id, so an empty id reads "SHOW_FAIL ".
     */
    public static class Recorder implements ADBannerCallback, ADSplashCallback, ADVideoCallback, ADInsertCallback {
        public final List<String> events = new ArrayList<>();
        /**
         * Stays null until a sized onSuccess arrives.
         */
        public ADEntry entry;

        @Override
        public void onSuccess(ADEntry entry, int width, int height) {
            this.entry = entry;
            events.add("success " + width + "x" + height);
        }

        @Override
        public void onSuccess() {
            events.add("success");
        }

        @Override
        public void onSuccess(boolean isEnd) {
            events.add("success " + isEnd);
        }

        @Override
        public void onSuccess(ADVendorType vendorType) {
            events.add("success " + vendorType);
        }

        @Override
        public void onError(int code, String message) {
            events.add("error " + code);
        }

        @Override
        public void onClickAD(ADVendorType vendor, ADType type, String adId) {
            events.add("click " + adId);
        }

        @Override
        public void printLog(LogKey logKey, ADVendorType vendor, ADType type, String adId, int code, String content) {
            events.add(logKey + " " + adId);
        }
    }
}
