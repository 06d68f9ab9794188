/*
 * Video callback that reports finished playback to HelperManager; errors and unfinished callbacks
 * do nothing, and AdLogReporter supplies click and log handling.
 */
package com.norrovex.adbase.callback;

import com.norrovex.adbase.helper.HelperManager;

import ad.logging.AdLogReporter;

public class VideoADCallbackImpl extends AdLogReporter implements ADVideoCallback {


    @Override
    public void onSuccess(boolean isEnd) {
        // Only a true isEnd is reported, so a success that is not at the end leaves no trace.
        if (isEnd) {
            // Sends the one-entry map {event=video}, then logs the event video with an empty
            // message and no params.
            HelperManager.getInstance().submit("event", "video");
            HelperManager.getInstance().starryLog("video", "", null);
        }
    }

    @Override
    public void onError(int code, String message) {

    }
}
