/*
 * Answers whether some activity on the device can handle an intent by asking the package manager
 * for matching activities and checking that the list is non-empty. A null context is logged and
 * gives false.
 */
package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.huawei.hwmlogger.HCLog;

import java.util.List;

public class ActivityUtil {
    private static final String TAG = ActivityUtil.class.getSimpleName();

    public static boolean isIntentAvailable(Context context, Intent intent) {
        if(context == null){
            HCLog.e(TAG , "isIntentAvailable context is null " );
            return false;
        }

        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }
}
