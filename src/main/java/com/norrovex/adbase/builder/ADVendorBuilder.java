/*
 * Describes one ad vendor account: a required app id and vendor type, six string-keyed maps of
 * String[] ad-unit ids, one per placement, and width/height pairs for banner, dialog and
 * insert-screen pop, plus landscape pairs for banner and dialog. The static builder() method is
 * the only way to get a Builder from outside. Builder setters store values, and build() passes the
 * Builder to the constructor, which copies every field and then throws if the app id or vendor
 * type is missing. The class implements IVendor for the app id, sizes and type, but the six id
 * maps have getters only on this class. A caller holding an IVendor, such as an element of the
 * array given to ADSDKBuilder.Builder.setADVendorsOrder, must cast to reach them.
 */
package com.norrovex.adbase.builder;

import android.text.TextUtils;

import com.norrovex.adbase.type.ADVendorType;

import java.util.HashMap;

/**
 * Any size pair never set stays 0, since the Builder copies Java defaults through unchanged.
 */
public class ADVendorBuilder implements IVendor {

    private String appId;

    //splash adId
    private HashMap<String, String[]> channelSplashIds;
    private HashMap<String, String[]> channelBannerIds;
    private HashMap<String, String[]> channelDialogIds;

    private HashMap<String, String[]> channelVideoIds;
    private HashMap<String, String[]> channelInsertScreenIds;
    private HashMap<String, String[]> channelInsertPopIds;
    private ADVendorType           vendorType;

    private int bannerWidth;
    private int bannerHeight;
    private int dialogWidth;
    private int dialogHeight;
    private int insertScreenPopWidth;
    private int insertScreenPopHeight;

    private int bannerLandscapeWidth;
    private int bannerLandscapeHeight;
    private int dialogLandscapeWidth;
    private int dialogLandscapeHeight;

    private ADVendorBuilder() {
        super();
    }

    /**
     * Fields are copied first so the check below reads the copied values. The maps are shared with
     * the caller by reference.
     */
    public ADVendorBuilder(Builder builder) {
        this.appId       = builder.appId;
        this.channelSplashIds = builder.channelSplashIds;
        this.channelBannerIds = builder.channelBannerIds;
        this.channelDialogIds = builder.channelDialogIds;

        this.channelVideoIds  = builder.channelVideoIds;
        this.channelInsertScreenIds = builder.channelInsertScreenIds;
        this.channelInsertPopIds = builder.channelInsertPopIds;
        this.vendorType    = builder.vendorType;

        this.bannerWidth  = builder.bannerWidth;
        this.bannerHeight = builder.bannerHeight;
        this.dialogWidth  = builder.dialogWidth;
        this.dialogHeight = builder.dialogHeight;
        this.insertScreenPopWidth = builder.insertScreenPopWidth;
        this.insertScreenPopHeight= builder.insertScreenPopHeight;
        this.bannerLandscapeWidth = builder.bannerLandscapeWidth;
        this.bannerLandscapeHeight= builder.bannerLandscapeHeight;
        this.dialogLandscapeWidth = builder.dialogLandscapeWidth;
        this.dialogLandscapeHeight= builder.dialogLandscapeHeight;

        // isEmpty catches both null and "", so setAppId("") fails the same way as never calling
        // setAppId. The vendor type must also be non-null. The exception propagates out of
        // Builder.build().
        if (TextUtils.isEmpty(this.appId)
                || this.vendorType == null) {
            throw new NullPointerException("sdk vendor type and app_id must not be null, please builder it.");
        }
    }

