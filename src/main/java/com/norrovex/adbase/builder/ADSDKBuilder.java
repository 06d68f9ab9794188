/*
 * Holds the SDK-wide ad configuration gathered by the nested Builder: application context, channel
 * names, debug and process flags, vendor order, load strategy, screen orientation and an extra
 * string map. Each Builder setter stores one value and returns the same Builder for chaining, and
 * build() hands it to the public constructor. That constructor copies every field, then passes the
 * finished object to InitializeManager and then HelperManager, so every build() call has those
 * side effects as well as creating an object. The getters return stored values, with fallbacks for
 * an empty default channel, an empty debug device id, a null strategy and a null extra map.
 */
package com.norrovex.adbase.builder;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.type.ADStrategy;

import java.util.HashMap;

/**
 * @Desc 广告SDK的基本信息
 */
public class ADSDKBuilder {

    private Context                  context;
    private Application              application;
    private String                   apkChannel;
    private String                   apkDefChannel;
    private boolean                  isDebug;
    /**
     * Array order is kept exactly as passed to setADVendorsOrder; the array is shared with the
     * caller, not copied.
     */
    private IVendor[]                vendors;
    private String                   appName;
    private ADStrategy               strategy;
    private int                      maxErrorTried;
    /**
     * Defaults to true because the Builder initialises its own flag to true, unlike the other
     * booleans.
     */
    private boolean                  isScreenVertical;
    private String                   debugDeviceId;
    private boolean                  isPreloadVideo;
    private boolean                  isMainProcess;
    /**
     * May stay null until getExtraData() first runs.
     */
    private HashMap<String, String> extraData;


    private ADSDKBuilder() {
    }

    /**
     * Plain assignments, so vendors and extraData refer to the same array and map the caller
     * passed in, and later changes to those are visible here.
     */
    public ADSDKBuilder(Builder builder) {
        this.context      = builder.context;
        this.application  = builder.application;
        this.apkChannel   = builder.apkChannel;
        this.apkDefChannel= builder.apkDefChannel;
        this.isDebug      = builder.isDebug;
        this.vendors      = builder.vendors;
        this.appName      = builder.appName;
        this.strategy     = builder.strategy;
        this.maxErrorTried= builder.maxErrorTried;
        this.isScreenVertical = builder.isScreenVertical;
        this.debugDeviceId    = builder.debugDeviceId;
        this.isPreloadVideo   = builder.isPreloadVideo;
        this.isMainProcess    = builder.isMainProcess;
        this.extraData        = builder.extraData;

        // All fields are assigned before these two calls, so both managers can read every getter
        // from the object they receive.
        InitializeManager.getInstance().init(this);
        HelperManager.getInstance().init(this);
    }

    public String getApkChannel() {
        // No fallback here, unlike the default channel, so this returns null when setApkChannel
        // was never called.
        return apkChannel;
    }

    public String getApkDefaultChannel() {
        // TextUtils.isEmpty treats null and "" alike, so setApkDefaultChannel("") or no call at
        // all both yield "other".
        return TextUtils.isEmpty(this.apkDefChannel) ? "other" : this.apkDefChannel;
    }

    public String getAppName() {
        return appName;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return context;
    }

    public String getDebugDeviceId() {
        return TextUtils.isEmpty(debugDeviceId) ? "test_debug_device_id" : debugDeviceId;
    }

    public HashMap<String, String> getExtraData() {
        // Creates the map once and stores it, so later calls return the same instance and entries
        // a caller puts into it are kept.
        if (extraData == null) {
            extraData = new HashMap<>();
        }
        return extraData;
    }

    public int getMaxErrorTried() {
        // Returns 0 when setMaxErrorTried was never called.
        return maxErrorTried;
    }

    public ADStrategy getStrategy() {
        // The stored field stays null; only the returned value falls back to LOCAL_SEQUENCE.
        return (strategy == null) ? ADStrategy.LOCAL_SEQUENCE : strategy;
    }

    public IVendor[] getVendors() {
        return vendors;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isMainProcess() {
        return isMainProcess;
    }

    public boolean isPreloadVideo() {
        return isPreloadVideo;
    }

    public boolean isScreenVertical() {
        return isScreenVertical;
    }

    public static class Builder {

        private Context         context;
        private Application     application;
        private String           apkChannel;
        private String           apkDefChannel;//默认渠道
        private boolean          isDebug;
        private IVendor[]        vendors;
        private String           appName;
        private ADStrategy       strategy;
        private int             maxErrorTried;
        /**
         * The only Builder default that is not the Java zero value; call isScreenVertical(false)
         * for landscape.
         */
        private boolean          isScreenVertical = true;
        private String           debugDeviceId;
        private boolean          isPreloadVideo;
        private boolean          isMainProcess;
        private HashMap<String,String> extraData;

        /**
         * Nothing is required: booleans start false except isScreenVertical, maxErrorTried starts
         * at 0 and references start null.
         */
        public Builder(){
            super();
        }

        /**
         * Performs no validation, and each call runs both manager init calls again with a new
         * object.
         */
        public ADSDKBuilder build(){
            return new ADSDKBuilder(this);
        }

        public Builder isDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder isMainProcess(boolean isMainProcess) {
            this.isMainProcess =isMainProcess;
            return this;
        }

        public Builder isPreloadVideo(boolean isPreloadVideo) {
            this.isPreloadVideo = isPreloadVideo;
            return this;
        }

        public Builder isScreenVertical(boolean isScreenVertical) {
            this.isScreenVertical = isScreenVertical;
            return this;
        }

        public Builder setADStrategy(ADStrategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder setADVendorsOrder(IVendor[] vendors) {
            this.vendors = vendors;
            return this;
        }

        public Builder setApkChannel(String channel) {
            this.apkChannel = channel;
            return this;
        }

        public Builder setApkDefaultChannel(String channel) {
            this.apkDefChannel = channel;
            return this;
        }

        public Builder setDebugDeviceId(String debugDeviceId) {
            this.debugDeviceId = debugDeviceId;
            return this;
        }

        @Deprecated
        public Builder setMaxErrorTried(int maxErrorTried) {
            this.maxErrorTried = maxErrorTried;
            return this;
        }

        /**
         * The same Application is stored as both context and application; no other setter fills
         * context.
         */
        public Builder with(Application app) {
            this.context = app;
            this.application = app;
            return this;
        }

        public Builder withAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder withExtraData(HashMap<String,String> extraData) {
            this.extraData = extraData;
            return this;
        }
    }
}
