/*
 * Two exits of an asynchronous call: a typed result, or an error code with text.
 */
package com.huawei.hwmfoundation.callback;

/**
 * Result callback of an asynchronous api.
 *
 * @param <T> result type
 */
public interface HwmCallback<T> {
    void onSuccess(T result);

    void onFailed(int retCode, String desc);
}
