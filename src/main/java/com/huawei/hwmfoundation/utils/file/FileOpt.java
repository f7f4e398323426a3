/*
 * Wraps java.io.File operations behind IFile: existence and metadata checks, text writes, byte
 * copies, directory creation and listing, deletion, renaming and the app's storage paths. Most
 * instance methods are synchronized on the FileOpt object, so calls through one instance run one
 * at a time; rename and the static recursive deletefile are not synchronized. rmDir with a true
 * flag hands off to deletefile. Most failures are logged through HCLog and turned into a false or
 * null return or dropped, but writeFile and rename throw IllegalArgumentException for bad input.
 */
package com.huawei.hwmfoundation.utils.file;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.hwmlogger.HCLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 文件工具类
 *
 */
public class FileOpt implements IFile {
    private static final String TAG = FileOpt.class.getSimpleName();

    @Override
    public synchronized boolean isExist(String path) {
        File file = new File(path);
        return file.exists();
    }

    @Override
    public synchronized FileInfo getFileinfo(String filepath) {
        // Returns null when the path does not exist, so callers must check before reading the
        // result.
        File file = new File(filepath);
        if (file.exists()) {
            FileInfo info = new FileInfo();
            String filename = file.getName();
            info.setName(filename);
            info.setSize(file.length());
            // The suffix is the text after the last dot: "a.tar.gz" splits into three parts and
            // gives "gz"; "README" or "a." split into one part, so no suffix is set.
            String[] strArray = filename.split("\\.");
            if (strArray.length >= 2) {
                int suffixIndex = strArray.length - 1;
                HCLog.i("FileOpt", strArray[suffixIndex]);
                info.setSuffix(strArray[suffixIndex]);
            }
            return info;
        }
        return null;
    }

    @Override
    public synchronized boolean writeFile(String filepath, String content, String fileEncoding, boolean append) {
        try {
            File file = new File(filepath);
            File dir = file.getParentFile();
            // The parent directory must already exist, because it is never created here; this
            // IllegalArgumentException is not caught by the IOException handler, so it reaches the
            // caller.
            if (!dir.exists()) {
                throw new IllegalArgumentException("failed, no such file or directory, open " + filepath);
            }
            if (content == null) {
                throw new IllegalArgumentException("failed, cannot write null data");
            }
            // A failed createNewFile only skips the log line, because FileWriter below creates a
            // missing file anyway.
            if (!file.exists()) {
                if (file.createNewFile()) {
                    HCLog.i(TAG, "succeed to create new file.");
                }
            }
            // With append true the content goes after the existing bytes; with false the file is
            // truncated first.
            try (FileWriter writer = new FileWriter(filepath, append)) {
                writer.write(content);
            } catch (IOException e) {
                HCLog.e(TAG, "IOException: " + e.toString());
                return false;
            }
            return true;
        } catch (IOException e) {
            HCLog.e(TAG, "[writeFile]: " + e.toString());
            return false;
        }
    }

    @Override
    public synchronized void copyFile(String fromPath, String toPath) {
        if (fromPath == null || toPath == null) {
            return;
        }
        fromPath = fromPath.trim().replace("file://", "");
        toPath = toPath.trim().replace("file://", "");

        File source = new File(fromPath);
        // A missing source returns with nothing copied and nothing logged.
        if (!source.exists()) {
            return;
        }
        File distFile = new File(toPath);
        try {
            // Parent directories are created only when the destination is new; an existing
            // destination is overwritten, since FileOutputStream truncates it.
            if (!distFile.exists()) {
                File parentFile = distFile.getParentFile();
                if (!parentFile.isDirectory()) {
                    boolean mkdirs = parentFile.mkdirs();
                    if (!mkdirs) {
                        HCLog.e(TAG, "mkdirs failed: " + parentFile.getCanonicalPath());
                        if (!distFile.createNewFile()) {
                            HCLog.e(TAG, "createNewFile failed: " + distFile.getCanonicalPath());
                        }
                    }
                }
            }
            try (FileInputStream input = new FileInputStream(source); FileOutputStream output = new FileOutputStream(distFile)) {
                // Copies in 1024-byte chunks and writes only len bytes of each read, so the last,
                // shorter chunk gets no padding.
                byte[] b = new byte[1024];
                int len;
                while ((len = input.read(b)) != -1) {
                    output.write(b, 0, len);
                }
            } catch (IOException e) {
                // Copy errors are logged, not rethrown, so the caller cannot tell a failed copy
                // from a good one.
                HCLog.e(TAG, "IOException: " + e.toString());
            }
        } catch (IOException e) {
            HCLog.e(TAG, "[copyFile]: " + e.toString());
        }
    }

