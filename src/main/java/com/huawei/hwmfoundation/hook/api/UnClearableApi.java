package com.huawei.hwmfoundation.hook.api;

/**
 * Marks an api kept for the whole process, fetched with ApiFactory.getApiInstance.
 */
public interface UnClearableApi {
}
