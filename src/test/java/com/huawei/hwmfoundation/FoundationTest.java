/*
 * Checks that Foundation.init stores each handle it is given and hands back the same instances. It
 * then re-initialises with all nulls: the foreground service getter must fall back to
 * HWForegroundServiceManager's singleton, and the other getters must throw IllegalStateException.
 */
package com.huawei.hwmfoundation;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.huawei.hwmfoundation.depency.IForegroundServiceHandle;
import com.huawei.hwmfoundation.depency.IHuaweiApiClientHandle;
import com.huawei.hwmfoundation.depency.IPermissionHandle;
import com.huawei.hwmfoundation.foregroundservice.HWForegroundServiceManager;

import org.junit.Test;

import java.lang.reflect.Proxy;

public class FoundationTest {
    @SuppressWarnings("unchecked")
    private static <T> T handle(Class<T> type) {
        // Each proxy answers every interface method with null, so it is a distinct instance for
        // assertSame without any behaviour of its own.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> null);
    }

    /**
     * Only IllegalStateException is caught. The AssertionError from fail is not, so a getter that
     * returns normally still fails the test.
     */
    private static void assertThrows(Runnable getter) {
        try {
            getter.run();
            fail("getter should throw while its handle is unset");
        } catch (IllegalStateException expected) {
            // expected
        }
    }

    @Test
    public void initRegistersHandlesAndDefaultsTheForegroundOne() {
        IHuaweiApiClientHandle client = handle(IHuaweiApiClientHandle.class);
        IPermissionHandle permission = handle(IPermissionHandle.class);
        IForegroundServiceHandle foreground = handle(IForegroundServiceHandle.class);
        // The nine positions follow Foundation.init's parameters, with the client, file provider,
        // permission, foreground handle, thread pool and logger placed where their getters read
        // them back.
        Foundation.init(null, null, TestHandles.THREADS, client, TestHandles.FILES, permission, TestHandles.LOGGER,
                foreground, null);
        assertSame(client, Foundation.getHuaweiApiClientHandle());
        assertSame(TestHandles.FILES, Foundation.getFileProvider());
        assertSame(permission, Foundation.getPermissionHandle());
        assertSame(foreground, Foundation.getForegroundServiceHandle());
        assertSame(TestHandles.THREADS, Foundation.getThreadHandle());
        assertSame(TestHandles.LOGGER, Foundation.getJavaLoggerHandler());

        // All nulls; the foreground getter is expected to return the default manager instead of
        // throwing.
        Foundation.init(null, null, null, null, null, null, null, null, null);
        assertSame(HWForegroundServiceManager.getInstance(), Foundation.getForegroundServiceHandle());
        assertThrows(Foundation::getHuaweiApiClientHandle);
        assertThrows(Foundation::getFileProvider);
        assertThrows(Foundation::getPermissionHandle);
        // Set directly, which works because the test shares Foundation's package. It is the only
        // way to make the getter see null, since init replaces null with the default.
        Foundation.foregroundServiceHandle = null;
        assertThrows(Foundation::getForegroundServiceHandle);
    }
}
