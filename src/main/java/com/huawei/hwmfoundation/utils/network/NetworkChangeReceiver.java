/*
 * Relays the system connectivity broadcast to a shared list of observers through one lazily
 * created receiver instance. registerReceiver attaches that instance to a Context for the
 * connectivity action. Each broadcast asks NetworkUtils for the current type and calls every
 * registered observer: onNetworkDisconnected for NETWORK_NO, onNetworkConnected otherwise. The
 * static observer methods all act on that same instance, so observers can be added before or after
 * the receiver is registered.
 */
package com.huawei.hwmfoundation.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络变化时自动调用此类的回调接口
 *
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * 持有NetworkChangeReceiver唯一实例的内部类
     *<br>
     */
    private static class InstanceHolder {
        private static final NetworkChangeReceiver INSTANCE = new NetworkChangeReceiver();
    }

    /**
     * A copy-on-write list lets onReceive iterate while other threads add or remove observers;
     * each loop walks a snapshot, so it never throws ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<NetworkChangeObserver> mObservers = new CopyOnWriteArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkType networkType = NetworkUtils.getNetworkType(context);
            notifyObservers(networkType);
        }
    }

    /**
     * 注册网络变化广播接收器
     * @param context
     */
    public static void registerReceiver(Context context) {
        if (null == context) {
            return;
        }
        // 网络状态改变的广播监听器
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(InstanceHolder.INSTANCE, filter);
    }

    /**
     * 解除注册网络变化广播接收器
     * @param context
     */
    public static void unregisterReceiver(Context context) {
        if (null == context) {
            return;
        }
        // Android throws IllegalArgumentException if the singleton was not registered on this
        // Context.
        context.unregisterReceiver(InstanceHolder.INSTANCE);
    }

    /**
     * 注册网络变化监听的观察者
     * @param observer NetworkChangeObserver
     */
    public static void registerObserver(NetworkChangeObserver observer) {
        if (observer == null || InstanceHolder.INSTANCE.mObservers == null) {
            return;
        }
        // The contains check keeps an observer from being added twice, so it is called once per
        // broadcast.
        if (!InstanceHolder.INSTANCE.mObservers.contains(observer)) {
            InstanceHolder.INSTANCE.mObservers.add(observer);
        }
    }

    /**
     * 移除网络变化监听的观察者
     * @param observer NetworkChangeObserver
     */

    public static void unregisterObserver(NetworkChangeObserver observer) {
        if (observer == null || InstanceHolder.INSTANCE.mObservers == null) {
            return;
        }
        InstanceHolder.INSTANCE.mObservers.remove(observer);
    }

    private void notifyObservers(NetworkType networkType) {
        if (networkType == NetworkType.NETWORK_NO) {
            for (NetworkChangeObserver observer : mObservers) {
                observer.onNetworkDisconnected();
            }
        } else {
            for (NetworkChangeObserver observer : mObservers) {
                observer.onNetworkConnected(networkType);
            }
        }
    }
}
