package org.cocos2dx.javascript;

import android.app.Application;

/**
 * Application class with no setup of its own; onCreate only calls super.
 */
public class UMApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
