/*
 * The other tests in this package use launch; start runs it alone and prints the ad layer and
 * every log line with its tag.
 */
package org.cocos2dx.javascript;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovex.adbase.TestAds;

import org.cocos2d.qmfj.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app: Robolectric creates UMApplication from the manifest, then ADActivity is
 * launched, the button named by -Dbutton (if any) is pressed and the main looper runs the ads'
 * callbacks. Prints the ad layer and the log lines.
 * mvn -q test -Dtest=AppStart -Dbutton=btnBanner
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // With no -Dbutton property the value is null and nothing is pressed.
        ADActivity activity = launch(System.getProperty("button"));
        System.out.println(describe(activity));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }

    static ADActivity launch(String button) {
        // The loader is reset before the activity is created, so the activity's own ad calls reach
        // a new loader.
        TestAds.freshLoader();
        ADActivity activity = Robolectric.buildActivity(ADActivity.class).setup().get();
        if (button != null && !button.isEmpty()) {
            // The view id is resolved from its resource name. An unknown name gives 0, which
            // matches no view.
            int id = activity.getResources().getIdentifier(button, "id", activity.getPackageName());
            activity.findViewById(id).performClick();
        }
        // The looper runs after the press, so the ad's callbacks have landed before the activity
        // is returned.
        TestAds.idle();
        return activity;
    }

    /**
     * Builds the output, for example "ad layer: [..]" followed by "rlBanner shown, holds <View>
     * 720x80".
     */
    static String describe(ADActivity activity) {
        StringBuilder sb = new StringBuilder("ad layer:");
        for (int id : new int[]{R.id.btnSplash, R.id.btnVideo, R.id.btnBanner, R.id.btnCloseBanner, R.id.btnInteraction}) {
            sb.append(" [").append(((TextView) activity.findViewById(id)).getText()).append(']');
        }
        for (int id : new int[]{R.id.flSplash, R.id.rlBanner, R.id.rlScreenAd}) {
            ViewGroup group = activity.findViewById(id);
            sb.append('\n').append(activity.getResources().getResourceEntryName(id))
                    .append(group.getVisibility() == View.VISIBLE ? " shown" : " hidden");
            for (int i = 0; i < group.getChildCount(); i++) {
                // Width and height come from the child's layout params, so MATCH_PARENT or
                // WRAP_CONTENT print as negative numbers.
                ViewGroup.LayoutParams params = group.getChildAt(i).getLayoutParams();
                sb.append(", holds ").append(group.getChildAt(i).getClass().getSimpleName())
                        .append(' ').append(params.width).append('x').append(params.height);
            }
        }
        return sb.toString();
    }
}
