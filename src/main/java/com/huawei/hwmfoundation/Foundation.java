/*
 * Holds process-wide dependency handles in static fields, filled in one step by init and read back
 * through static getters. Four getters (API client, file provider, permission, foreground service)
 * throw IllegalStateException while their field is null, while the rest return the field as is,
 * possibly null, so their callers must check. Logger, thread pool and Java logger handles can be
 * replaced later through setters. The crash reporter and UT handle are assigned only by init,
 * while appid, version and OS name are set only through their own setters and never by init.
 */
package com.huawei.hwmfoundation;

import com.huawei.hwmfoundation.depency.ICrashReportHandle;
import com.huawei.hwmfoundation.depency.IFileProvider;
import com.huawei.hwmfoundation.depency.IForegroundServiceHandle;
import com.huawei.hwmfoundation.depency.IHuaweiApiClientHandle;
import com.huawei.hwmfoundation.depency.IJavaLoggerHandler;
import com.huawei.hwmfoundation.depency.ILoggerHandle;
import com.huawei.hwmfoundation.depency.IPermissionHandle;
import com.huawei.hwmfoundation.depency.IThreadpoolHandle;
import com.huawei.hwmfoundation.depency.IUTHandle;
import com.huawei.hwmfoundation.foregroundservice.HWForegroundServiceManager;

public class Foundation {
    static ILoggerHandle loggerHandle;

    static IJavaLoggerHandler javaLoggerHandler;

    static ICrashReportHandle crashReportHandle;

    static IFileProvider fileProvider;

    static IHuaweiApiClientHandle huaweiApiClientHandle;

    static IPermissionHandle permissionHandle;

    static IThreadpoolHandle threadpoolHandle;

    static IForegroundServiceHandle foregroundServiceHandle;

    static IUTHandle utHandle;

    static String appid;

    private static String version;

    private static String oSName;

    /**
     * Overwrites every handle, including with null; no argument is checked here, so a null file
     * provider or permission handle only surfaces later, when its getter throws.
     */
    public static void init(ICrashReportHandle crashReportHandle, ILoggerHandle loggerHandle, IThreadpoolHandle threadpoolHandle, IHuaweiApiClientHandle huaweiApiClientHandle, IFileProvider fileProvider,
                            IPermissionHandle permissionHandle, IJavaLoggerHandler javaLoggerHandler, IForegroundServiceHandle foregroundServiceHandle, IUTHandle utHandle) {
        Foundation.crashReportHandle = crashReportHandle;
        Foundation.loggerHandle = loggerHandle;
        Foundation.threadpoolHandle = threadpoolHandle;
        Foundation.huaweiApiClientHandle = huaweiApiClientHandle;
        Foundation.fileProvider = fileProvider;
        Foundation.permissionHandle = permissionHandle;
        Foundation.javaLoggerHandler = javaLoggerHandler;
        // A null foreground handle is replaced by the shared HWForegroundServiceManager instance,
        // so after init getForegroundServiceHandle throws only if that instance is itself null.
        Foundation.foregroundServiceHandle = (foregroundServiceHandle == null) ? HWForegroundServiceManager.getInstance() : foregroundServiceHandle;
        Foundation.utHandle = utHandle;
    }


    /**
     * There is no setter for this handle or for the UT handle; only init assigns them, and before
     * init both getters return null.
     */
    public static ICrashReportHandle getCrashReporter() {
        return crashReportHandle;
    }

    /**
     * 获取日志管理Handle
     *
     * @return 日志管理Handle
     */
    public static ILoggerHandle getLogger() {
        return loggerHandle;
    }

    /**
     * 设置日志管理的handle
     *
     * @param commonLogger 日志管理handle
     */
    public static void setLogger(ILoggerHandle commonLogger) {
        // Writes the same field as setLoggerHandle, and getLogger and getLoggerHandle both read
        // it, so the two getter and setter pairs are interchangeable.
        loggerHandle = commonLogger;
    }


    /**
     * 获取线程池管理的handle
     *
     * @return ThreadpoolHandle
     */
    public static IThreadpoolHandle getThreadHandle() {
        return threadpoolHandle;
    }

    /**
     * 设置线程池管理的handle
     *
     * @param threadpoolHandle handle
     */
    public static void setThreadHandle(IThreadpoolHandle threadpoolHandle) {
        Foundation.threadpoolHandle = threadpoolHandle;
    }


    public static IHuaweiApiClientHandle getHuaweiApiClientHandle() {
        // Fails fast instead of returning null, so once init has run with a non-null handle,
        // callers can use the result without a null check.
        if (huaweiApiClientHandle == null) {
            throw new IllegalStateException("you must call 'Injection.init' first, to inject huaweiApiClientHandle");
        }
        return huaweiApiClientHandle;
    }


    public static IFileProvider getFileProvider() {
        if (fileProvider == null) {
            throw new IllegalStateException("you must call 'Injection.init' first, to inject fileProvider");
        }
        return fileProvider;
    }



    public static IPermissionHandle getPermissionHandle() {
        if (permissionHandle == null) {
            throw new IllegalStateException("you must call 'Injection.init' first, to inject permissionHandle");
        }
        return permissionHandle;
    }

    public static IJavaLoggerHandler getJavaLoggerHandler() {
        return javaLoggerHandler;
    }

    public static void setJavaLoggerHandler(IJavaLoggerHandler javaLoggerHandler) {
        Foundation.javaLoggerHandler = javaLoggerHandler;
    }


    public static IForegroundServiceHandle getForegroundServiceHandle() {
        // Before init the field is still null and this throws; after init the fallback usually
        // fills it.
        if (foregroundServiceHandle == null) {
            throw new IllegalStateException("you must call 'Injection.init' first, to inject foregroundServiceHandle");
        }
        return foregroundServiceHandle;
    }

    public static ILoggerHandle getLoggerHandle() {
        return loggerHandle;
    }

    public static void setLoggerHandle(ILoggerHandle loggerHandle) {
        Foundation.loggerHandle = loggerHandle;
    }

    public static IUTHandle getUTHandle() {
        return utHandle;
    }

    public static String getAppid() {
        return appid;
    }

    /**
     * Not touched by init, so getAppid returns null until this is called.
     */
    public static void setAppid(String appid) {
        Foundation.appid = appid;
    }

    public static String getVersion() {
        return version;
    }

    public static void setVersion(String version) {
        Foundation.version = version;
    }

    public static String getOSName() {
        return oSName;
    }

    public static void setoSName(String oSName) {
        Foundation.oSName = oSName;
    }

}
