/*
 * Classifies the active connection and finds the device's local IPv4 address using Android's
 * connectivity and Wi-Fi services and the network-interface list. getNetworkType reads the active
 * NetworkInfo. For mobile links it maps the numeric subtype to a generation and falls back to
 * matching the subtype name when no code matches. getIpAddress prefers a VPN address on tun0 or
 * ppp0, then the Wi-Fi address on a Wi-Fi link, and otherwise the first usable interface address.
 * Every candidate must pass isIPV4Addr, and processIPV4Addr masks the last octet so logs show only
 * part of an address.
 */
package com.huawei.hwmfoundation.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.hwmlogger.HCLog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 网络状态相关工具类。
 *
 */
public class NetworkUtils {

    static final String TAG = NetworkUtils.class.getSimpleName();

    /**
     * Throwing blocks instantiation even through reflection; every member is static.
     */
    private NetworkUtils() {
        throw new UnsupportedOperationException("not support new NetworkUitls!");
    }

    /**
     * 获取当前活跃的网络
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        if (null == context) {
            return null;
        }

        ConnectivityManager cm =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active, which callers treat as no connection.
        return cm.getActiveNetworkInfo();
    }

    /**
     * 判断网络是否已经连接
     */
    public static boolean isHasNetwork(Context context) {
        return getNetworkType(context) != NetworkType.NETWORK_NO;
    }

