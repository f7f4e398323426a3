package com.huawei.hwmfoundation.depency;

import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

import io.reactivex.Scheduler;

@OpenSdkClass(name = "IThreadpoolHandle")
public interface IThreadpoolHandle {

    /**
     * Starts running in the thread pool.
     *
     * @param runnable Runnable runnable.
     */
    void start(Runnable runnable);

    /**
     * Starts long-time running in the thread pool.
     *
     * @param runnable Runnable runnable.
     */
    void startLongTask(Runnable runnable);

    /**
     * RxJava Scheduler for sub-thread work, meant for subscribeOn or observeOn in reactive chains.
     */
    Scheduler getSubThreadSchedule();
}
