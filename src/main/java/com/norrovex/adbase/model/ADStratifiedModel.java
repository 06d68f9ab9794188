/*
 * Holds the stratified configuration: one list of vendor entries per ad type, plus a tag string
 * and a close flag.
 */
package com.norrovex.adbase.model;

import java.util.List;

/**
 * 分层广告配置实体类, kept as JSON by ADSPUtils.
 */
public class ADStratifiedModel {
    public List<ADVendorEntry> splashIds;
    public List<ADVendorEntry> bannerIds;
    public List<ADVendorEntry> videoIds;
    public List<ADVendorEntry> insertScreenIds;
    public List<ADVendorEntry> insertPopIds;
    public List<ADVendorEntry> dialogIds;
    public String adTag;
    public boolean adClose;
}
