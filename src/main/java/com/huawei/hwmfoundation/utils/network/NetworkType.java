/*
 * Distinct states for no connection, Wi-Fi, each cellular generation, and an unclassified
 * connection.
 */
package com.huawei.hwmfoundation.utils.network;

/**
 * 网络类型
 */
public enum NetworkType {
    NETWORK_NO,
    NETWORK_WIFI,
    NETWORK_2G,
    NETWORK_3G,
    NETWORK_4G,
    NETWORK_5G,
    NETWORK_UNKNOWN
}
