package com.huawei.hwmfoundation.depency;

import android.content.Context;

import com.huawei.hwmfoundation.foregroundservice.entity.Message;
import com.huawei.hwmfoundation.foregroundservice.listener.IServiceStatusListener;

/**
 * Runs a foreground service backed by a persistent notification. The notification channels are
 * prepared by init, and the context stored there is used by every later call.
 */
public interface IForegroundServiceHandle {

    /**
     * if using IForegroundServiceHandle, should init before start
     * @param applicationContext  applicationContext
     * @param meetingNotificationName meetingNotificationName
     * @param normalNotificationName normalNotificationName
     * @param meetingChannelId meetingChannelId
     * @param normalChannelId normalChannelId
     */
    void init(Context applicationContext, String meetingNotificationName, String normalNotificationName,
            String meetingChannelId, String normalChannelId);

    void addStatusChangeListener(IServiceStatusListener listener);

    void removeListener(IServiceStatusListener listener);

    /**
     * use default notification to start
     * @param level level
     */
    void startForegroundService(int level);

    /**
     * use custom notification to start
     * @param notification notification
     * @param level level
     */
    void startForegroundService(Message notification, int level);

    /**
     * If the service has not bound yet, the stop is deferred and applied once the connection
     * arrives.
     */
    void stopForegroundService();
}
