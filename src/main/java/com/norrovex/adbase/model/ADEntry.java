package com.norrovex.adbase.model;

import com.norrovex.adbase.type.ADVendorType;

/**
 * A loaded ad and the vendor that served it, handed back to ADLoader.recycleAD.
 */
public class ADEntry {
    private final ADVendorType vendorType;
    private final Object adView;

    public ADEntry(ADVendorType vendorType, Object adView) {
        this.vendorType = vendorType;
        this.adView = adView;
    }

    public ADVendorType getVendorType() {
        return vendorType;
    }

    public Object getAdView() {
        return adView;
    }
}
