/*
 * Stores objects as Gson JSON strings in one private SharedPreferences file and reads them back
 * into a given class.
 */
package com.norrovex.adbase.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps objects as JSON in the SDK's SharedPreferences.
 */
public class ADSPUtils {
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private ADSPUtils(Context context) {
        preferences = context.getSharedPreferences("starry_ad_sdk", Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new wrapper over the same named file; no instance is cached.
     */
    public static ADSPUtils getInstance(Context context) {
        return new ADSPUtils(context);
    }

    public void putObject(String key, Object object) {
        // apply() updates memory at once and writes to disk later, so a read right after sees the
        // value.
        preferences.edit().putString(key, gson.toJson(object)).apply();
    }

    /**
     * Null when nothing is kept under the key.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.fromJson(json, clazz);
    }
}