    /**
     * 当前网络类型
     */
    public static NetworkType getNetworkType(Context context) {
        // Returns null rather than NETWORK_NO for a null context, so callers comparing against
        // NETWORK_NO see a different value in that case.
        if (null == context) {
            return null;
        }

        // Stays NETWORK_NO when there is no active network or it is not available; an available
        // type other than Wi-Fi or mobile becomes NETWORK_UNKNOWN.
        NetworkType netType = NetworkType.NETWORK_NO;
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info != null && info.isAvailable()) {
            HCLog.i(TAG, "getNetworkType type:" + info.getType()
                    + ", subtype:" + info.getSubtype()
                    + ", subtypename:" + info.getSubtypeName());
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = NetworkType.NETWORK_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                netType = getNetworkTypeWithInfo(info);
            } else {
                netType = NetworkType.NETWORK_UNKNOWN;
            }
        }

        return netType;
    }

    /**
     * 根据NetworkInfo的subtype获取网络类型
     */
    public static NetworkType getNetworkTypeWithInfo(NetworkInfo info) {
        // Numeric subtype checks run first, 4G before 3G before 2G. Only a code in none of these
        // sets falls through to name matching, so a link whose code is listed nowhere, such as a
        // 5G one, is classified by its name, for example "NR".
        if (is4GNetworkWithSubtype(info.getSubtype())) {
            return NetworkType.NETWORK_4G;
        } else if (is3GNetworkWithFirstSubtype(info.getSubtype())
                || is3GNetworkWithSecondSubtype(info.getSubtype())
                || is3GNetworkWithThirdSubtype(info.getSubtype())) {
            return NetworkType.NETWORK_3G;
        } else if (is2GNetworkWithFirstSubtype(info.getSubtype())
                || is2GNetworkWithSecondSubtype(info.getSubtype())) {
            return NetworkType.NETWORK_2G;
        } else {
            return getNetworkTypeWithSubtypeName(info.getSubtypeName());
        }
    }

    /**
     * 是否4G网络
     */
    private static boolean is4GNetworkWithSubtype(int subtype) {
        // IWLAN is counted as 4G along with LTE.
        if (subtype == TelephonyManager.NETWORK_TYPE_LTE
                || subtype == TelephonyManager.NETWORK_TYPE_IWLAN) {
            return true;
        }

        return false;
    }

    /**
     * 3g网络第一个取值范围
     */
    private static boolean is3GNetworkWithFirstSubtype(int subtype) {
        if (subtype == TelephonyManager.NETWORK_TYPE_EVDO_A
                || subtype == TelephonyManager.NETWORK_TYPE_TD_SCDMA
                || subtype == TelephonyManager.NETWORK_TYPE_EVDO_0) {
            return true;
        }

        return false;
    }

    /**
     * 3g网络第二个取值范围
     */
    private static boolean is3GNetworkWithSecondSubtype(int subtype) {
        if (subtype == TelephonyManager.NETWORK_TYPE_UMTS
                || subtype == TelephonyManager.NETWORK_TYPE_HSUPA
                || subtype == TelephonyManager.NETWORK_TYPE_HSDPA) {
            return true;
        }

        return false;
    }

    /**
     * 3g网络第三个取值范围
     */
    private static boolean is3GNetworkWithThirdSubtype(int subtype) {
        if (subtype == TelephonyManager.NETWORK_TYPE_EVDO_B
                || subtype == TelephonyManager.NETWORK_TYPE_HSPA
                || subtype == TelephonyManager.NETWORK_TYPE_HSPAP
                || subtype == TelephonyManager.NETWORK_TYPE_EHRPD) {
            return true;
        }

        return false;
    }

    /**
     * 2g网络第一个取值范围
     */
    private static boolean is2GNetworkWithFirstSubtype(int subtype) {
        if (subtype == TelephonyManager.NETWORK_TYPE_GSM
                || subtype == TelephonyManager.NETWORK_TYPE_GPRS
                || subtype == TelephonyManager.NETWORK_TYPE_CDMA) {
            return true;
        }

        return false;
    }

    /**
     * 2g网络第二个取值范围
     */
    private static boolean is2GNetworkWithSecondSubtype(int subtype) {
        if (subtype == TelephonyManager.NETWORK_TYPE_EDGE
                || subtype == TelephonyManager.NETWORK_TYPE_1xRTT
                || subtype == TelephonyManager.NETWORK_TYPE_IDEN) {
            return true;
        }

        return false;
    }

    /**
     * 根据Subtype name获取network type
     */
    public static NetworkType getNetworkTypeWithSubtypeName(String subtypeName) {
        // Checks run 2G, 3G, 4G, then 5G and the first match wins; a name matching none gives
        // NETWORK_UNKNOWN.
        if (is2GNetworkWithSubtypeName(subtypeName)) {
            return NetworkType.NETWORK_2G;
        } else if (is3GNetworkWithFirstSubtypeName(subtypeName)
                || is3GNetworkWithSecondSubtypeName(subtypeName)) {
            return NetworkType.NETWORK_3G;
        } else if (is4GNetworkWithSubtypeName(subtypeName)) {
            return NetworkType.NETWORK_4G;
        } else if (is5GNetworkWithSubtypeName(subtypeName)) {
            return NetworkType.NETWORK_5G;
        } else {
            return NetworkType.NETWORK_UNKNOWN;
        }
    }

    /**
     * 是否2G网络,通过subtype Name
     */
    private static boolean is2GNetworkWithSubtypeName(String subtypeName) {
        // Each name helper compares the whole name ignoring case, except for the cdma prefix test
        // in the 3G helper.
        if (subtypeName.equalsIgnoreCase("GSM")
                || subtypeName.equalsIgnoreCase("GPRS")
                || subtypeName.equalsIgnoreCase("EDGE")
                || subtypeName.equalsIgnoreCase("2g")) {
            return true;
        }

        return false;
    }

    /**
     * 是否3G网络第一个取值范围通过subtype name
     */
    private static boolean is3GNetworkWithFirstSubtypeName(String subtypeName) {
        // startsWith is case-sensitive, so lowercase names beginning with "cdma" match here, while
        // "CDMA2000" in capitals is caught by equalsIgnoreCase in the next method.
        if (subtypeName.startsWith("cdma") || subtypeName.equalsIgnoreCase("UMTS")
                || subtypeName.equalsIgnoreCase("1xRTT")
                || subtypeName.equalsIgnoreCase("EHRPD")) {
            return true;
        }

        return false;
    }

    /**
     * 是否3G网络第二个取值范围通过subtype name
     */
    private static boolean is3GNetworkWithSecondSubtypeName(String subtypeName) {
        if (subtypeName.equalsIgnoreCase("HSUPA")
                || subtypeName.equalsIgnoreCase("HSDPA")
                || subtypeName.equalsIgnoreCase("HSPA")
                || subtypeName.equalsIgnoreCase("3g")
                || subtypeName.equalsIgnoreCase("TD-SCDMA")
                || subtypeName.equalsIgnoreCase("WCDMA")
                || subtypeName.equalsIgnoreCase("CDMA2000")) {
            return true;
        }

        return false;
    }

    /**
     * 是否4G网络,通过subtype name
     */
    private static boolean is4GNetworkWithSubtypeName(String subtypeName) {
        // HSPA+ is grouped with 4G here, whereas the numeric path counts HSPAP as 3G.
        if (subtypeName.equalsIgnoreCase("LTE")
                || subtypeName.equalsIgnoreCase("UMB")
                || subtypeName.equalsIgnoreCase("HSPA+")
                || subtypeName.equalsIgnoreCase("4g")
                || subtypeName.equalsIgnoreCase("LTE_CA")) {
            return true;
        }

        return false;
    }

    /**
     * 是否5G网络,通过subtype name
     */
    private static boolean is5GNetworkWithSubtypeName(String subtypeName) {
        if (subtypeName.equalsIgnoreCase("5G")
                || subtypeName.equalsIgnoreCase("NR")) {
            return true;
        }

        return false;
    }

    /**
     * 获取当前的IP地址 如果是vpn:先取出tun ip地址，再获取ppp的ip地址 如果是wifi 则返回wifi的ip地址 如果是有线网络，则返回有线的ip地等
     */
    public static String getIpAddress(Context context) {
        // A VPN address takes priority over the active network type, so with a tunnel up its
        // address is returned even on Wi-Fi.
        String vpnIp = getVpnIP();
        if (!TextUtils.isEmpty(vpnIp)) {
            // Only the masked form is logged; the full address is returned.
            HCLog.i(TAG, "getIpAddress vpn: [" + processIPV4Addr(vpnIp) + "]");
            return vpnIp;
        }

        NetworkInfo info = getActiveNetworkInfo(context);
        // The network must be both connected and available; otherwise an empty string, not null,
        // is returned.
        if ((info != null) && (info.isConnected()) && (info.isAvailable())) {
            HCLog.i(TAG, "getIpAddress network type is " + info.getType());
            // WIFI
            if (info.getType() == android.net.ConnectivityManager.TYPE_WIFI) {
                return getWiFiIP(context);
            } else {// 有线
                // Every non-Wi-Fi type, mobile included, takes the interface scan in
                // getEthernetIP.
                return getEthernetIP();
            }
        }
        HCLog.e(TAG, " getIpAddress error info is null or not connect or not available ");
        return "";
    }

    /**
     * 获取VPN的IP地址，当VPN连接上时调用
     */
    private static String getVpnIP() {
        Enumeration<NetworkInterface> en = null;
        String ipaddress = null;
        String pppIP = null;
        String tunIP = null;
        try {
            // On a SocketException en stays null and the method returns null, which getIpAddress
            // treats like having no VPN.
            en = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            HCLog.e(TAG, e.toString());
        }
        if (null == en) {
            return null;
        }

        NetworkInterface intf = null;
        Enumeration<InetAddress> enumIpAddr = null;
        InetAddress inetAddress = null;
        while (en.hasMoreElements()) {
            intf = en.nextElement();
            enumIpAddr = intf.getInetAddresses();
            // Lower-casing with a fixed English locale keeps the name comparison independent of
            // the device locale.
            String lower_name = intf.getName().toLowerCase(Locale.ENGLISH);
            // Only the exact names ppp0 and tun0 are examined.
            if (lower_name.equals("ppp0") || lower_name.equals("tun0")) {
                while (enumIpAddr.hasMoreElements()) {
                    inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        ipaddress = inetAddress.getHostAddress();
                        if (isIPV4Addr(ipaddress)) {
                            // A later IPv4 address on the same interface overwrites an earlier
                            // one, so the last one seen per interface is kept.
                            if (lower_name.equals("ppp0")) {
                                pppIP = ipaddress;
                                HCLog.d(TAG, " ppp0 Ip is " + pppIP);
                            } else if (lower_name.equals("tun0")) {
                                tunIP = ipaddress;
                                HCLog.d(TAG, " tun0 Ip is " + tunIP);
                            } else {
                                HCLog.i(TAG, "getVpnIP if (!inetAddress.isLoopbackAddress()) run else");
                            }
                        }
                    }
                }
            }
        }

        // tun0 wins over ppp0 when both have an IPv4 address.
        if (!TextUtils.isEmpty(tunIP)) {
            ipaddress = tunIP;
        } else if (!TextUtils.isEmpty(pppIP)) {
            ipaddress = pppIP;
        } else {
            // Neither carries an IPv4 address, so any other address seen above is not returned.
            ipaddress = null;
            HCLog.i(TAG, "getVpnIP run else");
        }
        return ipaddress;
    }

    /**
     * Returns the first non-loopback IPv4 address of any up interface other than vmnet0 or one
     * whose display name contains wlan. It returns an empty string when there is none or on a
     * SocketException.
     */
    private static String getEthernetIP() {
        HCLog.i(TAG, " enter getEthernetIP ");
        Enumeration<NetworkInterface> en = null;
        String inetAddrStr = null;
        try {
            en = NetworkInterface.getNetworkInterfaces();
            if (null == en) {
                return "";
            }

            NetworkInterface intf = null;
            Enumeration<InetAddress> enumIpAddr = null;
            InetAddress inetAddress = null;
            while (en.hasMoreElements()) {
                intf = en.nextElement();
                // 跳过vmnet0、未启用以及wlan的网卡
                if (!"vmnet0".equals(intf.getDisplayName()) && intf.isUp()
                        && ((intf.getDisplayName() == null) || !intf.getDisplayName().contains("wlan"))) {
                    enumIpAddr = intf.getInetAddresses();
                    while (enumIpAddr.hasMoreElements()) {
                        inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            inetAddrStr = inetAddress.getHostAddress();
                            if (isIPV4Addr(inetAddrStr)) {
                                HCLog.i(TAG, " getEthernetIP ip: " + processIPV4Addr(inetAddrStr));
                                // Returning on the first match means that, with several qualifying
                                // interfaces, the result depends on the enumeration order.
                                return inetAddrStr;
                            }
                        }
                    }
                }
            }
        } catch (SocketException e) {
            HCLog.e(TAG, e.toString());
        }
        return "";
    }

    /**
     * ip 地址脱敏处理
     *
     * @param srcIp 源ip地址
     * @return 脱敏后的地址
     */
    public static String processIPV4Addr(String srcIp) {
        // Input that is not a valid IPv4 address, such as IPv6 text, returns an empty string
        // rather than the input.
        if (!TextUtils.isEmpty(srcIp) && isIPV4Addr(srcIp)) {
            String ip = "";
            // Keeps the first three octets with their dots and replaces the fourth with an
            // asterisk, so a.b.c.d becomes a.b.c.*.
            String regex = "(\\d{1,3}\\.)(\\d{1,3}\\.)(\\d{1,3}\\.)(\\d{1,3})";
            String replacement = "$1$2$3*";
            try {
                ip = srcIp.replaceAll(regex, replacement);
            } catch (PatternSyntaxException ex) {
                return "";
            }
            return ip;
        } else {
            return "";
        }
    }

    private static String getWiFiIP(Context context) {
        HCLog.i(TAG, "enter getWiFiIP ");
        // The Wi-Fi service is taken from the application context rather than the given one.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        if (wifiInfo == null) {
            HCLog.e(TAG, "wifiInfo is null , wifiManager is " + wifiManager.toString());
            return "";
        }

        // WifiInfo reports the address as an int with the first octet in the low byte; zero means
        // no address is assigned.
        int ipAddress = wifiInfo.getIpAddress();
        String ip = intToIp(ipAddress);
        if ((ipAddress == 0) || !isIPV4Addr(ip)) {
            return "";
        }
        HCLog.i(TAG, "getWiFiIP: [" + processIPV4Addr(ip) + "]");
        return ip;
    }

    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    /**
     * 判断是不是合法的IP地址
     *
     * @param ipAddr ipAddr
     * @return boolean
     */
    private static boolean isIPV4Addr(String ipAddr) {
        if (TextUtils.isEmpty(ipAddr)) {
            HCLog.e(TAG, "isIPV4Addr ipaddr is empty ");
            return false;
        }

        Pattern p = Pattern.compile(
                "^((25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])\\.){3}(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])$");
        boolean isVaildIp = p.matcher(ipAddr).matches();
        // The prefix check also rejects self-assigned link-local addresses in 169.254, even when
        // the format is valid.
        boolean isLinkLocalIP = ipAddr.startsWith("169.254");
        return isVaildIp && !isLinkLocalIP;
    }

}
