/*
 * Provides static helpers: a null-or-empty list check, plus lookup and deletion of notification
 * channels by id through NotificationManager.
 */
package com.huawei.hwmfoundation.foregroundservice.util;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.huawei.hwmlogger.HCLog;

import io.reactivex.annotations.NonNull;

import java.util.List;

/**
 * 工具类
 */
public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    /**
     * 是否为空
     *
     * @param list list
     * @return list为null或无元素时返回true
     */
    public static boolean isEmpty(List list) {
        // Treats null the same as an empty list, so callers need no separate null check.
        return list == null || list.size() == 0;
    }

    /**
     * 删除历史通知渠道
     *
     * @param notificationManager notificationManager
     * @param channels 待删除的渠道id
     */
    public static void deleteHistoryChannels(NotificationManager notificationManager, String[] channels) {
        // Each id triggers its own full scan of the registered channels; the array itself must not
        // be null.
        for (String channel : channels) {
            deleteNoNumberNotification(notificationManager, channel);
        }
    }

    /**
     * 删除指定id的通知渠道
     *
     * @param notificationManager notificationManager
     * @param newChannelId        id
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void deleteNoNumberNotification(@NonNull NotificationManager notificationManager, String newChannelId) {
        // getNotificationChannels exists only from API 26, so callers must check the version; the
        // TargetApi annotation only silences lint.
        final List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();
        if (isEmpty(notificationChannels)) {
            return;
        }

        for (NotificationChannel notificationChannel : notificationChannels) {
            if (notificationChannel.getId() == null) {
                continue;
            }

            // Only the first channel with a matching id is deleted, after which the method
            // returns; a null id matches nothing and ends with the not-found log.
            if (newChannelId != null && notificationChannel.getId().equals(newChannelId)) {
                HCLog.i(TAG, "deleteNoNumberNotification: " + notificationChannel.getId());
                notificationManager.deleteNotificationChannel(notificationChannel.getId());
                return;
            }

            HCLog.d(TAG, "continue");
        }

        HCLog.i(TAG, "deleteNoNumberNotification: no channel found !");
    }

    /**
     * 指定id的通知渠道是否存在
     *
     * @param notificationManager notificationManager
     * @param newChannelId id
     * @return 存在时返回true
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static boolean existedChanel(NotificationManager notificationManager, String newChannelId) {
        boolean result = false;
        final List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();
        // A linear scan that stops at the first id equal to newChannelId; channels with a null id
        // are skipped, and a null newChannelId never matches, so the result stays false.
        for (NotificationChannel notificationChannel : notificationChannels) {
            if (notificationChannel.getId() != null && notificationChannel.getId().equals(newChannelId)) {
                HCLog.i(TAG, "founded channel: " + notificationChannel.getId());
                result = true;
                break;
            }
        }

        return result;
    }

}
