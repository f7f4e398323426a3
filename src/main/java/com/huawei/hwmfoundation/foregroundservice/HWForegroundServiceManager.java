/*
 * Runs a bound foreground service: init passes the context and channel settings to
 * HWNotificationManager, start caches the notification there and binds HWForegroundService, and
 * the connection callback then tells the service to show it. A stop can arrive before the bind
 * completes; waitingStop carries it over so the callback stops and unbinds instead of showing the
 * notification. All state lives on one lazily created singleton.
 */
package com.huawei.hwmfoundation.foregroundservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.hwmfoundation.depency.IForegroundServiceHandle;
import com.huawei.hwmfoundation.foregroundservice.entity.Message;
import com.huawei.hwmfoundation.foregroundservice.listener.IServiceStatusListener;
import com.huawei.hwmfoundation.foregroundservice.service.HWForegroundService;
import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;
import java.util.List;

public class HWForegroundServiceManager implements IForegroundServiceHandle {

    private static final String TAG = HWForegroundServiceManager.class.getSimpleName();

    /**
     * Lazily created under the class lock in getInstance.
     */
    private static HWForegroundServiceManager mHWForegroundServiceManager;

    private Context mContext;

    private boolean hasInit = false;

    /**
     * Non-null only between a completed bind and the next stop or disconnect;
     * stopForegroundService uses it to tell whether it can unbind now.
     */
    private HWForegroundService mService;

    /**
     * Set when stop runs before the service has connected, cleared by each start. Example: start,
     * then stop before binding finishes, leaves it true, so onServiceConnected removes the
     * foreground notification and unbinds.
     */
    private boolean waitingStop = false;

    /**
     * In this class listeners are only added, removed, cleared and returned;
     * addStatusChangeListener rejects duplicates.
     */
    private List<IServiceStatusListener> mListeners = new ArrayList<>();

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A null binder leaves mService null, so a later stop only records waitingStop.
            if (service != null) {
                mService = ((HWForegroundService.MyBinder) service).getService();
                if (waitingStop) {
                    mService.stopForeground(true);
                    mContext.unbindService(connection);
                    mService = null;
                } else {
                    mService.startForegroundNotification();
                }
            } else {
                HCLog.e(TAG, "bind HWForegroundService return null binder");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    public static HWForegroundServiceManager getInstance() {
        synchronized (HWForegroundServiceManager.class) {
            if (mHWForegroundServiceManager == null) {
                mHWForegroundServiceManager = new HWForegroundServiceManager();
            }

            return mHWForegroundServiceManager;
        }
    }

    private HWForegroundServiceManager() {
    }

    /**
     * A context given here is needed before any start or stop, because each builds its intent from
     * mContext.
     */
    @Override
    public void init(Context context, String notificationChannelMeeting, String notificationChannelNormal,
        String meetingChannelId, String normalChannelId) {
        if (hasInit) {
            HCLog.i(TAG, "init : hasInit == " + hasInit);
            return;
        }
        mContext = context;
        HWNotificationManager.getInstance()
            .init(mContext, notificationChannelMeeting, notificationChannelNormal, meetingChannelId, normalChannelId);
    }

    @Override
    public void addStatusChangeListener(IServiceStatusListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeListener(IServiceStatusListener listener) {
        if (mListeners.contains(listener)) {
            HCLog.i(TAG, "removeListener the listener has been removed !");
            mListeners.remove(listener);
        }
        HCLog.i(TAG, "removeListener no such listener!");
    }

    public void clearListeners() {
        mListeners.clear();
    }

    public List<IServiceStatusListener> getListeners() {
        return mListeners;
    }

    @Override
    public void startForegroundService(int level) {
        HCLog.i(TAG, "startForegroundService only level " + System.currentTimeMillis());
        // Passing null makes HWNotificationManager fall back to its default notification on the
        // channel chosen by level.
        HWNotificationManager.getInstance().setNotification(null, level);
        waitingStop = false;
        Intent serviceIntent = new Intent(mContext, HWForegroundService.class);
        // BIND_AUTO_CREATE creates the service if needed; the notification is shown later in
        // onServiceConnected, not here.
        mContext.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void startForegroundService(Message message, int level) {
        HCLog.i(TAG, "startForegroundService notification & level " + System.currentTimeMillis());
        HWNotificationManager.getInstance().setNotification(message, level);
        waitingStop = false;
        Intent serviceIntent = new Intent(mContext, HWForegroundService.class);
        mContext.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void stopForegroundService() {
        HCLog.i(TAG, "stopForegroundService");
        Intent stopServiceIntent = new Intent(mContext, HWForegroundService.class);
        if (mService != null) {
            mService.stopForeground(true);
            mContext.unbindService(connection);
            // Cleared so that a second stop does not unbind a connection that is no longer bound.
            mService = null;
        } else {
            // Not bound, so the stop is deferred to onServiceConnected, which also unbinds.
            waitingStop = true;
            HCLog.i(TAG, "stopForegroundService mService is null");
        }
        // Called on both paths so the service is asked to stop even while a bind is still pending.
        mContext.stopService(stopServiceIntent);
    }
}
