/*
 * Checks the reporting calls the game script makes on ADActivity, and the common data
 * HelperManager adds, by reading the ADHelper log. Each expected line is the event and message,
 * then COMMON, then the data part. auth waits until the permission request is answered, so one
 * test answers it itself with every permission denied.
 */
package org.cocos2dx.javascript;

import static com.norrovex.adbase.TestAds.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.norrovex.adbase.helper.HelperManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * The game script's reporting calls and the helper's common data.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportingTest {
    /**
     * The common data the app's start-up gives the helper: SDK version, app name, channel and game
     * id.
     */
    private static final String COMMON = " common={adsdkv=1.0.3, app=qmfj, channel=hykb, gameid=android_qmfj}";

    @Test
    public void authRunsOnceThePermissionRequestIsAnsweredEvenIfDenied() {
        ADActivity activity = AppStart.launch(null);
        ADActivity.auth("https://example.invalid/key");
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is reported before the permission request is answered.
        assertTrue(logs("ADHelper").isEmpty());

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE), Arrays.asList(request.requestedPermissions));
        // Every requested permission is answered as denied.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idle();

        // auth still reports its URL after a denial.
        assertEquals(Arrays.asList("auth https://example.invalid/key" + COMMON + " data=null"), logs("ADHelper"));
    }

    @Test
    public void authWithoutUrlSendsZero() {
        // Granting beforehand lets auth go ahead without a request; an empty URL is reported as
        // "auth 0".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        AppStart.launch(null);
        ADActivity.auth("");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("auth 0" + COMMON + " data=null"), logs("ADHelper"));
    }

    @Test
    public void completeIsLoggedAndSubmitted() {
        AppStart.launch(null);
        ADActivity.complete("level3");

        // complete logs first and then submits event=complete.
        assertEquals(Arrays.asList("log complete level3" + COMMON + " data=null",
                "submit" + COMMON + " data={event=complete}"), logs("ADHelper"));
    }

    @Test
    public void feedbackIsLoggedWithContentAndContact() {
        AppStart.launch(null);
        ADActivity.feedbackEvent("slow", "none");

        // Content and contact are joined as content|...|contact|... in the message.
        assertEquals(Arrays.asList("log feedback content|slow|contact|none" + COMMON + " data=null"), logs("ADHelper"));
    }

    @Test
    public void extraDataJoinsTheCommonDataOfLaterReports() {
        // No launch is needed here. Extra data joins the common map and shows up in every later
        // report.
        HelperManager.getInstance().addExtraData("uid", "42");
        HelperManager.getInstance().starryLog("event", "msg", null);

        assertEquals("log event msg common={adsdkv=1.0.3, app=qmfj, channel=hykb, gameid=android_qmfj, uid=42} data=null",
                logs("ADHelper").get(0));
    }
}
