/*
 * Reads one key from a properties file in the app's assets. Every call loads into one shared
 * Properties object, so keys from files read earlier stay visible, and a failed open falls back to
 * them.
 */
package com.huawei.hwmfoundation.utils;

import android.content.Context;

import com.huawei.hwmlogger.HCLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyUtil {
    private static final String TAG = PropertyUtil.class.getSimpleName();

    private static final Properties PROPERTIES = new Properties();

    public static String getValue(Context context, String fileName, String key) {
        if (context == null) {
            return "";
        }
        try (InputStream is = context.getAssets().open(fileName)) {
            PROPERTIES.load(is);
        } catch (IOException e) {
            HCLog.e(TAG, "Exception " + e.toString());
        }
        // This is null when no loaded file defines the key.
        return PROPERTIES.getProperty(key);
    }
}
