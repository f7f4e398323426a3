/*
 * Sends headset, Bluetooth and noisy-audio broadcasts to an observer registered with
 * WLAudioRouterManager. It then checks which states the observer received and what the connection
 * query returns. It also checks that ShareUtil's mail, mail-with-file and SMS helpers start the
 * expected intents, and that they return false when there is no context or no activity handles the
 * intent. Robolectric records each started activity so the test can read it back.
 */
package com.huawei.hwmfoundation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;

import com.huawei.hwmfoundation.TestHandles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioAndShareTest {
    @Test
    public void headsetAndBluetoothBroadcastsReachTheNotify() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH");
        List<WLAudioRouterManager.AudioRouterState> states = new ArrayList<>();
        WLAudioRouterManager manager = WLAudioRouterManager.getInstance();
        // Each state the manager passes on is added to the list in the order the broadcasts were
        // handled.
        manager.registerOutputDevicesChangeObserver(app, states::add);
        // A plug state of 1 maps to HEADSET_CONNECTED.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        app.sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_CONNECTED));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        // The expected list has no entry for this broadcast.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // Broadcasts are delivered on the main looper, so the list stays empty until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        manager.unregisterOutputDevicesChangeObserver(app);
        assertEquals("[HEADSET_CONNECTED, BLUETOOTH_CONNECTED, BLUETOOTH_OFF]", states.toString());

        // The headset broadcast above does not change this answer; the query returns HEADSET only
        // after the AudioManager's wired-headset flag is set.
        assertEquals(WLAudioRouterManager.AudioDeviceConnection.CONNECTION_NULL, manager.isHeadSetOrBluetoothConnect(app));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        assertEquals(WLAudioRouterManager.AudioDeviceConnection.CONNECTION_HEADSET, manager.isHeadSetOrBluetoothConnect(app));
    }

    @Test
    public void sharingStartsTheMatchingIntent() {
        Application app = RuntimeEnvironment.getApplication();
        TestHandles.init();
        assertTrue(ShareUtil.shareToMail("subject", "body", app));
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail intent uses ACTION_SENDTO with a bare "mailto:" URI and puts the body in
        // EXTRA_TEXT.
        assertEquals("mailto:", mail.getDataString());
        assertEquals("body", mail.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(ShareUtil.shareToMailWithFile("subject", "body", app, "/tmp/log.zip"));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // Sending a file starts a chooser that wraps an ACTION_SEND intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The file is shared as a content URI from the library's file-provider authority, with the
        // file name as the path.
        assertEquals(Uri.parse("content://com.huawei.hwmfoundation.fileprovider/log.zip"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        assertTrue(ShareUtil.shareToMessage("hello", app));
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        // The message text goes in the "sms_body" extra of an "smsto:" intent.
        assertEquals("hello", sms.getStringExtra("sms_body"));
        // A null context gives false and starts nothing.
        assertFalse(ShareUtil.shareToMail("subject", "body", null));
        // no app handles the intent
        shadowOf(app).checkActivities(true);
        // With activity checking on, starting an unresolved intent fails; the helper reports that
        // failure as false instead of throwing.
        assertFalse(ShareUtil.shareToMessage("hello", app));
    }
}
