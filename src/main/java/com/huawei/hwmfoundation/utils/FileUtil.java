/*
 * Prepares folders and copies asset files out of the app package. The order of use is:
 * createOrExistsDirByName for the destination, then copyAssetsFile or copyAssetsPemFile into it.
 * Failures are logged and turned into a false result or a silent skip rather than thrown.
 */
package com.huawei.hwmfoundation.utils;

import android.content.Context;

import com.huawei.hwmlogger.HCLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Folder and asset helpers for the files the app copies out of its assets.
 */
public class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();

    private FileUtil() {
    }

    /**
     * Makes sure the folder at path exists; name only says what it holds, for the log.
     */
    public static boolean createOrExistsDirByName(Context context, String name, String path) {
        File dir = new File(path);
        // mkdirs runs only when no directory exists yet. If a plain file already sits at path,
        // both checks fail and false is returned.
        boolean exists = dir.isDirectory() || dir.mkdirs();
        HCLog.i(TAG, "dir " + name + " exists: " + exists);
        return exists;
    }

    /**
     * Copies the asset of that name into destDir under the same name.
     */
    public static boolean copyAssetsFile(Context context, String assetName, String destDir) {
        // Try-with-resources closes both streams even when the copy fails. If opening the output
        // fails, the already opened input is still closed.
        try (InputStream in = context.getAssets().open(assetName);
            OutputStream out = new FileOutputStream(new File(destDir, assetName))) {
            // Copies in 1024-byte chunks: a 2500-byte asset takes reads of 1024, 1024 and 452, and
            // then the -1 that ends the loop.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            HCLog.e(TAG, "copyAssetsFile " + assetName + " failed: " + e.toString());
            return false;
        }
    }

    /**
     * Copies every .pem file at the root of the assets into destDir.
     */
    public static void copyAssetsPemFile(Context context, String destDir) {
        try {
            // The empty path lists only the top level of the assets, so files in asset subfolders
            // are never considered.
            String[] names = context.getAssets().list("");
            if (names == null) {
                return;
            }
            for (String name : names) {
                // The suffix match is case-sensitive, so a name ending ".PEM" is skipped.
                if (name.endsWith(".pem")) {
                    // The boolean result is ignored, so one failing file doesn't stop the
                    // remaining ones.
                    copyAssetsFile(context, name, destDir);
                }
            }
        } catch (IOException e) {
            HCLog.e(TAG, "copyAssetsPemFile failed: " + e.toString());
        }
    }

    public static FileInputStream newFileInputStream(String path) throws FileNotFoundException {
        return new FileInputStream(path);
    }
}
