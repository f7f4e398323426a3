package com.huawei.hwmfoundation.depency;

import android.app.Activity;

import com.huawei.hwmfoundation.callback.HwmCallback;

/**
 * 华为akid登录处理
 */

public interface IHuaweiApiClientHandle {

    /**
     * connect the Huawei client
     *
     * @param activity activity
     */
    void connect(Activity activity);

    /**
     * is client connected
     *
     * @return boolean
     */
    boolean isClientConnected();

    /**
     * disconnect the client
     */
    void disconnect();

    /**
     * signIn Backend
     *
     * @param callback callback
     */
    void signInBackend(HwmCallback callback);

    /**
     * signIn
     */
    void signIn();

    /**
     * get Push Token
     */
    void getPushToken();

    /**
     * isHuaweiLoginForeground
     *
     * @return boolean
     */
    boolean isHuaweiLoginForeground();

    /**
     * setHuaweiLoginForeground
     *
     * @param state boolean
     */
    void setHuaweiLoginForeground(boolean state);
}
