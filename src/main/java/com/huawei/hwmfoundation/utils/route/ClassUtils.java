/*
 * Scans the installed package's code files and collects class names under the router's root
 * package for RouterMap to bind. It takes the base APK path and any split APK paths from the
 * ApplicationInfo, opens each with DexFile, and filters entries by prefix. The checked exceptions
 * pass straight to the caller, so one unreadable file aborts the whole scan.
 */
package com.huawei.hwmfoundation.utils.route;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.huawei.hwmlogger.HCLog;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the app's own classes from its code files.
 */
public class ClassUtils {
    private static final String TAG = ClassUtils.class.getSimpleName();

    private ClassUtils() {
    }

    /**
     * Names of the classes under RouterMap.ROOT_PACKAGE in the app's base and split code files.
     * InterruptedException is part of the contract RouterMap.bind handles.
     */
    public static Set<String> getFileNameByPackageName(Application application)
            throws PackageManager.NameNotFoundException, IOException, InterruptedException {
        ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(), 0);
        List<String> sourcePaths = new ArrayList<>();
        // The base APK always comes first; split paths follow only when the app is installed as
        // splits.
        sourcePaths.add(info.sourceDir);
        if (info.splitSourceDirs != null) {
            Collections.addAll(sourcePaths, info.splitSourceDirs);
        }
        Set<String> classNames = new HashSet<>();
        for (String path : sourcePaths) {
            // Opening the APK path makes DexFile read its dex contents. An IOException here ends
            // the scan, and the names gathered from earlier paths are dropped with it.
            DexFile dexFile = new DexFile(path);
            try {
                Enumeration<String> entries = dexFile.entries();
                while (entries.hasMoreElements()) {
                    String className = entries.nextElement();
                    // A plain string prefix test, so any class whose name begins with
                    // ROOT_PACKAGE's text matches, including ones in sibling packages that share
                    // that prefix.
                    if (className.startsWith(RouterMap.ROOT_PACKAGE)) {
                        // The set drops a class name that appears in more than one code file.
                        classNames.add(className);
                    }
                }
            } finally {
                // Closed in finally, so the file is released even if enumeration throws.
                dexFile.close();
            }
        }
        HCLog.i(TAG, "route classes found: " + classNames.size());
        return classNames;
    }
}
