/*
 * Registers one receiver for screen-on and screen-off broadcasts on the given context, and that
 * receiver only logs the action it gets. Because the receiver is a field, registerListener and
 * unregisterListener must pair up on the same instance. ForegroundServiceTest expects one
 * registered receiver while the service lives and none after it is destroyed.
 */
package com.huawei.hwmfoundation.foregroundservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.hwmlogger.HCLog;

/**
 * Listens for the screen turning on and off while the foreground service runs.
 */
public class ScreenBroadcastManage {
    private static final String TAG = ScreenBroadcastManage.class.getSimpleName();

    private final Context mContext;

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is logged as "null" instead of throwing.
            HCLog.i(TAG, "screen broadcast: " + (intent == null ? null : intent.getAction()));
        }
    };

    public ScreenBroadcastManage(Context context) {
        mContext = context;
    }

    /**
     * 注册屏幕亮灭广播
     */
    public void registerListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mContext.registerReceiver(screenReceiver, filter);
    }

    /**
     * 注销屏幕亮灭广播
     */
    public void unregisterListener() {
        // Android throws IllegalArgumentException when the receiver was never registered, or was
        // already unregistered, so each call must follow exactly one registerListener.
        mContext.unregisterReceiver(screenReceiver);
    }
}
