/*
 * Adds cancellation as a third outcome beside HwmCallback's success and failure.
 */
package com.huawei.hwmfoundation.callback;

/**
 * Result callback that can also be told the call was cancelled.
 *
 * @param <T> result type
 */
public interface HwmCancelableCallBack<T> extends HwmCallback<T> {
    void onCancel();
}
