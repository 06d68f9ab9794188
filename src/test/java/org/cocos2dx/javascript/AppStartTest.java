/*
 * Checks that the banner button shows rlBanner holding exactly one view whose layout params are
 * the 720 by 80 landscape banner size.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.cocos2d.qmfj.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void bannerButtonPutsTheLandscapeBannerIntoTheLayer() {
        ADActivity activity = AppStart.launch("btnBanner");

        ViewGroup banner = activity.findViewById(R.id.rlBanner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        assertEquals(720, banner.getChildAt(0).getLayoutParams().width);
        assertEquals(80, banner.getChildAt(0).getLayoutParams().height);
    }
}
