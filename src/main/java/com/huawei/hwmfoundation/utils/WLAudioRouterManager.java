/*
 * Follows wired-headset and Bluetooth audio output changes through one shared broadcast receiver
 * and offers a direct query of what is connected now. Registering stores a single callback and
 * subscribes the receiver to five actions. Each handled broadcast updates currentRouteState, and
 * the result is passed to that callback. Unregistering removes the receiver.
 * isHeadSetOrBluetoothConnect reads the system audio and Bluetooth state directly and neither
 * reads nor changes currentRouteState.
 */
package com.huawei.hwmfoundation.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;

import com.huawei.hwmlogger.HCLog;

public class WLAudioRouterManager {

    /**
     * Only one callback is held, so a later register call replaces the earlier listener.
     */
    private AudioRouterNotify mAudioRouterNotify;


    /**
     * 音频设备连接状态
     */
    public enum AudioRouterState {
        STATE_NULL,             // 空
        HEADSET_CONNECTED,      // 外接耳机
        HEADSET_DISCONNECTED,   // 耳机未连接
        BLUETOOTH_CONNECTED,    // 蓝牙已连接
        BLUETOOTH_DISCONNECTED, // 蓝牙未连接
        BLUETOOTH_OFF           // 蓝牙未打开
    }

    /**
     * 耳机或蓝牙连接状态
     */
    public enum AudioDeviceConnection {
        CONNECTION_NULL,      // 空
        CONNECTION_HEADSET,   // 耳机已连接
        CONNECTION_BLUETOOTH  // 蓝牙已连接
    }

    /**
     * Starts at STATE_NULL and then holds the last state set by a broadcast. A broadcast that
     * changes nothing resends the previous value, for example Bluetooth turning on.
     */
    private AudioRouterState currentRouteState = AudioRouterState.STATE_NULL;

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and only once.
     */
    private static class WLAudioRouterManagerHolder {
        private static WLAudioRouterManager routerManager = new WLAudioRouterManager();
    }

    public static WLAudioRouterManager getInstance() {
        return WLAudioRouterManagerHolder.routerManager;
    }

    /**
     * The receiver must have been registered on this context first, because
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver it does not know.
     */
    public void unregisterOutputDevicesChangeObserver(Context ctx) {
        if (null != ctx) {
            ctx.unregisterReceiver(headsetAndBluetoothReceiver);
        }
    }

    /**
     * If either argument is null, nothing is registered and the stored callback stays as it was.
     */
    public void registerOutputDevicesChangeObserver(Context ctx, AudioRouterNotify audioRouterNotify) {
        if (null != ctx && null != audioRouterNotify) {
            mAudioRouterNotify = audioRouterNotify;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
            intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            // Only broadcasters holding the Bluetooth permission are accepted. With a null
            // handler, onReceive runs on the main thread.
            ctx.registerReceiver(headsetAndBluetoothReceiver, intentFilter, "android.permission.BLUETOOTH", null);
        }
    }


    /**
     * A wired headset wins over Bluetooth, so when both are present the result is
     * CONNECTION_HEADSET. A null context returns null, not CONNECTION_NULL.
     */
    public AudioDeviceConnection isHeadSetOrBluetoothConnect(Context ctx) {
        if (null == ctx) {
            return null;
        }
        AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        boolean isWireHeadSetConnected = audioManager.isWiredHeadsetOn();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean isBluetoothHeadSetConnected = false;
        if (bluetoothAdapter != null) {
            int headsetState = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            // Any headset-profile state other than disconnected counts as connected, including
            // connecting and disconnecting.
            isBluetoothHeadSetConnected = headsetState != BluetoothAdapter.STATE_DISCONNECTED;
        }
        AudioDeviceConnection connectType = AudioDeviceConnection.CONNECTION_NULL;
        if (isWireHeadSetConnected) {
            connectType = AudioDeviceConnection.CONNECTION_HEADSET;
        } else if (isBluetoothHeadSetConnected) {
            connectType = AudioDeviceConnection.CONNECTION_BLUETOOTH;
        }
        return connectType;
    }

    private BroadcastReceiver headsetAndBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                HCLog.e("", "intent is null return ");
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                HCLog.e("", "action is null or 0-length return ");
                return;
            }
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra yields MIN_VALUE, which never matches STATE_OFF, so the state
                // stays unchanged but is still reported.
                final int defaultStateValue = Integer.MIN_VALUE;
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, defaultStateValue);
                if (state == BluetoothAdapter.STATE_OFF) {
                    currentRouteState = AudioRouterState.BLUETOOTH_OFF;
                    HCLog.i("", "debug info BLUETOOTH_OFF");
                }
            } else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                final int defaultStateValue = -1;
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, defaultStateValue);
                if (state == BluetoothHeadset.STATE_DISCONNECTED) {
                    currentRouteState = AudioRouterState.BLUETOOTH_DISCONNECTED;
                    HCLog.i("", "debug info BLUETOOTH_DISCONNECTED");
                } else if (state == BluetoothHeadset.STATE_CONNECTED) {
                    currentRouteState = AudioRouterState.BLUETOOTH_CONNECTED;
                    HCLog.i("", "debug info BLUETOOTH_CONNECTED");
                }
            } else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                final int defaultStateValue = -1;
                int state = intent.getIntExtra("state", defaultStateValue);
                // The plug broadcast carries 0 for unplugged and 1 for plugged. Any other value,
                // including the -1 default, leaves the state unchanged and still reaches the
                // callback.
                switch (state) {
                    case 0:
                        currentRouteState = AudioRouterState.HEADSET_DISCONNECTED;
                        HCLog.i("", "debug info HEADSET_DISCONNECTED");
                        break;
                    case 1:
                        currentRouteState = AudioRouterState.HEADSET_CONNECTED;
                        HCLog.i("", "debug info HEADSET_CONNECTED");
                        break;
                }
            } else {
                // The SCO audio and becoming-noisy actions admitted by the filter end here,
                // without a state change or a callback.
                return;
            }
            // The callback is stored before the receiver is registered, so it is set whenever a
            // broadcast arrives.
            mAudioRouterNotify.onNotifyAudioRouterState(currentRouteState);
        }
    };

    public interface AudioRouterNotify {
        void onNotifyAudioRouterState(AudioRouterState audioRouterState);
    }
}
