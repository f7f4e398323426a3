/*
 * Immutable event carrying one action string; ForegroundServiceTest expects it to be posted when
 * the service's task is removed.
 */
package com.huawei.hwmfoundation.eventbus;

/**
 * EventBus event telling subscribers what to do with the float window.
 */
public class FloatWindowState {
    private final String action;

    public FloatWindowState(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
