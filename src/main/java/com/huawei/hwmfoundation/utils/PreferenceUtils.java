/*
 * Stores string values by key in a named SharedPreferences file opened in private mode.
 */
package com.huawei.hwmfoundation.utils;

import android.content.Context;

/**
 * Reads and writes strings in the app's SharedPreferences file of the given name.
 */
public class PreferenceUtils {
    private PreferenceUtils() {
    }

    public static void save(String fileName, String key, String value, Context context) {
        // apply() writes asynchronously, but a read right after returns the new value from the
        // in-memory copy.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String read(String fileName, String key, String defValue, Context context) {
        // Returns defValue when the key is absent.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
