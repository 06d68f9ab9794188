/*
 * Picks ids either in local sequence or by stratified priority.
 */
package com.norrovex.adbase.type;

/**
 * 广告策略：本地优先级 | 分层优先级
 */
public enum ADStrategy {
    LOCAL_SEQUENCE,
    STRATIFIED_PRIORITY
}