    /**
     * Builder's own constructor is private, so code outside this class obtains a Builder only
     * through this method.
     */
    static public Builder builder() {
        return new Builder();
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public int getBannerHeight() {
        return bannerHeight;
    }

    @Override
    public int getBannerLandscapeHeight() {
        return bannerLandscapeHeight;
    }

    @Override
    public int getBannerLandscapeWidth() {
        return bannerLandscapeWidth;
    }

    @Override
    public int getBannerWidth() {
        return bannerWidth;
    }

    /**
     * Not part of IVendor, and returns null if setChannelBannerIds was never called. The same
     * holds for the other five map getters.
     */
    public HashMap<String, String[]> getChannelBannerIds() {
        return channelBannerIds;
    }

    public HashMap<String, String[]> getChannelDialogIds() {
        return channelDialogIds;
    }

    public HashMap<String, String[]> getChannelInsertPopIds() {
        return channelInsertPopIds;
    }

    public HashMap<String, String[]> getChannelInsertScreenIds() {
        return channelInsertScreenIds;
    }

    public HashMap<String, String[]> getChannelSplashIds() {
        return channelSplashIds;
    }

    public HashMap<String, String[]> getChannelVideoIds() {
        return channelVideoIds;
    }

    @Override
    public int getDialogHeight() {
        return dialogHeight;
    }

    @Override
    public int getDialogLandscapeHeight() {
        return dialogLandscapeHeight;
    }

    @Override
    public int getDialogLandscapeWidth() {
        return dialogLandscapeWidth;
    }

    @Override
    public int getDialogWidth() {
        return dialogWidth;
    }

    @Override
    public int getInsertScreenPopHeight() {
        return insertScreenPopHeight;
    }

    @Override
    public int getInsertScreenPopWidth() {
        return insertScreenPopWidth;
    }

    @Override
    public ADVendorType getVendorType() {
        return vendorType;
    }

    public static class Builder {

        private String appId;

        private HashMap<String, String[]> channelSplashIds;
        private HashMap<String, String[]> channelBannerIds;
        private HashMap<String, String[]> channelDialogIds;
        private HashMap<String, String[]> channelVideoIds;
        private HashMap<String, String[]> channelInsertScreenIds;
        private HashMap<String, String[]> channelInsertPopIds;

        private ADVendorType vendorType;

        private int bannerWidth;
        private int bannerHeight;
        private int dialogWidth;
        private int dialogHeight;
        private int insertScreenPopWidth;
        private int insertScreenPopHeight;

        private int bannerLandscapeWidth;
        private int bannerLandscapeHeight;
        private int dialogLandscapeWidth;
        private int dialogLandscapeHeight;

        /**
         * Private, which forces construction through ADVendorBuilder.builder().
         */
        private Builder() {
            super();
        }

        /**
         * Can throw NullPointerException when appId is empty or vendorType is null; see the
         * constructor check.
         */
        public ADVendorBuilder build() {
            return new ADVendorBuilder(this);
        }

        public Builder setAppId(String id) {
            this.appId = id;
            return this;
        }

        /**
         * Sets the portrait banner pair only. Landscape values come from setHorizontalBannerWH and
         * stay 0 otherwise.
         */
        public Builder setBannerWH(int width, int height) {
            this.bannerWidth  = width;
            this.bannerHeight = height;
            return this;
        }

        public Builder setChannelBannerIds(HashMap<String, String[]> channelBannerIds) {
            this.channelBannerIds = channelBannerIds;
            return this;
        }

        public Builder setChannelDialogIds(HashMap<String, String[]> channelDialogIds) {
            this.channelDialogIds = channelDialogIds;
            return this;
        }

        public Builder setChannelInsertPopIds(HashMap<String, String[]> channelInsertPopIds) {
            this.channelInsertPopIds = channelInsertPopIds;
            return this;
        }

        public Builder setChannelInsertScreenIds(HashMap<String, String[]> channelInsertScreenIds) {
            this.channelInsertScreenIds = channelInsertScreenIds;
            return this;
        }

        public Builder setChannelSplashIds(HashMap<String, String[]> channelSplashIds) {
            this.channelSplashIds = channelSplashIds;
            return this;
        }

        public Builder setChannelVideoIds(HashMap<String, String[]> channelVideoIds) {
            this.channelVideoIds = channelVideoIds;
            return this;
        }

        public Builder setDialogWH(int width, int height) {
            this.dialogWidth = width;
            this.dialogHeight= height;
            return this;
        }

        /**
         * Fills the fields returned by getBannerLandscapeWidth and getBannerLandscapeHeight.
         */
        public Builder setHorizontalBannerWH(int width, int height) {
            this.bannerLandscapeWidth = width;
            this.bannerLandscapeHeight= height;
            return this;
        }

        /**
         * Fills the fields returned by getDialogLandscapeWidth and getDialogLandscapeHeight.
         */
        public Builder setHorizontalDialogWH(int width, int height) {
            this.dialogLandscapeWidth = width;
            this.dialogLandscapeHeight= height;
            return this;
        }

        /**
         * The insert-screen pop has a single size pair, with no landscape counterpart.
         */
        public Builder setInsertScreenPopWH(int width, int height) {
            this.insertScreenPopWidth = width;
            this.insertScreenPopHeight= height;
            return this;
        }

        public Builder setVendorType(ADVendorType vendorType) {
            this.vendorType = vendorType;
            return this;
        }
    }
}
