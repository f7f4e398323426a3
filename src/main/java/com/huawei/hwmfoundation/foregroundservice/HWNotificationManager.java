/*
 * Owns the notification channels and the notification used by the foreground service. init, run
 * once with a non-null context, records the meeting and normal channel IDs in the static fields,
 * deletes obsolete channels and creates the two channels on Android O and later. setNotification
 * then builds a notification on the channel picked by level and caches it with that channel;
 * getNotification hands back the cache or a default one, and release clears both. The static
 * channel fields are shared by every caller and change only in init.
 */
package com.huawei.hwmfoundation.foregroundservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.hwmfoundation.foregroundservice.entity.Message;
import com.huawei.hwmfoundation.foregroundservice.util.Utils;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 构建Notification提供给外部sdk用于常驻通知，当音视频处于后台或锁屏状态下
 * 可通过常驻通知保证进程唤醒可用
 */
public class HWNotificationManager {
    private static final String TAG = HWNotificationManager.class.getSimpleName();

    /**
     * Holds a channel ID, not a display name; starts at a built-in default and is replaced by init
     * on Android O and later.
     */
    public static String notificationChannelMeeting = "cloudlink_channelId";

    public static String notificationChannelNormal = "cloudlink_channelId_normal";

    private static final String CHANNEL_ID_NONE = "HWNotificationManager_None";

    /**
     * Channel IDs that init deletes; init adds the two built-in defaults when a different meeting
     * channel ID is supplied.
     */
    private static String[] historyChannels = {
        CHANNEL_ID_NONE,
        "my_channel_01",
        "HWNotificationManager_Default",
        "HWNotificationManager_Low"
    };

    private static final String CHANNEL_ID_DEFAULT = "HWNotificationManager_Default";

    private static final String CHANNEL_ID_LOW = "HWNotificationManager_Low";

    private static HWNotificationManager mHWNotificationManager;

    private Context mContext;

    /**
     * Channel of the cached notification; set by setNotification, filled with the normal channel
     * by the default builder when empty, cleared by release.
     */
    private String mChannelId;

    private Notification mNotification;
    private NotificationManager notificationManager;
    /**
     * Set only after a non-null context has been accepted, so a call with a null context can be
     * retried.
     */
    private boolean hasInit = false;

    public static HWNotificationManager getInstance() {
        synchronized (HWNotificationManager.class) {
            if (mHWNotificationManager == null) {
                mHWNotificationManager = new HWNotificationManager();
            }
            return mHWNotificationManager;
        }
    }

    private HWNotificationManager() {
    }

    public boolean hasInit() {
        return hasInit;
    }

