package com.norrovex.adbase.type;

/**
 * 广告供应商
 */
public enum ADVendorType {
    CSJ("csj"),
    GDT("gdt"),
    ADMOB("admob"),
    FACEBOOK("facebook");

    private final String vendor;

    ADVendorType(String vendor) {
        this.vendor = vendor;
    }

    /**
     * The lower-case name used in log lines, e.g. "pid-csj".
     */
    public String getVendor() {
        return vendor;
    }
}
