/*
 * Static entry points that forward every call unchanged to the single HWNotificationManager
 * instance, so callers share its channels, cached notification and init state without holding a
 * reference. init must run before the notification calls, because the notification manager only
 * gets its context there.
 */
package com.huawei.hwmfoundation.foregroundservice;

import android.app.Notification;
import android.content.Context;

import com.huawei.hwmfoundation.foregroundservice.entity.Message;

/**
 * 构建Notification提供给外部sdk用于常驻通知，当音视频处于后台或锁屏状态下
 * 可通过常驻通知保证进程唤醒可用，具体实现委托给{@link HWNotificationManager}
 */
public class HCNotificationMgr {

    /**
     * Private so the class is used only through its static methods.
     */
    private HCNotificationMgr() {
    }

    public static void init(Context context, String notificationChannelMeeting, String notificationChannelNormal,
        String meetingChannelId, String normalChannelId) {
        HWNotificationManager.getInstance()
            .init(context, notificationChannelMeeting, notificationChannelNormal, meetingChannelId, normalChannelId);
    }

    /**
     * 主要创建常驻通知
     */
    public static void setNotification(Message notification, int level) {
        HWNotificationManager.getInstance().setNotification(notification, level);
    }

    /**
     * Unlike setNotification, returns a fresh notification for the level without caching it for
     * getNotification.
     */
    public static Notification createNotification(Message notification, int level) {
        return HWNotificationManager.getInstance().createNotification(notification, level);
    }

    public static void notify(int notifyId, Message notification, int level) {
        HWNotificationManager.getInstance().notify(notifyId, notification, level);
    }

    public static Notification getNotification() {
        return HWNotificationManager.getInstance().getNotification();
    }

    /**
     * 释放常驻通知
     */
    public static void release() {
        HWNotificationManager.getInstance().release();
    }

    /**
     * Reports the notification manager's init flag, which stays false if init was given a null
     * context.
     */
    public static boolean hasInit() {
        return HWNotificationManager.getInstance().hasInit();
    }
}
