/*
 * Two-level logging sink, info and error, each taking a tag and a message.
 */
package com.huawei.hwmfoundation.depency;

/**
 * Logger of the app, used by the routing classes.
 */
public interface IJavaLoggerHandler {
    void i(String tag, String msg);

    void e(String tag, String msg);
}
