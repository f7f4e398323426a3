package com.huawei.hwmfoundation.foregroundservice.listener;

import android.content.Intent;

/**
 * description service生命周期监听接口
 *
 */
public interface IServiceStatusListener {
    /**
     * service Oncreate回调
     *
     */
    void onCreate();

    /**
     * service onDestroy回调
     *
     */
    void onDestroy();

    /**
     * service onStartCommand回调
     *
     * @param intent intent
     * @param flags flags
     * @param startId startId
     * @return id
     */
    int onStartCommand(Intent intent, int flags, int startId);
}
