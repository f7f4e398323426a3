/*
 * Drives HWForegroundService and the notification helpers on Robolectric. The first test records
 * the service lifecycle, listener calls and EventBus events in one list, and checks start and stop
 * through the binding, including a stop asked before the binding is delivered. The second checks
 * which channel each notification level uses, the fallback notification, and the
 * notification-enabled check. setUp clears the singletons and re-initialises Foundation so state
 * from earlier tests can't leak in.
 */
package com.huawei.hwmfoundation.foregroundservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.TestHandles;
import com.huawei.hwmfoundation.depency.IForegroundServiceHandle;
import com.huawei.hwmfoundation.eventbus.FloatWindowState;
import com.huawei.hwmfoundation.foregroundservice.entity.Message;
import com.huawei.hwmfoundation.foregroundservice.listener.IServiceStatusListener;
import com.huawei.hwmfoundation.foregroundservice.service.HWForegroundService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForegroundServiceTest {
    /**
     * One list for listener calls and EventBus events, so their order can be checked together.
     */
    private final List<String> events = new ArrayList<>();

    private Application app;

    private NotificationManager notificationManager;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Clears the singletons so they are rebuilt against this test's application and not an
        // earlier one.
        TestHandles.reset(HWNotificationManager.class, "mHWNotificationManager");
        TestHandles.reset(HWForegroundServiceManager.class, "mHWForegroundServiceManager");
        app = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A channel that exists before init, so the second test can check that init removes it.
        notificationManager.createNotificationChannel(
                new NotificationChannel("my_channel_01", "old", NotificationManager.IMPORTANCE_LOW));
        TestHandles.init();
    }

    private static Message message(String title) {
        Message message = new Message();
        message.setContentTitle(title);
        message.setContentText(title + " text");
        message.setSmallIcon(android.R.drawable.ic_dialog_info);
        return message;
    }

    @Subscribe
    public void onFloatWindowState(FloatWindowState state) {
        events.add("event " + state.getAction());
    }

    @Test
    public void serviceGoesForegroundWithThePreparedNotificationAndStops() {
        IForegroundServiceHandle handle = Foundation.getForegroundServiceHandle();
        // The meeting and normal channel ids, which the second test shows get high and low
        // importance.
        handle.init(app, "Meeting", "Normal", "meeting", "normal");
        handle.addStatusChangeListener(new IServiceStatusListener() {
            @Override
            public void onCreate() {
                events.add("create");
            }

            @Override
            public void onDestroy() {
                events.add("destroy");
            }

            @Override
            public int onStartCommand(Intent intent, int flags, int startId) {
                events.add("start " + startId);
                return 0;
            }
        });
        // startCommand with flags 0 and startId 4 produces the "start 4" entry in the event list.
        ServiceController<HWForegroundService> controller =
                Robolectric.buildService(HWForegroundService.class).create().startCommand(0, 4);
        HWForegroundService service = controller.get();
        ShadowService shadowService = shadowOf(service);
        // Makes the shadow application answer bindService for this component with the service's
        // own binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, HWForegroundService.class), service.onBind(null));
        // The service registers one receiver while it lives; destroy has to remove it, as checked
        // at the end.
        assertEquals(1, shadowOf(app).getRegisteredReceivers().size());

        // a stop asked before the binding arrives is applied when it does
        handle.startForegroundService(1);
        handle.stopForegroundService();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowService.isForegroundStopped());
        assertNotNull(shadowOf(app).getNextStoppedService());
        // A second stop with nothing running must not throw.
        handle.stopForegroundService();

        // Level 3 uses the meeting channel, as the channel assertion below expects.
        handle.startForegroundService(message("Conference"), 3);
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowService.getLastForegroundNotification();
        assertEquals("Conference", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Conference text", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("meeting", notification.getChannelId());
        assertFalse(shadowService.isForegroundStopped());
        handle.stopForegroundService();
        // Stop applies immediately, without idling the looper.
        assertTrue(shadowService.isForegroundStopped());
        handle.stopForegroundService();
        // Only one connection is unbound even after two stops; the repeated stop doesn't unbind
        // again.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());

        // Registered only around onTaskRemoved, so just that event is recorded. Unregistering in
        // finally keeps the process-wide default bus free of this test object.
        EventBus.getDefault().register(this);
        try {
            service.onTaskRemoved(null);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Removing the task makes the service stop itself.
        assertTrue(shadowService.isStoppedBySelf());
        controller.destroy();
        assertEquals(0, shadowOf(app).getRegisteredReceivers().size());
        // The full expected order: create, the start command, the float window event from task
        // removal, and destroy last.
        assertEquals("[create, start 4, event close_float_window_and_end_conf_action, destroy]", events.toString());
    }

    @Test
    public void notificationsUseTheChannelOfTheirLevel() {
        // Init on HCNotificationMgr directly, without going through the foreground service handle.
        HCNotificationMgr.init(app, "Meeting", "Normal", "meeting", "normal");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notificationManager.getNotificationChannel("meeting").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_LOW, notificationManager.getNotificationChannel("normal").getImportance());
        // Init deletes the channel created in setUp.
        assertNull(notificationManager.getNotificationChannel("my_channel_01"));

        // Level 2 goes to the normal channel, while level 3 below goes to the meeting channel.
        assertEquals("normal", HCNotificationMgr.createNotification(message("low"), 2).getChannelId());
        HCNotificationMgr.notify(7, message("high"), 3);
        Notification posted = shadowOf(notificationManager).getNotification(7);
        assertEquals("high", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("meeting", posted.getChannelId());

        // With nothing set, a fallback notification with a default title is built on the normal
        // channel and still has a small icon.
        Notification fallback = HCNotificationMgr.getNotification();
        assertEquals("WeLink", fallback.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("normal", fallback.getChannelId());
        assertNotNull(fallback.getSmallIcon());
        // A null message is accepted and still gets a small icon.
        assertNotNull(HCNotificationMgr.createNotification(null, 3).getSmallIcon());
        // After setNotification, getNotification returns the set message's notification; release
        // goes back to the fallback.
        HCNotificationMgr.setNotification(message("set"), 5);
        assertEquals("set", HCNotificationMgr.getNotification().extras.getString(Notification.EXTRA_TITLE));
        HCNotificationMgr.release();
        assertEquals("WeLink", HCNotificationMgr.getNotification().extras.getString(Notification.EXTRA_TITLE));

        assertTrue(HWNotificationManager.getInstance().callNotificationEnable());
        // Lowering the meeting channel to no importance must turn callNotificationEnable false, so
        // the check follows that channel.
        notificationManager.getNotificationChannel("meeting").setImportance(NotificationManager.IMPORTANCE_NONE);
        assertFalse(HWNotificationManager.getInstance().callNotificationEnable());
    }
}
