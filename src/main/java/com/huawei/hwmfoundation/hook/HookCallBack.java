/*
 * Wraps an HwmCallback so each result reaches the caller first and then reaches the hook listeners
 * through ApiHookDispatcher, tagged with the stored Api.
 */
package com.huawei.hwmfoundation.hook;

import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.hook.model.Api;

/**
 * 包装类，用于hook callback 类型的api
 *
 * @param <T>
 */
public class HookCallBack<T> implements HwmCallback<T>, HwmCancelableCallBack<T> {

    private Api api;
    private HwmCallback hwmCallback;

    /**
     * constructor
     *
     * @param api         api
     * @param hwmCallback hwmCallback
     */
    public HookCallBack(Api api, HwmCallback hwmCallback) {
        this.api = api;
        this.hwmCallback = hwmCallback;
    }

    @Override
    public void onSuccess(T data) {
        if (hwmCallback != null) {
            // Hook listeners are notified only when a wrapped callback exists, and only after that
            // callback has handled the result.
            hwmCallback.onSuccess(data);

            /**
             * 分发success
             */
            ApiHookDispatcher.dispatchSuccess(api, data);
        }
    }

    @Override
    public void onFailed(int errCode, String errMsg) {
        if (hwmCallback != null) {
            // The failure payload given to the listeners is the error code alone, boxed as an
            // Integer; errMsg is not passed on.
            hwmCallback.onFailed(errCode, errMsg);
            /**
             * 分发failed
             */
            ApiHookDispatcher.dispatchFailed(api, errCode);
        }
    }

    @Override
    public void onCancel() {
        // Cancellation reaches the wrapped callback only if it is cancelable, and it is never
        // reported to hook listeners.
        if (hwmCallback != null && (hwmCallback instanceof HwmCancelableCallBack)) {
            ((HwmCancelableCallBack) hwmCallback).onCancel();
        }

    }
}
