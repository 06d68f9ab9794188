/*
 * Banner callback whose click and log methods come from AdLogReporter; load success and error are
 * no-ops.
 */
package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.ADEntry;

import ad.logging.AdLogReporter;

public class BannerADCallbackImpl extends AdLogReporter implements ADBannerCallback {

    @Override
    public void onSuccess(ADEntry adEntry, int width, int height) {

    }

    @Override
    public void onError(int code, String message) {

    }
}
