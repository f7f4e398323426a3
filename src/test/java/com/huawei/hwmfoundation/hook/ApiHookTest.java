/*
 * Checks that instances from ApiFactory's releasable getter report each call to every listener
 * registered with ApiHookDispatcher, and that the factory reuses and releases instances as
 * expected. The test listener writes start, success and failed reports into the static EVENTS
 * list. DemoApiImpl also writes its own side effects there, so one list shows the order of both.
 * setUp clears EVENTS and registers the listener before each test. tearDown removes the listener
 * and releases the releasable instances, so the next test starts with a fresh instance and a
 * single listener.
 */
package com.huawei.hwmfoundation.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.hook.annotation.HookDisable;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.hook.api.ClearableApi;
import com.huawei.hwmfoundation.hook.api.WithUuidApi;
import com.huawei.hwmfoundation.hook.model.Api;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiHookTest {
    /**
     * Static because DemoApiImpl, its Observable cancellables and the listener all write to it; it
     * outlives each test instance, which is why setUp clears it.
     */
    static final List<String> EVENTS = new ArrayList<>();

    /** An api of the app's own. */
    public interface DemoApi extends ClearableApi {
        /**
         * The expected events show what the hook reports for this method: the value passed to
         * onSuccess, only the code passed to onFailed, and no report at all after onCancel.
         */
        void load(String key, HwmCallback<String> callback);

        Observable<String> stream(String value);

        /**
         * No entry for plain appears in the expected events, so calls to a method with this
         * annotation reach the implementation without any report.
         */
        @HookDisable
        String plain();

        String fail();

        Observable<String> watch(boolean fails);
    }

    static class DemoApiImpl implements DemoApi {
        @Override
        public void load(String key, HwmCallback<String> callback) {
            // The cast means a "cancel" key needs a cancelable callback; since the test expects
            // "cancelled", the callback that arrives here through the hook must still be an
            // HwmCancelableCallBack.
            if ("cancel".equals(key)) {
                ((HwmCancelableCallBack<String>) callback).onCancel();
            } else if (key.isEmpty()) {
                // Gives the failed report; the listener's output "failed DemoApiImpl_load 7" shows
                // the report carries retCode and not the description.
                callback.onFailed(7, "empty key");
            } else {
                callback.onSuccess(key.toUpperCase());
            }
        }

        @Override
        public Observable<String> stream(String value) {
            // Emits one item and completes; the hook reports success with the emitted item, "s" in
            // the test.
            return Observable.create(em -> {
                em.onNext(value);
                em.onComplete();
            });
        }

        @Override
        public String plain() {
            return "plain";
        }

        @Override
        public String fail() {
            // The expected events hold only "start DemoApiImpl_fail", so a thrown exception
            // reaches the caller with no failed report.
            throw new IllegalStateException("broken");
        }

        @Override
        public Observable<String> watch(boolean fails) {
            return Observable.create(em -> {
                // Runs whenever the emitter is disposed: after the error below ends the stream,
                // and when a subscriber disposes a stream that never ends.
                em.setCancellable(() -> EVENTS.add("released"));
                // With fails false nothing is emitted and the stream never terminates; only
                // dispose ends it, which gives "released" and no report.
                if (fails) {
                    // In the expected order "released" comes before the failed report. That report
                    // carries the Throwable's toString, "java.lang.IllegalStateException: lost".
                    em.tryOnError(new IllegalStateException("lost"));
                }
            });
        }

        @Override
        public void onClear() {
            // Reached by releaseApiInstanceReleasable through the hook. "start
            // DemoApiImpl_onClear" therefore comes before "cleared", with no success report after
            // this void method.
            EVENTS.add("cleared");
        }
    }

    /**
     * Used with the four-argument getter. getUuid returning the constructor's uuid lets the test
     * tell which instance it got back.
     */
    static class UuidApi implements ClearableApi, WithUuidApi {
        private final String uuid;

        UuidApi(Application application, String uuid) {
            this.uuid = uuid;
        }

        @Override
        public String getUuid() {
            return uuid;
        }

        @Override
        public void onClear() {
        }
    }

    /**
     * Api names print as the implementing class's simple name, an underscore and the method, for
     * example DemoApiImpl_load.
     */
    private final ApiHookListener listener = new ApiHookListener() {
        @Override
        public void onStart(Api api) {
            EVENTS.add("start " + api.getApiName());
        }

        @Override
        public void onSuccess(Api api, long elapsedTime, Object data) {
            EVENTS.add("success " + api.getApiName() + " " + data);
        }

        @Override
        public void onFailed(Api api, long elapsedTime, Object data) {
            EVENTS.add("failed " + api.getApiName() + " " + data);
        }
    };

    @Before
    public void setUp() {
        // Cleared before registering so that reports and side effects from an earlier test do not
        // carry over into this one.
        EVENTS.clear();
        ApiHookDispatcher.addHookListener(listener);
    }

    @After
    public void tearDown() {
        // Each test instance has its own listener; without removal, earlier listeners would stay
        // in the static list and add duplicate entries to EVENTS.
        ApiHookDispatcher.hookListeners.remove(listener);
        // Makes the next test's getter build a new instance; the "cleared" this adds is wiped in
        // the next setUp.
        ApiFactory.getInstance().releaseApiInstanceReleasable();
    }

    @Test
    public void hookedCallsReachListenersAndReleaseClears() {
        // The result goes through Object and is used only as DemoApi, so the returned object needs
        // to implement the interface but does not have to be a DemoApiImpl.
        DemoApi api = (DemoApi) (Object) ApiFactory.getInstance().getApiReleasableInstance(DemoApiImpl.class, true);
        List<String> results = new ArrayList<>();
        HwmCancelableCallBack<String> callback = new HwmCancelableCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                results.add(result);
            }

            @Override
            public void onFailed(int retCode, String desc) {
                results.add(retCode + " " + desc);
            }

            @Override
            public void onCancel() {
                results.add("cancelled");
            }
        };
        // The three keys cover success, failure and cancellation in that order.
        api.load("abc", callback);
        api.load("", callback);
        api.load("cancel", callback);
        assertEquals("[ABC, 7 empty key, cancelled]", results.toString());
        assertEquals("s", api.stream("s").blockingFirst());
        assertEquals("plain", api.plain());
        // While it has not been released, the same call returns the same instance.
        assertSame(api, ApiFactory.getInstance().getApiReleasableInstance(DemoApiImpl.class, true));

        ApiFactory.getInstance().releaseApiInstanceReleasable();
        // The cancelled load left only a start entry and plain left none. Release added the hooked
        // onClear start and then "cleared".
        assertEquals("[start DemoApiImpl_load, success DemoApiImpl_load ABC, "
                + "start DemoApiImpl_load, failed DemoApiImpl_load 7, start DemoApiImpl_load, "
                + "start DemoApiImpl_stream, success DemoApiImpl_stream s, start DemoApiImpl_onClear, cleared]",
                EVENTS.toString());
        // After release the getter builds a new instance.
        assertNotSame(api, ApiFactory.getInstance().getApiReleasableInstance(DemoApiImpl.class, true));
    }

    @Test
    public void failuresAndReleasesPassThroughTheHook() {
        DemoApi api = (DemoApi) (Object) ApiFactory.getInstance().getApiReleasableInstance(DemoApiImpl.class, true);
        assertThrows(IllegalStateException.class, api::fail);
        api.watch(true).test().assertError(IllegalStateException.class);
        // Disposing the never-ending stream runs the cancellable; no success or failed report
        // follows.
        api.watch(false).test().dispose();
        assertEquals("[start DemoApiImpl_fail, start DemoApiImpl_watch, released, "
                + "failed DemoApiImpl_watch java.lang.IllegalStateException: lost, start DemoApiImpl_watch, released]",
                EVENTS.toString());
    }

    @Test
    public void anotherUuidGivesANewInstanceAndCacheInstancesLastUntilReleased() {
        Application app = RuntimeEnvironment.getApplication();
        ApiFactory factory = ApiFactory.getInstance();
        UuidApi first = factory.getApiReleasableInstance(UuidApi.class, app, "u1", false);
        assertSame(first, factory.getApiReleasableInstance(UuidApi.class, app, "u1", false));
        // A null uuid returns the existing "u1" instance instead of building one.
        assertSame(first, factory.getApiReleasableInstance(UuidApi.class, app, null, false));
        // A different uuid builds a new instance, and that instance carries "u2".
        UuidApi second = factory.getApiReleasableInstance(UuidApi.class, app, "u2", false);
        assertEquals("u2", second.getUuid());
        // From now on "u2" maps to the second instance.
        assertSame(second, factory.getApiReleasableInstance(UuidApi.class, app, "u2", false));

        // A separate cache keyed by class: repeated calls return one object until
        // releaseCacheInstance drops it, after which a new one is built.
        StringBuilder cached = factory.getCacheInstane(StringBuilder.class, null);
        assertSame(cached, factory.getCacheInstane(StringBuilder.class, null));
        factory.releaseCacheInstance(StringBuilder.class);
        assertNotSame(cached, factory.getCacheInstane(StringBuilder.class, null));
    }
}
