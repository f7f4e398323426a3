/*
 * Contract for string-path file operations, implemented by FileOpt; the isDirectory flags on mkDir
 * and rmDir choose recursive behaviour over single-level behaviour.
 */
package com.huawei.hwmfoundation.utils.file;

import java.io.File;

/**
 * 文件iface
 *
 */
public interface IFile {
    boolean isExist(String filepath);

    FileInfo getFileinfo(String filepath);

    boolean writeFile(String filepath, String content, String encoding, boolean isAppend);

    void copyFile(String srcPath, String descPath);

    boolean mkDir(String dirPath, boolean isDirectory);

    File[] listDir(String dirPath);

    void rmFile(String dirPath);

    void rmDir(String dirPath, boolean isDirectory);

    void rename(String oldname, String newname);
}
