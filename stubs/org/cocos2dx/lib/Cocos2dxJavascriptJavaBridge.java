/*
 * Stand-in for the Cocos2d-x bridge into the game's script: there is no script here, so each call
 * is written to the log.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void RunJS(String function, String argument) {
        Log.i("Cocos2dxJS", "RunJS " + function + "(" + argument + ")");
    }
}
