package com.huawei.hwmfoundation.depency;

/**
 * Log management handle of the app, handed in through Foundation.init.
 */
public interface ILoggerHandle {
}
