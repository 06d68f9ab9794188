/*
 * Read-only view of one vendor's app id, type, and width/height values for banner and dialog in
 * both orientations, plus insert-screen pop.
 */
package com.norrovex.adbase.builder;

import com.norrovex.adbase.type.ADVendorType;

public interface IVendor {

    /**
     * ADVendorBuilder never returns an empty id here, because its constructor rejects one.
     */
    String getAppId();
    int    getBannerHeight();
    int    getBannerLandscapeHeight();
    int    getBannerLandscapeWidth();
    int    getBannerWidth();
    int    getDialogHeight();
    int    getDialogLandscapeHeight();
    int    getDialogLandscapeWidth();
    int    getDialogWidth();
    int    getInsertScreenPopHeight();
    int    getInsertScreenPopWidth();
    ADVendorType getVendorType();
}
