package com.huawei.hwmfoundation.hook;

import com.huawei.hwmfoundation.hook.model.Api;

/**
 * description  hook 检测
 *
 */
public interface ApiHookListener {


    /**
     * API call start
     */
    void onStart(Api api);

    /**
     * API call success
     *
     * @param api
     * @param elapsedTime
     * @param data
     */
    void onSuccess(Api api, long elapsedTime, Object data);

    /**
     * API call failure
     *
     * @param api
     * @param elapsedTime
     * @param data
     */
    void onFailed(Api api, long elapsedTime, Object data);
}
