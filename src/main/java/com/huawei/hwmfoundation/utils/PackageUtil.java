/*
 * Builds a version string from the installed package info and compares it with the one last saved
 * in the private preferences file "SP_VERSION". Callers check isNewVersion, do their
 * once-per-upgrade work, and then call updateVersion, so that the next check returns false until
 * the package changes.
 */
package com.huawei.hwmfoundation.utils;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.hwmlogger.HCLog;

/**
 * Tells whether the installed app version differs from the one stored at the last update.
 */
public class PackageUtil {
    private static final String TAG = PackageUtil.class.getSimpleName();

    private static final String SP_VERSION = "SP_VERSION";

    private static final String VERSION_KEY = "APP_VERSION_KEY";

    private PackageUtil() {
    }

    public static boolean isNewVersion(Application application) {
        // On first run nothing is stored, so the default "" is compared with, say, "1.2_12" and
        // gives true. If the package info can't be read, getVersion returns "", which equals the
        // default, so a first run then reports false.
        return !getVersion(application).equals(PreferenceUtils.read(SP_VERSION, VERSION_KEY, "", application));
    }

    public static void updateVersion(Application application) {
        // Saving "" after a failed read makes every later successful read look new.
        PreferenceUtils.save(SP_VERSION, VERSION_KEY, getVersion(application), application);
    }

    /**
     * versionName and versionCode joined, or "" when the package can't be read
     */
    private static String getVersion(Application application) {
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            // versionName "1.2" and versionCode 12 give "1.2_12"; a null versionName gives
            // "null_12".
            return info.versionName + "_" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            HCLog.e(TAG, "[getVersion]: " + e.toString());
            return "";
        }
    }
}
