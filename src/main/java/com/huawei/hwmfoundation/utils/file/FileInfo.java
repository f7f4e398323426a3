/*
 * Mutable bean with no validation: size stays 0 and the strings stay null until they are set.
 */
package com.huawei.hwmfoundation.utils.file;

/**
 * Name, size in bytes and suffix of a file, filled by FileOpt.getFileinfo.
 */
public class FileInfo {
    private String name;

    /**
     * A long, so files of 2 GB and more fit.
     */
    private long size;

    private String suffix;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
