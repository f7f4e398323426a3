/*
 * Shared setup for the tests. It provides small thread, logger and file provider handles for
 * Foundation.init, and clears private static singleton fields by reflection so each test starts
 * without instances built in an earlier one.
 */
package com.huawei.hwmfoundation;

import android.net.Uri;

import com.huawei.hwmfoundation.depency.IFileProvider;
import com.huawei.hwmfoundation.depency.IJavaLoggerHandler;
import com.huawei.hwmfoundation.depency.IThreadpoolHandle;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;

/**
 * The app's side for the tests: small handles handed to Foundation.init, and a reset of the
 * library's singletons, which outlive Robolectric's per-test application.
 */
public final class TestHandles {
    /**
     * Schedules on RxJava's io scheduler, whose threads are named with the RxCachedThreadScheduler
     * prefix; AbsCacheTest relies on that name to tell which thread delivered a value.
     */
    public static final IThreadpoolHandle THREADS = new IThreadpoolHandle() {
        @Override
        public void start(Runnable runnable) {
            Schedulers.io().scheduleDirect(runnable);
        }

        @Override
        public void startLongTask(Runnable runnable) {
            start(runnable);
        }

        @Override
        public Scheduler getSubThreadSchedule() {
            return Schedulers.io();
        }
    };

    /**
     * Drops every message so test output stays quiet.
     */
    public static final IJavaLoggerHandler LOGGER = new IJavaLoggerHandler() {
        @Override
        public void i(String tag, String msg) {
        }

        @Override
        public void e(String tag, String msg) {
        }
    };

    /**
     * Builds a content URI from the authority and the file name alone; the file need not exist.
     */
    public static final IFileProvider FILES = (context, authority, file) ->
            Uri.parse("content://" + authority + "/" + file.getName());

    private TestHandles() {
    }

    /**
     * Foundation.init with the test's handles and the default foreground handle.
     */
    public static void init() {
        // The foreground service argument is null, so the default manager is used, as
        // ForegroundServiceTest needs.
        Foundation.init(null, null, THREADS, null, FILES, null, LOGGER, null, null);
    }

    /**
     * setAccessible opens private fields. The field must be static, since set with a null target
     * throws NullPointerException for an instance field.
     */
    public static void reset(Class<?> owner, String staticField) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, null);
    }
}
