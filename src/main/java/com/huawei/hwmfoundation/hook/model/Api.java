/*
 * Immutable record of one hooked call, handed to each ApiHookListener callback; elapsed times are
 * measured against getStartTime.
 */
package com.huawei.hwmfoundation.hook.model;

/**
 * One hooked api call: its name, its arguments and the time it started.
 */
public class Api {
    private final String apiName;

    /**
     * Stored as passed and not copied, so later changes by the caller show through getArgs.
     */
    private final Object[] args;

    private final long startTime;

    /**
     * The start time is taken here, so the elapsed time counts from the call's creation.
     */
    public Api(String apiName, Object[] args) {
        this.apiName = apiName;
        this.args = args;
        // Wall-clock milliseconds, so an elapsed time taken against it can jump if the system
        // clock is changed mid-call.
        this.startTime = System.currentTimeMillis();
    }

    public String getApiName() {
        return apiName;
    }

    public Object[] getArgs() {
        return args;
    }

    public long getStartTime() {
        return startTime;
    }
}
