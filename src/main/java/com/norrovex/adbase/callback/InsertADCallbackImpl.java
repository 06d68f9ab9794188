/*
 * Insert-ad callback that takes click and log handling from AdLogReporter; success and error do
 * nothing.
 */
package com.norrovex.adbase.callback;

import com.norrovex.adbase.type.ADVendorType;

import ad.logging.AdLogReporter;

public class InsertADCallbackImpl extends AdLogReporter implements ADInsertCallback {

    @Override
    public void onSuccess(ADVendorType vendorType) {

    }

    @Override
    public void onError(int code, String message) {

    }
}
