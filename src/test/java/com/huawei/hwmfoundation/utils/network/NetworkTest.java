/*
 * Drives NetworkChangeReceiver and NetworkUtils with Robolectric's shadowed ConnectivityManager
 * and WifiManager. A connectivity broadcast becomes callbacks on the registered observers. The
 * utility methods classify the active network, read the Wi-Fi address and mask IPv4 addresses.
 * Network state is faked by placing a NetworkInfo on the shadow, and a broadcast reaches the
 * receiver only when the main looper is idled.
 */
package com.huawei.hwmfoundation.utils.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * Every NetworkInfo made here is connected and available, so only type and subtype vary
     * between cases.
     */
    private static NetworkInfo network(int type, int subtype) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                NetworkInfo.State.CONNECTED);
    }

    @Test
    public void connectivityBroadcastReachesObserversWithTheNetworkType() throws java.io.IOException {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        List<String> seen = new ArrayList<>();
        NetworkChangeObserver observer = new NetworkChangeObserver() {
            @Override
            public void onNetworkDisconnected() {
                seen.add("disconnected");
            }

            @Override
            public void onNetworkConnected(NetworkType netType) {
                seen.add(netType.name());
            }
        };
        NetworkChangeReceiver.registerReceiver(app);
        NetworkChangeReceiver.registerObserver(observer);
        // Registering the same observer twice still yields one callback per broadcast, as the
        // expected list shows.
        NetworkChangeReceiver.registerObserver(observer);
        try {
            // A mobile network with the LTE subtype is reported to observers as NETWORK_4G.
            shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // sendBroadcast only queues delivery; idling the main looper runs the receiver before
            // the state is changed again, keeping the two events in order.
            shadowOf(Looper.getMainLooper()).idle();
            // No active network gives onNetworkDisconnected instead of a type.
            shadowOf(cm).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            NetworkChangeReceiver.unregisterObserver(observer);
            NetworkChangeReceiver.unregisterReceiver(app);
        }
        assertEquals("[NETWORK_4G, disconnected]", seen.toString());
        assertFalse(NetworkUtils.isHasNetwork(app));

        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, 0));
        assertEquals(NetworkType.NETWORK_WIFI, NetworkUtils.getNetworkType(app));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The address is given as raw bytes, and getIpAddress returns it in dotted form from the
        // Wi-Fi connection info.
        shadowOf(wifi).setInetAddress(java.net.InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, 1, 20}));
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(wifi);
        assertEquals("192.168.1.20", NetworkUtils.getIpAddress(app));
        // Bluetooth is neither Wi-Fi nor mobile, so the type is NETWORK_UNKNOWN; isHasNetwork is
        // still true because a connected network exists.
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_BLUETOOTH, 0));
        assertEquals(NetworkType.NETWORK_UNKNOWN, NetworkUtils.getNetworkType(app));
        assertTrue(NetworkUtils.isHasNetwork(app));
    }

    @Test
    public void subtypesAndTheirNamesMapToGenerations() {
        assertEquals(NetworkType.NETWORK_2G, NetworkUtils.getNetworkTypeWithInfo(network(0, TelephonyManager.NETWORK_TYPE_GSM)));
        assertEquals(NetworkType.NETWORK_3G, NetworkUtils.getNetworkTypeWithInfo(network(0, TelephonyManager.NETWORK_TYPE_HSPAP)));
        // IWLAN counts as 4G, alongside GSM as 2G and HSPAP as 3G.
        assertEquals(NetworkType.NETWORK_4G, NetworkUtils.getNetworkTypeWithInfo(network(0, TelephonyManager.NETWORK_TYPE_IWLAN)));
        assertEquals(NetworkType.NETWORK_5G, NetworkUtils.getNetworkTypeWithSubtypeName("NR"));
        // Subtype names are matched case-sensitively: cdma-evdo gives 3G, but the same name in
        // capitals gives NETWORK_UNKNOWN.
        assertEquals(NetworkType.NETWORK_4G, NetworkUtils.getNetworkTypeWithSubtypeName("hspa+"));
        assertEquals(NetworkType.NETWORK_3G, NetworkUtils.getNetworkTypeWithSubtypeName("cdma-evdo"));
        assertEquals(NetworkType.NETWORK_UNKNOWN, NetworkUtils.getNetworkTypeWithSubtypeName("CDMA-EVDO"));
    }

    @Test
    public void ipv4AddressesAreMaskedAndOthersDropped() {
        // Only a valid, non-link-local IPv4 address survives, with its last octet replaced by *.
        // An address under 169.254, an octet above 255, or an IPv6 address all give an empty
        // string.
        assertEquals("192.168.10.*", NetworkUtils.processIPV4Addr("192.168.10.254"));
        assertEquals("", NetworkUtils.processIPV4Addr("169.254.1.1"));
        assertEquals("", NetworkUtils.processIPV4Addr("256.1.1.1"));
        assertEquals("", NetworkUtils.processIPV4Addr("fe80::1"));
    }
}
