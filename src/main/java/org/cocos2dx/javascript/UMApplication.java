package org.cocos2dx.javascript;

import android.app.Application;

import com.norrovex.adbase.builder.ADSDKBuilder;

/**
 * Application class; onCreate configures the ad SDK through ADSDKInitialize.
 */
public class UMApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new ADSDKInitialize().init(this, new ADSDKBuilder.Builder());
    }
}
