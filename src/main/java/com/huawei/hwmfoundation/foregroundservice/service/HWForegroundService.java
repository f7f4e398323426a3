/*
 * Runs an Android service that, on Android O and later, promotes itself to the foreground at
 * creation using a notification from HWNotificationManager. It relays its create, start and
 * destroy callbacks to the IServiceStatusListener list held by HWForegroundServiceManager. It owns
 * a ScreenBroadcastManage, registering it in onCreate and unregistering it in onDestroy. Binding
 * returns a binder that exposes this instance. When the app's last task is removed, the service
 * stops itself and posts a FloatWindowState event on the default EventBus.
 */
package com.huawei.hwmfoundation.foregroundservice.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.huawei.hwmfoundation.eventbus.FloatWindowState;
import com.huawei.hwmfoundation.foregroundservice.HWForegroundServiceManager;
import com.huawei.hwmfoundation.foregroundservice.HWNotificationManager;
import com.huawei.hwmfoundation.foregroundservice.ScreenBroadcastManage;
import com.huawei.hwmfoundation.foregroundservice.listener.IServiceStatusListener;
import com.huawei.hwmfoundation.foregroundservice.util.Utils;
import com.huawei.hwmlogger.HCLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * description 前台服务
 *
 */

public class HWForegroundService extends Service {
    private static final String TAG = HWForegroundService.class.getSimpleName();

    /**
     * Created and registered in onCreate; onDestroy relies on it being set in order to unregister
     * the receiver.
     */
    private ScreenBroadcastManage screenBroadcastManage;

    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundNotification();
        }

        // Listeners are notified only when the manager's list is non-null and non-empty, after the
        // foreground promotion and before the screen receiver is registered.
        if (!Utils.isEmpty(HWForegroundServiceManager.getInstance().getListeners())) {
            List<IServiceStatusListener> listeners = HWForegroundServiceManager.getInstance().getListeners();
            for (IServiceStatusListener listener : listeners) {
                listener.onCreate();
            }
        }

        registerScreenListener();

        HCLog.i(TAG, " start OnCreate ");
    }

    /**
     * 设置监听的广播
     */
    private void registerScreenListener() {
        screenBroadcastManage = new ScreenBroadcastManage(this);
        screenBroadcastManage.registerListener();
    }

    @Override
    public IBinder onBind(Intent intent) {
        HCLog.i(TAG, " start onBind ");

        // Each bind returns a fresh binder whose getService hands back this instance directly,
        // which a client in the same process can use.
        return new MyBinder();
    }


    public class MyBinder extends Binder {
        /**
         * 获取当前Service的实例
         *
         * @return 当前Service的实例
         */
        public HWForegroundService getService() {
            return HWForegroundService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass result is only logged; the system receives START_NOT_STICKY, so a killed
        // service is not recreated until it is started again.
        HCLog.i(TAG, " onStartCommand + " + super.onStartCommand(intent, flags, startId));
        for (IServiceStatusListener listener : HWForegroundServiceManager.getInstance().getListeners()) {
            listener.onStartCommand(intent, flags, startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        HCLog.i(TAG, " onTaskRemoved ");

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        // A null task list is ignored; only an empty list, meaning no task of this app remains,
        // stops the service and posts the close event.
        if (tasks != null && tasks.size() == 0) {
            HCLog.i(TAG, "close service since all tasks removed ");
            stopSelf();
            EventBus.getDefault().post(new FloatWindowState("close_float_window_and_end_conf_action"));
        }
    }

    @Override
    public void onDestroy() {
        HCLog.i(TAG, " onDestroy ");
        // The notification is removed first, then listeners are told, the notification manager is
        // released and the screen receiver is unregistered, all before the superclass runs.
        stopForeground(true);   // 删除前台

        if (!Utils.isEmpty(HWForegroundServiceManager.getInstance().getListeners())) {
            List<IServiceStatusListener> listeners = HWForegroundServiceManager.getInstance().getListeners();
            for (IServiceStatusListener listener : listeners) {
                listener.onDestroy();
            }
        }

        HWNotificationManager.getInstance().release();
        screenBroadcastManage.unregisterListener();
        super.onDestroy();
    }

    /**
     * 以前台通知的方式启动服务
     */
    public void startForegroundNotification() {
        HCLog.i(TAG, "HWM Service startForegroundNotification " + System.currentTimeMillis());

        try {
            Notification notification = HWNotificationManager.getInstance().getNotification();
            // A null notification leaves the service out of the foreground; any exception from
            // building or posting it is logged and swallowed so onCreate carries on.
            if (notification != null) {
                startForeground(110, notification);
            }
        } catch (Exception ex) {
            HCLog.e(TAG, " startForegroundNotification error");
        }
    }
}
