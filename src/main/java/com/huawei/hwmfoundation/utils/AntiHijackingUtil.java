/*
 * Checks whether the app's own process is in the foreground, and whether the keyguard restricts
 * input. checkActivity gets a foreground process name from getCurrentPkgName and compares it with
 * the context's package name. isReflectScreen asks the keyguard manager directly.
 */
package com.huawei.hwmfoundation.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;

import com.huawei.hwmlogger.HCLog;

import java.lang.reflect.Field;
import java.util.List;

public class AntiHijackingUtil {
    static final String TAG = AntiHijackingUtil.class.getSimpleName();

    public static boolean checkActivity(Context context) {
        if (context == null) {
            return false;
        }

        String runningActivityPackageName = getCurrentPkgName(context);
        if (runningActivityPackageName != null) {
            return runningActivityPackageName.equals(context.getPackageName());
        }
        return false;
    }

    /**
     * Looks up the processState field of RunningAppProcessInfo by reflection. It then takes the
     * first running process with IMPORTANCE_FOREGROUND whose processState equals 2. It returns ""
     * when the field cannot be found and null when no process matches.
     */
    private static String getCurrentPkgName(Context context) {
        ActivityManager.RunningAppProcessInfo currentInfo = null;
        Field field = null;
        int startTaskToFront = 2;
        String pkgName = null;
        try {
            field= ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (NoSuchFieldException e) {
            HCLog.e(TAG, "getDeclaredField error " +e);
        }

        if (field == null) {
            HCLog.e(TAG, "field is wrong ");
            return "";
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (int i = 0; i < appProcesses.size(); i++) {
            ActivityManager.RunningAppProcessInfo appProcessInfo = appProcesses.get(i);
            if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // Boxed so that a failed reflective read stays null and the process is skipped
                // rather than compared.
                Integer state = null;
                try {
                    state = field.getInt(appProcessInfo);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    HCLog.e(TAG, "[getCurrentPkgName]: " + e.toString());
                }
                if (state != null && state == startTaskToFront) {
                    currentInfo = appProcessInfo;
                    break;
                }
            }
        }
        if (currentInfo != null) {
            // The process name stands in for the package name; checkActivity counts only an exact
            // equals match.
            pkgName = currentInfo.processName;
        } else {
            HCLog.e(TAG, "currentInfo is null");
        }
        return pkgName;
    }

    /**
     * Returns what inKeyguardRestrictedInputMode reports, for example true while the lock screen
     * is shown; a null context gives false.
     */
    public static boolean isReflectScreen(Context context) {
        if (context == null) {
            return false;
        }
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return mKeyguardManager.inKeyguardRestrictedInputMode();

    }

}
