/*
 * Debounces clicks. isFastClick returns true while less than interval ms (default 1000) have
 * passed since the last accepted click. Rejected clicks leave lastClickTime unchanged.
 */
package com.huawei.hwmfoundation.utils;

/**
 * 防止快速点击
 */
public class FastClickJudge {
    private long lastClickTime = 0;

    private long interval = 1000;

    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A time earlier than lastClickTime is accepted and becomes the new baseline.
        if (time > lastClickTime && (time - lastClickTime) < interval) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 设置单位是ms
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }
}
