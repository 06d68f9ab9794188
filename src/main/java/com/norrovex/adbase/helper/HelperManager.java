/*
 * Loads the helper class by reflection, creates one instance of it, and initializes it with the
 * context and the validated channel and app values. It then caches that class's starryLog, submit,
 * addExtraData and auth methods. init must run before any other call, and every forwarding method
 * invokes its cached Method on that one helper instance. The single-pair overloads wrap a key and
 * value in a new one-entry HashMap before forwarding. Any reflection failure is logged through
 * ADLog and rethrown as RuntimeException, so callers see an exception rather than a silent drop.
 */
package com.norrovex.adbase.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.MsgUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Reflection bridge to the optional class com.norrovex.ad.helper.ADHelper. If any call comes before
 * a successful init, the null Method fails inside the try and surfaces as RuntimeException.
 */
public class HelperManager {
    /**
     * Volatile so the unlocked first check in getInstance sees a fully constructed instance.
     */
    private static volatile HelperManager instance;

    /**
     * Resolved in init by getDeclaredMethod and made accessible. They stay unassigned if init
     * fails before reaching their lookup.
     */
    private Method mAuthMethod;
    private Method mSubmitMethod;
    private Method mLogMethod;
    private Method mExtraDataMethod;
    /**
     * Created by init through the no-argument constructor; every cached Method is invoked on it.
     */
    private Object mHelper;

    private HelperManager() {
    }

    /**
     * Double-checked locking. The volatile read skips the lock once the instance is set, and the
     * second null check under the lock stops two threads from each constructing one.
     */
    public static HelperManager getInstance() {
        if (instance == null) {
            synchronized (HelperManager.class) {
                if (instance == null) {
                    instance = new HelperManager();
                }
            }
        }
        return instance;
    }

    /**
     * Rejects an empty value and also the literal text "null". It shows a short Toast, logs, and
     * throws NullPointerException, which init catches and rethrows as RuntimeException.
     */
    private void checkValueNotNull(Context context, String field, String value) {
        if (TextUtils.isEmpty(value) || TextUtils.equals("null", value)) {
            Toast.makeText(context, "请填写 " + field + "参数", Toast.LENGTH_SHORT).show();
            Log.e("STARRY-AD", field + "app name must not be null");
            throw new NullPointerException(field + "app name must not be null");
        }
    }

    /**
     * Adds adsdkv, the trimmed channel, the trimmed app name and gameid to the map the builder
     * returns, and returns that same map. For example, the app name " demo " gives app "demo" and
     * gameid "android_demo".
     */
    private HashMap<String, String> getExtraData(ADSDKBuilder adsdkBuilder) {
        HashMap<String, String> extraData = adsdkBuilder.getExtraData();
        String channel = adsdkBuilder.getApkChannel().trim();
        String app = adsdkBuilder.getAppName().trim();
        // Both checks run before any put, so a rejected value leaves the map untouched.
        checkValueNotNull(adsdkBuilder.getContext(), "channel", channel);
        checkValueNotNull(adsdkBuilder.getContext(), "appName", app);
        extraData.put("adsdkv", InitializeManager.AD_SDK_VERSION);
        extraData.put("channel", channel);
        extraData.put("app", app);
        extraData.put("gameid", "android_" + app);
        return extraData;
    }

    public void init(ADSDKBuilder builder) {
        try {
            Class<?> helperClass = Class.forName("com.norrovex.ad.helper.ADHelper");
            mHelper = helperClass.newInstance();
            Method method = helperClass.getDeclaredMethod("initSDK", Context.class, HashMap.class);
            method.setAccessible(true);
            // getExtraData is evaluated here as an argument, so its validation errors also land in
            // the catch. If initSDK throws, the four method lookups below are never assigned.
            method.invoke(mHelper, builder.getContext(), getExtraData(builder));
            mLogMethod = helperClass.getDeclaredMethod("starryLog", String.class, String.class, HashMap.class);
            mLogMethod.setAccessible(true);
            mSubmitMethod = helperClass.getDeclaredMethod("submit", HashMap.class);
            mSubmitMethod.setAccessible(true);
            mExtraDataMethod = helperClass.getDeclaredMethod("addExtraData", HashMap.class);
            mExtraDataMethod.setAccessible(true);
            mAuthMethod = helperClass.getDeclaredMethod("auth", String.class, HashMap.class);
            mAuthMethod.setAccessible(true);
        } catch (Exception e) {
            // For an InvocationTargetException raised by invoke, getCause is the exception thrown
            // inside the helper.
            ADLog.e("请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e.getCause()));
            throw new RuntimeException("please dependency starryadhelper sdk module");
        }
    }

    /**
     * Wraps one pair in a new map. For example, submit("event", "video") forwards {event=video}.
     */
    public void submit(String key, String json) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, json);
        submit(params);
    }

    public void submit(HashMap<String, String> params) {
        try {
            mSubmitMethod.invoke(mHelper, params);
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e("请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e.getCause()));
            throw new RuntimeException("please dependency starryadhelper sdk module");
        }
    }

    /**
     * event, msg and params are passed through as given, and params may be null, as the video
     * callback passes.
     */
    public void starryLog(String event, String msg, HashMap<String, String> params) {
        try {
            mLogMethod.invoke(mHelper, event, msg, params);
        } catch (Exception e) {
            ADLog.e("请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e.getCause()));
            throw new RuntimeException("please dependency starryadhelper sdk module");
        }
    }

    /**
     * Uses the same one-entry wrapping as submit(key, json).
     */
    public void addExtraData(String key, String value) {
        HashMap<String, String> extraData = new HashMap<>();
        extraData.put(key, value);
        addExtraData(extraData);
    }

    public void addExtraData(HashMap<String, String> extraData) {
        try {
            mExtraDataMethod.invoke(mHelper, extraData);
        } catch (Exception e) {
            ADLog.e("请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e.getCause()));
            throw new RuntimeException("please dependency starryadhelper sdk module");
        }
    }

    /**
     * Forwards with null as the extra data.
     */
    public void auth(String yourKey) {
        auth(yourKey, null);
    }

    public void auth(String yourKey, HashMap<String, String> extraData) {
        try {
            mAuthMethod.invoke(mHelper, yourKey, extraData);
        } catch (Exception e) {
            ADLog.e("请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e.getCause()));
            throw new RuntimeException("please dependency starryadhelper sdk module");
        }
    }

}
