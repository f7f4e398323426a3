package com.huawei.hwmfoundation.depency;

/**
 * Permission handle of the app, handed in through Foundation.init.
 */
public interface IPermissionHandle {
}
