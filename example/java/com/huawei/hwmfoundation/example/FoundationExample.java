/*
 * Walks the library through one app session on the Robolectric host, printing what each listener
 * and callback receives. It hands Foundation its thread pool, file provider and logger, then
 * drives the foreground service, an api fetched from ApiFactory, and an activity. Order matters:
 * Foundation.init must run first so that later getters find their handles. The foreground service
 * handle needs the application and channel ids from init before startForegroundService is called.
 * The service is built by Robolectric, and its binder is registered with the shadow application,
 * so the handle's binding reaches that instance.
 */
package com.huawei.hwmfoundation.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.depency.IJavaLoggerHandler;
import com.huawei.hwmfoundation.depency.IThreadpoolHandle;
import com.huawei.hwmfoundation.foregroundservice.entity.Message;
import com.huawei.hwmfoundation.foregroundservice.service.HWForegroundService;
import com.huawei.hwmfoundation.hook.ApiHookDispatcher;
import com.huawei.hwmfoundation.hook.ApiHookListener;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.hook.api.UnClearableApi;
import com.huawei.hwmfoundation.hook.model.Api;
import com.huawei.hwmfoundation.hook.uihook.UiHookDispatcher;
import com.huawei.hwmfoundation.hook.uihook.UiHookListener;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The library in use, as an app would call it, on the Robolectric host:
 * mvn -q test -Dtest=FoundationExample
 */
@RunWith(RobolectricTestRunner.class)
public class FoundationExample {
    /** An api of the app. */
    public interface GreetingApi extends UnClearableApi {
        /**
         * Reports through the callback instead of returning, so the result may arrive on any
         * thread; an empty name reaches onFailed.
         */
        void greet(String name, HwmCallback<String> callback);
    }

    /**
     * Answers synchronously on the caller's thread: onSuccess with "Hello " before the name, or
     * onFailed(400, "no name") when the name is empty. A null name throws NullPointerException at
     * isEmpty.
     */
    static class GreetingApiImpl implements GreetingApi {
        @Override
        public void greet(String name, HwmCallback<String> callback) {
            if (name.isEmpty()) {
                callback.onFailed(400, "no name");
            } else {
                callback.onSuccess("Hello " + name);
            }
        }
    }

    /** A page of the app, woven with UiHook by the build. */
    public static class ExampleActivity extends Activity implements View.OnClickListener {
        /**
         * Only calls super, which Activity enforces by throwing SuperNotCalledException when it is
         * skipped.
         */
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onClick(View view) {
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
        }
    }

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs every task on RxJava's io scheduler; long tasks get no separate pool and go through
        // start as well.
        IThreadpoolHandle threads = new IThreadpoolHandle() {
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
        // Writes info and error lines to standard output, so the run's console shows the library's
        // logging.
        IJavaLoggerHandler logger = new IJavaLoggerHandler() {
            @Override
            public void i(String tag, String msg) {
                System.out.println("log " + tag + ": " + msg);
            }

            @Override
            public void e(String tag, String msg) {
                System.out.println("error " + tag + ": " + msg);
            }
        };
        // Null is passed for every handle the example doesn't use. The foreground service handle
        // is one of them, and FoundationTest expects that null to fall back to
        // HWForegroundServiceManager's singleton, which is what getForegroundServiceHandle returns
        // below. The file provider lambda builds a URI from the authority and the file name
        // without touching the file.
        Foundation.init(null, null, threads, null,
                (context, authority, file) -> Uri.parse("content://" + authority + "/" + file.getName()),
                null, logger, null, null);

        // 1. foreground service; the host creates the service and hands its binder to the binding
        Foundation.getForegroundServiceHandle().init(app, "Meeting", "Normal", "meeting_channel", "normal_channel");
        // create() runs the service's onCreate without starting it. The shadow application is then
        // told to answer a bindService for this component with the service's own binder, so the
        // handle's binding reaches this instance.
        HWForegroundService service = Robolectric.buildService(HWForegroundService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, HWForegroundService.class), service.onBind(null));
        Message message = new Message();
        message.setContentTitle("Weekly meeting");
        message.setContentText("in progress");
        message.setSmallIcon(android.R.drawable.ic_dialog_info);
        // Level 3 selects the first channel id given to init, as ForegroundServiceTest expects for
        // its meeting channel.
        Foundation.getForegroundServiceHandle().startForegroundService(message, 3);
        // The service connection is delivered on the main looper, so the foreground notification
        // exists only after the looper is idled; reading it earlier would find none.
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        System.out.println("foreground notification: " + notification.extras.getString(Notification.EXTRA_TITLE)
                + " on channel " + notification.getChannelId());
        Foundation.getForegroundServiceHandle().stopForegroundService();
        // Stopping takes effect without idling, as ForegroundServiceTest also checks.
        System.out.println("foreground stopped: " + shadowOf(service).isForegroundStopped());

        // 2. a hooked api of the app's own
        ApiHookDispatcher.addHookListener(new ApiHookListener() {
            @Override
            public void onStart(Api api) {
                System.out.println("api start " + api.getApiName());
            }

            @Override
            public void onSuccess(Api api, long elapsedTime, Object data) {
                System.out.println("api success " + api.getApiName() + ": " + data);
            }

            @Override
            public void onFailed(Api api, long elapsedTime, Object data) {
                System.out.println("api failure " + api.getApiName() + ": " + data);
            }
        });
        // The cast through Object compiles whatever getApiInstance declares; if the returned
        // object doesn't implement GreetingApi, this line throws ClassCastException.
        GreetingApi api = (GreetingApi) (Object) ApiFactory.getInstance().getApiInstance(GreetingApiImpl.class, true);
        HwmCallback<String> callback = new HwmCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println("callback: " + result);
            }

            @Override
            public void onFailed(int retCode, String desc) {
                System.out.println("callback failed: " + retCode + " " + desc);
            }
        };
        api.greet("Ada", callback);
        // The empty name takes the failure branch, so the callback prints code 400 with "no name".
        api.greet("", callback);

        // 3. a woven page
        UiHookDispatcher.addHookListener(new UiHookListener() {
            @Override
            public void onPageStart(String pageName) {
                System.out.println("page start " + pageName);
            }

            @Override
            public void onPageClose(String pageName) {
                System.out.println("page close " + pageName);
            }

            @Override
            public void onViewClick(String pageName, String entryName) {
                System.out.println("click " + entryName + " on " + pageName);
            }
        });
        // setup() runs create, start, postCreate, resume and visible, so the page is fully shown
        // before the click.
        ActivityController<ExampleActivity> page = Robolectric.buildActivity(ExampleActivity.class).setup();
        View button = new View(page.get());
        button.setId(android.R.id.button1);
        // onClick is invoked directly with a detached view; there is no touch event or layout,
        // only the view object and its id.
        page.get().onClick(button);
        // destroy() drives onDestroy, closing the page after the click.
        page.destroy();
    }
}