    public void init(Context context, @NonNull String notificationChannelMeeting, @NonNull String notificationChannelNormal,
                     String meetingChannelId, String normalChannelId) {
        HCLog.i(TAG, "init start!");
        if (hasInit) {
            HCLog.i(TAG, "init : hasInit == " + hasInit);
            return;
        }
        // Returns before setting hasInit, so the manager stays uninitialised and
        // notificationManager stays null.
        if (context == null) {
            return;
        }
        hasInit = true;
        mContext = context;
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            HCLog.i(TAG, "init : the VERSION is after VERSION_CODES.O !");
            // 渠道id变更时，原有的默认渠道也加入待删除的历史渠道
            if (!HWNotificationManager.notificationChannelMeeting.equals(meetingChannelId)) {
                // Example: with the default meeting ID still in place and a new ID passed, the
                // list grows from four entries to six, so both old default channels are removed.
                List<String> hisList = new ArrayList<>(Arrays.asList(historyChannels));
                hisList.add("cloudlink_channelId");
                hisList.add("cloudlink_channelId_normal");
                historyChannels = hisList.toArray(new String[hisList.size()]);
                HCLog.i(TAG, "init : his" + historyChannels.length);
            }
            HWNotificationManager.notificationChannelMeeting = meetingChannelId;
            HWNotificationManager.notificationChannelNormal = normalChannelId;
            // Deletion runs before creation so a new ID that also appears in the history list is
            // recreated rather than left deleted.
            Utils.deleteHistoryChannels(notificationManager, historyChannels);
            // Here the notificationChannel parameters are the display names, which shadow the
            // static ID fields.
            createNotificationChannel(notificationManager, notificationChannelMeeting, notificationChannelNormal, meetingChannelId, normalChannelId);
        }
    }

    private void createNotificationChannel(NotificationManager notificationManager, String notificationChannelMeeting,
                                           String notificationChannelNormal, String meetingChannelId, String normalChannelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建一个NotificationChannel
            // 创建通知渠道的代码只在第一次执行才有效，一旦通知渠道被创建之后，之后再重新创建通知渠道将无效。
            // 我们没法通过代码来修改通知渠道，这也是Android 官方故意为之的，避免需要和用户交互。

            String mNotificationName = "";

            // Channel names fall back to empty strings when null; the IDs are used as given.
            if(notificationChannelMeeting != null) {
                mNotificationName = notificationChannelMeeting;
            }

            // Each channel is built only when Utils.existedChanel does not report its ID.
            if (!Utils.existedChanel(notificationManager, meetingChannelId)) {
                // 创建一个NotificationChannel
                NotificationChannel channel = new NotificationChannel(meetingChannelId, mNotificationName,
                        NotificationManager.IMPORTANCE_HIGH);
                channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                channel.enableLights(true); // 是否开启指示灯
                channel.enableVibration(true); // 是否震动
                channel.setLightColor(Color.GREEN); // 设置指示灯颜色
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE); // 设置显示模式
                notificationManager.createNotificationChannel(channel);
            }

            if (!Utils.existedChanel(notificationManager, normalChannelId)) {
                String mNormalNotificationName = "";

                if(notificationChannelNormal != null) {
                    mNormalNotificationName = notificationChannelNormal;
                }

                // The normal channel uses low importance, with none of the sound, light or
                // vibration settings applied to the meeting channel.
                NotificationChannel mNormalChannel = new NotificationChannel(normalChannelId, mNormalNotificationName,
                        NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(mNormalChannel);
            }
        }
    }

    /**
     * 设置前台服务通知
     *
     * @param notification 通知内容
     * @param level        通知优先级
     */
    public void setNotification(Message notification, int level) {
        HCLog.i(TAG, " setNotification notification = " + notification + " level = " + level);
        // Example: level 3 selects the meeting channel and level 2 the normal one; the result is
        // cached with the notification for getNotification.
        mChannelId = getChannelId(level);
        mNotification = createNotification(notification, mChannelId);
    }

    /**
     * 创建前台服务通知
     *
     * @param notification 通知内容
     * @param level        通知优先级
     */
    public Notification createNotification(Message notification, int level) {
        HCLog.i(TAG, " setNotification notification = " + notification + " level = " + level);
        // Builds on the channel for level but leaves mChannelId and the cached notification
        // unchanged.
        return createNotification(notification, getChannelId(level));
    }

    public void notify(int notifyId, Message notification, int level) {
        Notification noti = createNotification(notification, getChannelId(level));
        // Needs init to have run, since notificationManager is set only there.
        notificationManager.notify(notifyId, noti);
    }

    /**
     * 创建前台服务通知
     *
     * @param notification 通知内容
     * @param channelId    Channel Id
     */
    private Notification createNotification(Message notification, String channelId) {
        if (notification == null) {
            return getDefaultNotification(channelId);
        }
        HCLog.i(TAG, " getNotification message == " + notification.toString() + " channelId == " + channelId);
        Notification.Builder builder = new Notification.Builder(mContext);
        if (notification.getIntent() != null) {
            builder.setContentIntent(notification.getIntent());
        }
        builder.setContentTitle(notification.getContentTitle());
        builder.setContentText(notification.getContentText());
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(notification.getSmallIcon());
        // High priority and the call category apply to the builder; on Android O and later the
        // channel's importance governs instead.
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setCategory(Notification.CATEGORY_CALL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelId);
        }
        Notification builtNotification = builder.build();
        // Assigned after build, so it replaces whatever default flags the builder set with sound
        // only.
        builtNotification.defaults = Notification.DEFAULT_SOUND;
        return builtNotification;
    }

    /**
     * 提供外部服务加载使用
     */
    public Notification getNotification() {
        if (mNotification == null) {
            // Used when setNotification was never called or release has cleared the cache.
            return getDefaultNotification();
        }
        return mNotification;
    }

    /**
     * 检测通知渠道是否可用
     *
     * @return 是否可用
     */
    public boolean callNotificationEnable() {
        //只有在android 8.0以上 且通知被关闭的情况下才需要去调整打开通知的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Checks only the meeting channel; below Android O there are no channels, so the
            // result is true.
            NotificationChannel channel = notificationManager.getNotificationChannel(notificationChannelMeeting);
            if (channel.getImportance() != NotificationManager.IMPORTANCE_NONE) {
                HCLog.i(TAG, "notification channel is enable");
                return true;
            } else {
                HCLog.i(TAG, "notification channel is diable");
                return false;
            }

        }
        return true;
    }

    /**
     * 释放通知资源
     */
    public void release() {
        HCLog.i(TAG, " release !");
        // After release, getNotification builds a default notification and, with mChannelId
        // cleared, puts it on the normal channel.
        mNotification = null;
        mChannelId = null;
    }

    /**
     * 根据优先级 获取不同的频道
     *
     * @param level 优先级
     * @return channelId
     */
    private String getChannelId(int level) {
        // The logged channel is the previously cached one, not the value returned here.
        HCLog.i(TAG, " getChannelId level == " + level + " ChannelId == " + mChannelId);
        // Levels of 3 or more map to the high-importance meeting channel, every lower level,
        // including negatives, to the normal one.
        if (level >= 3) {
            return notificationChannelMeeting;
        } else {
            return notificationChannelNormal;
        }
    }

    /**
     * Default used when a null message is given; it takes the caller's channel and does not touch
     * mChannelId.
     */
    private Notification getDefaultNotification(String channelId) {
        HCLog.i(TAG, " getDefaultNotification ");
        Notification.Builder builder = new Notification.Builder(mContext);
        String title = "WeLink";
        String text = "进行中";
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setWhen(System.currentTimeMillis());
        // startForeground rejects a notification without a small icon.
        builder.setSmallIcon(android.R.drawable.ic_dialog_info);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelId);
        }
        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_SOUND;
        return notification;
    }

    private Notification getDefaultNotification() {
        HCLog.i(TAG, " getDefaultNotification ");
        // Returns null before init has stored a context.
        if (mContext == null) {
            return null;
        }
        Notification.Builder builder = new Notification.Builder(mContext);
        String title = "WeLink";
        String text = "进行中";
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setWhen(System.currentTimeMillis());
        // startForeground rejects a notification without a small icon.
        builder.setSmallIcon(android.R.drawable.ic_dialog_info);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Falls back to the normal channel and stores it, so later defaults reuse that channel
            // until release.
            if (TextUtils.isEmpty(mChannelId)) {
                mChannelId = notificationChannelNormal;
            }
            builder.setChannelId(mChannelId);
        }
        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_SOUND;
        return notification;
    }

}
