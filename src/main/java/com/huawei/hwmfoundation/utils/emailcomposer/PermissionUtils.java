package com.huawei.hwmfoundation.utils.emailcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils {
    private static int currentCallbackId = 0;

    /**
     * 检查权限
     * @param context
     * @param requestPermission
     * @return
     */
    public static boolean hasPermission(Context context, String requestPermission) {
        // A null context or a null or empty permission reports the permission as not held.
        if (null == context || null == requestPermission || requestPermission.isEmpty()) {
            return false;
        }
        // Below Android M, permissions are granted at install, so any non-empty permission counts
        // as held there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = context.checkSelfPermission(requestPermission);
            if (PackageManager.PERMISSION_GRANTED == permission) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 负责申请权限，申请结果通过onRequestPermissionsResult回调
     *
     * @param curActivity
     * @param callbackId
     * @param permission
     */
    public static void requestPermission(Activity curActivity, int callbackId, String permission) {
        requestPermissions(curActivity, callbackId, new String[]{permission});
    }

    /**
     * 主要负责申请权限，功能同上使用字符串数组形参只是调用时使用数组作为参数
     *
     * @param curActivity
     * @param callbackId
     * @param permissions
     */
    public static void requestPermissions(Activity curActivity, int callbackId, String[] permissions) {
        // The counter is bumped even when no request is made. callbackId is the request code that
        // onRequestPermissionsResult receives.
        PermissionUtils.currentCallbackId++;
        if(curActivity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            curActivity.requestPermissions(permissions, callbackId);
        }
    }
}
