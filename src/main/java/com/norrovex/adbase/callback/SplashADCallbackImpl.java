/*
 * Splash callback with click and log handling from AdLogReporter; success and error are no-ops.
 */
package com.norrovex.adbase.callback;

import ad.logging.AdLogReporter;

public class SplashADCallbackImpl extends AdLogReporter implements ADSplashCallback {

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(int code, String message) {

    }
}
