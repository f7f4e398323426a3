/*
 * Exposes the uuid an api instance was made for, so instances can be matched to it.
 */
package com.huawei.hwmfoundation.hook.api;

/**
 * An api instance bound to a uuid; ApiFactory builds a new one when another uuid is asked for.
 */
public interface WithUuidApi {
    String getUuid();
}
