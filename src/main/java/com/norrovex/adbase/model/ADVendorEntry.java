package com.norrovex.adbase.model;

import com.norrovex.adbase.type.ADVendorType;

/**
 * One position id, the vendor that serves it and its jump chance in [0, 100].
 */
public class ADVendorEntry {
    private ADVendorType vendorType;
    private String posId;
    private int jump;

    public ADVendorEntry(ADVendorType vendorType, String posId, int jump) {
        this.vendorType = vendorType;
        this.posId = posId;
        this.jump = jump;
    }

    public ADVendorType getVendorType() {
        return vendorType;
    }

    public String getPosId() {
        return posId;
    }

    public int getJump() {
        return jump;
    }
}
