package com.huawei.hwmfoundation.hook.api;

/**
 * An api that ApiFactory.releaseApiInstanceReleasable can release.
 */
public interface ClearableApi {
    /**
     * Called when the instance is released.
     */
    void onClear();
}
