/*
 * Stand-in for the ad helper module, whose reporting server can't be had here: it keeps the
 * common data and writes each report as one log line instead of sending it.
 */
package com.norrovex.ad.helper;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.TreeMap;

public class ADHelper {
    private static final String TAG = "ADHelper";
    private final HashMap<String, String> commonData = new HashMap<>();

    public void initSDK(Context context, HashMap<String, String> data) {
        commonData.putAll(data);
    }

    public void addExtraData(HashMap<String, String> data) {
        commonData.putAll(data);
    }

    public void starryLog(String event, String msg, HashMap<String, String> params) {
        report("log " + event + " " + msg, params);
    }

    public void submit(HashMap<String, String> params) {
        report("submit", params);
    }

    public void auth(String key, HashMap<String, String> extraData) {
        report("auth " + key, extraData);
    }

    private void report(String what, HashMap<String, String> data) {
        Log.i(TAG, what + " common=" + new TreeMap<>(commonData) + " data=" + data);
    }
}
