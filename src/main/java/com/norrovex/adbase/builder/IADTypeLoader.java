/*
 * Contract for a vendor-specific ad loader: start its SDK from shared settings, load an ad, and
 * recycle a loaded entry.
 */
package com.norrovex.adbase.builder;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.type.ADType;

/**
 * loadAD declares its own unbounded Callback type parameter, so each call may pass a callback of
 * any type.
 */
public interface IADTypeLoader {
    void initSDK(Context context, ADSDKBuilder builder);
    <Callback> void  loadAD(ADType type, Activity activity, ViewGroup container,
                            int viewWidth, int viewHeight,
                            String posId, Callback callback);

    void recycleAD(ADEntry item);
}
