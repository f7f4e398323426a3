/*
 * Plain mutable holder for a notification's title, text, small icon and tap PendingIntent, with no
 * validation. HCNotificationMgr.createNotification takes one with a level, and it also accepts
 * null, still yielding a small icon.
 */
package com.huawei.hwmfoundation.foregroundservice.entity;

import android.app.PendingIntent;

/**
 * Content of the foreground service notification.
 */
public class Message {
    /**
     * Stays null unless set; none of the shown callers set it.
     */
    private PendingIntent intent;

    private String contentTitle;

    private String contentText;

    /**
     * Defaults to 0, which is not a valid resource id; every shown caller sets a real drawable
     * before use.
     */
    private int smallIcon;

    public PendingIntent getIntent() {
        return intent;
    }

    public void setIntent(PendingIntent intent) {
        this.intent = intent;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    /**
     * drawable resource id of the small icon
     */
    public int getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }
}
