/*
 * Looks up a string entry in the calling application's manifest meta-data. It returns null for a
 * null context, and an empty string when the package lookup fails, there is no meta-data bundle,
 * or the key is missing.
 */
package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.huawei.hwmlogger.HCLog;

public class MetaData {

    private static final String TAG = MetaData.class.getSimpleName();

    public static String getMetaDataValue(Context context, String key) {
        if (null == context) {
            return null;
        }

        String values = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != applicationInfo.metaData) {
                // A key that maps to a non-string value also yields the empty default.
                values = applicationInfo.metaData.getString(key, "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            HCLog.e(TAG, "[getMetaDataValue]: " + e.toString());
        }
        return values;
    }
}
