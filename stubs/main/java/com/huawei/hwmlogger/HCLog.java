/*
 * Stand-in for the product's logger module, which is not available here. It hands every call on
 * to android.util.Log and keeps no files of its own.
 */
package com.huawei.hwmlogger;

import android.util.Log;

/**
 * Logging facade used across the library; each level maps to the android.util.Log call of the
 * same name.
 */
public class HCLog {
    private HCLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
