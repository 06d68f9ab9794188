/*
 * Names the two display outcomes passed to printLog.
 */
package com.norrovex.adbase.model;

/**
 * 日志行为
 */
public enum LogKey {
    SHOW_SUCCESS,
    SHOW_FAIL
}
