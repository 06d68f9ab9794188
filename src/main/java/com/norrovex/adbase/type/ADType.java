/*
 * Ad kinds a loader serves; dialogs can be preloaded, then rendered.
 */
package com.norrovex.adbase.type;

/**
 * 广告类型
 */
public enum ADType {
    SPLASH,
    BANNER,
    REWARD_VIDEO,
    INSERT_SCREEN,
    INSERT_POP,
    DIALOG_BANNER,
    PRELOAD_DIALOG,
    RENDER_DIALOG
}
