/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not part of this project): a plain
 * FragmentActivity that makes itself the activity Cocos2dxHelper.getActivity() returns.
 */
package org.cocos2dx.lib;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class Cocos2dxActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.activity = this;
    }
}