    @Override
    public synchronized boolean mkDir(String dirpath, boolean isDirectory) {
        File file = new File(dirpath);
        // true creates any missing parents as well; false fails when the parent is missing. Both
        // return false if the directory already exists.
        if (isDirectory) {
            return file.mkdirs();
        } else {
            return file.mkdir();
        }
    }

    @Override
    public synchronized File[] listDir(String dirpath) {
        File file = new File(dirpath);
        // listFiles returns null when the path is not a directory or cannot be read.
        return file.listFiles();
    }

    @Override
    public synchronized void rmFile(String filepath) {
        File file = new File(filepath);
        // File.delete fails on a non-empty directory; the failure is only logged.
        if (!file.delete()) {
            HCLog.e(TAG, "[rmFile]: delete failed");
        }
    }

    @Override
    public synchronized void rmDir(String dirPath, boolean isDirectory) {
        // A true flag deletes the whole tree, a false flag the single path, both immediately.
        if (isDirectory) {
            try {
                // A RuntimeException thrown during the recursive delete is logged and swallowed.
                deletefile(dirPath);
            } catch (RuntimeException e) {
                HCLog.e(TAG, "[rmDir]: " + e.toString());
            }
        } else {
            File file = new File(dirPath);
            if (!file.delete()) {
                HCLog.e(TAG, "[rmDir]: delete failed");
            }
        }
    }

    @Override
    public void rename(String fromPath, String destPath) {
        // Null or empty paths throw; a false result from renameTo is not logged.
        if (TextUtils.isEmpty(fromPath)) {
            throw new IllegalArgumentException("source file is not directory or file ");
        }
        if (TextUtils.isEmpty(destPath)) {
            throw new IllegalArgumentException("dest file is not directory or file ");
        }
        try {
            File file = new File(fromPath);
            boolean renamed = file.renameTo(new File(destPath));
            if (renamed) {
                HCLog.i(TAG, "succeed to rename file.");
            }
        } catch (Exception e) {
            HCLog.e(TAG, "rename error");
        }
    }

    /**
     * Depth-first: children are deleted before their directory, because File.delete refuses a
     * non-empty directory. Failed deletes are silent, and this static method is not synchronized.
     */
    public static boolean deletefile(String delpath) {
        File file = new File(delpath);
        if (file.isDirectory()) {
            String[] filelist = file.list();
            for (int i = 0; i < filelist.length; i++) {
                deletefile(delpath + File.separator + filelist[i]);
            }
        }
        boolean delete = file.delete();
        if (delete) {
            HCLog.i(TAG, "succeed to delete file.");
        }
        return true;
    }

    public synchronized String getExternalFilesDir(Context context) {
        if (null == context) {
            return null;
        }
        try {
            String status = Environment.getExternalStorageState();
            // Returns an empty string when external storage is not mounted, but null for a null
            // context or an IOException, so callers must handle both.
            if (!Environment.MEDIA_MOUNTED.equals(status)) {
                return "";
            }
            return context.getExternalFilesDir(null).getCanonicalPath();
        } catch (IOException e) {
            HCLog.i(TAG, "getExternalFilesDir error");
            return null;
        }
    }

    public synchronized String getFilesDirPath(Context context) {
        if (null == context) {
            return null;
        }
        try {
            // The canonical path has symbolic links and relative parts resolved.
            return context.getFilesDir().getCanonicalPath();
        } catch (IOException e) {
            HCLog.e(TAG, "getFilesDirPath error");
            return null;
        }
    }
}
