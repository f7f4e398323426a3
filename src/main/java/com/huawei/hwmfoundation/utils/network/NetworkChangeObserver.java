package com.huawei.hwmfoundation.utils.network;

/**
 * 网络变化通知的监听
 *
 */
public interface NetworkChangeObserver {
    /**
     * 当前网络已经断开
     */
    void onNetworkDisconnected(); // NOSONAR
    /**
     * 当前网络已经连接
     * @param netType 当前网络类型
     */
    void onNetworkConnected(NetworkType netType);
}
