package com.norrovex.adbase.builder;

import android.app.Application;

/**
 * Configures the SDK for an app: fills the builder and builds it.
 */
public interface IADSDKInitial {
    void init(Application application, ADSDKBuilder.Builder builder);
}
