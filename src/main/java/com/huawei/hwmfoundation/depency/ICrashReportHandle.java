package com.huawei.hwmfoundation.depency;

import android.content.Context;

/**
 * Contract for the crash reporting framework: setup, user identification and extra key/value data
 * attached to reports.
 */
public interface ICrashReportHandle {

    /**
     * Description：Initialize the crash reporting framework
     */
    void initCrashReport();

    /**
     * Description：Set user unique identification
     */
    void setUserId(String userId);

    /**
     * Description：自定义额外上报信息
     */
    void putHeaderData(Context context, String key, String value);
}
