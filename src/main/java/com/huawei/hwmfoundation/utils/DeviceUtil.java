/*
 * Static helpers that query the Android device and the running app: screen metrics, network type
 * and carrier, call state, root status and app identity. They also perform actions: opening system
 * settings screens, hiding the soft keyboard, bringing the app's task forward and launching an APK
 * install. Screen size and density are read once in the static initializer and then served by
 * plain getters. The APK checks chain together: verifyApk compares the archive's package name with
 * this app's, then compares getApkSigInfo's SHA-256 of the archive's first signing certificate
 * with getSignSHA256's SHA-256 of the installed app's first signature. Most methods return early
 * with a neutral value (0, null, empty string, false or NETWORK_NONE) when given a null Context.
 */
package com.huawei.hwmfoundation.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.annotations.NonNull;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtil {

    private static final String TAG = DeviceUtil.class.getSimpleName();

    /**
     * Returned by getNetWorkType when there is no connected Wi-Fi or mobile network.
     * NETWORK_MOBILE's 0 equals ConnectivityManager.TYPE_MOBILE, and Wi-Fi is reported as
     * ConnectivityManager.TYPE_WIFI itself, so callers can compare against either set of
     * constants.
     */
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    private static final String SCHEME = "package";

    /**
     * Filled once by the static initializer, in physical pixels, and never refreshed afterwards,
     * so later rotation or configuration changes are not reflected here.
     */
    private static int screenWidth;
    private static int screenHeight;
    private static float density;

    static {
        // Resources.getSystem() needs no Context, so the values exist as soon as the class loads,
        // but they come from system-level resources rather than from any app window.
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        density = metrics.density;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        if (null == context) {
            return statusBarHeight;
        }
        // Looks up the framework dimension by name. getIdentifier returns 0 when the name is
        // unknown, and in that case the height stays 0.
        int resourceId =
                context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight =
                    context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    @SuppressLint("MissingPermission")
    public static int getNetWorkType(Context context) {
        if (null == context) {
            return NETWORK_NONE;
        }
        // Other connected types such as Ethernet fall through and still report NETWORK_NONE. So
        // does a network that is present but not connected.
        int mNetWorkType = NETWORK_NONE;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            int netType = networkInfo.getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                mNetWorkType = ConnectivityManager.TYPE_WIFI;
            } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                mNetWorkType = NETWORK_MOBILE;
            }
        }
        return mNetWorkType;
    }

    public static void hideInputKeyboard(Activity activity) {
        if (null == activity) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        // The focused view supplies the window token that hideSoftInputFromWindow needs; with
        // nothing focused the call is skipped.
        View view = activity.getCurrentFocus();
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static boolean isHuawei() {
        // True if any one of three build strings, lowercased with the default locale, contains the
        // fixed substring checked for it. A single match on manufacturer, device or fingerprint is
        // enough.
        if ((!TextUtils.isEmpty(Build.MANUFACTURER)
                && Build.MANUFACTURER.toLowerCase().contains("huawei"))
                || (!TextUtils.isEmpty(Build.DEVICE)
                && Build.DEVICE.toLowerCase().contains("hw"))
                || (!TextUtils.isEmpty(Build.FINGERPRINT)
                && Build.FINGERPRINT.toLowerCase().contains("hw"))) {
            return true;
        }
        return false;
    }

    public static String getEMUI() {
        Class<?> classType = null;
        String buildVersion = "";
        try {
            // SystemProperties is a hidden framework class, so its static get(String) is reached
            // by reflection; invoke ignores the receiver for static methods. Any reflection
            // failure is logged and the empty initial value is returned.
            classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getDeclaredMethod("get", new Class<?>[] { String.class });
            buildVersion = (String) getMethod.invoke(classType, new Object[] { "ro.build.version.emui" });
        } catch (ClassNotFoundException | IllegalAccessException | IllegalArgumentException
                | NoSuchMethodException | SecurityException | InvocationTargetException e) {
            HCLog.e(TAG, "getEMUI error" + e.toString());
        }

        return buildVersion;
    }

    public static void showInstalledAppDetails(Context context, String packageName) {
        if (null == context) {
            return;
        }

        // Below Lollipop nothing happens and no error is reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // Builds a package:<name> URI, which tells the app details settings screen which app
            // to show.
            Uri uri = Uri.fromParts(SCHEME, packageName, null);
            intent.setData(uri);
            // NEW_TASK lets a non-Activity context, such as the application context, start the
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void showAutoStartSetting(Context context, String emuiVersion) {
        if (context == null) {
            return;
        }

        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ComponentName componentName = null;
            if (isHuawei()) {
                // The version string only chooses which system manager screen is opened. For
                // example, "8.0.0" picks the first screen and "9.1.0" the second.
                if (emuiVersion.contains("8.")) {
                    componentName = ComponentName.unflattenFromString(
                            "com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity");
                } else {
                    componentName = ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity");
                }
            }

            // On other manufacturers componentName stays null, so the intent has no target.
            // startActivity then throws, typically ActivityNotFoundException, which the catch
            // below logs.
            intent.setComponent(componentName);
            context.startActivity(intent);
        } catch (RuntimeException e) {
            HCLog.e(TAG, e.toString());
        }
    }

    @SuppressLint("MissingPermission")
    public static String[] getCurrentNetInfo(Context context) {
        if (context == null) {
            HCLog.e(TAG, "context is null ");
            return null;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            HCLog.e(TAG, "NetworkInfo info is null ");
            return null;
        }

        // The type name, such as "wifi" or "mobile", is lowercased with Locale.US so the result
        // does not depend on the device locale.
        String access = info.getTypeName().toLowerCase(Locale.US);
        JSONObject connectionInfo = getConnectionInfo(info);
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = telMgr.getSimOperatorName(); // 移动,联通，电信等
        String accessSubtype = "";
        try {
            // Reads back the "type" key that getConnectionInfo puts. If that read throws,
            // accessSubtype stays empty.
            accessSubtype = connectionInfo.getString("type");
        } catch (JSONException e) {
            HCLog.e(TAG, "JSONException: " + e.toString());
        }
        // Result order is carrier name, lowercased type name, then getType's class. For example,
        // an LTE connection gives {carrier, "mobile", "4g"}.
        return new String[] { carrier, access, accessSubtype };
    }

    /**
     * A network that is present but not both connected and available is reported as "none".
     * extraInfo is copied from the NetworkInfo either way. Both fields keep their defaults when
     * info is null.
     */
    private static JSONObject getConnectionInfo(NetworkInfo info) {
        String type = "none";
        String extraInfo = "";

        if (info != null) {
            if (info.isConnected() && info.isAvailable()) {
                type = getType(info);
            } else {
                type = "none";
            }

            extraInfo = info.getExtraInfo();
        }

        JSONObject connectionInfo = new JSONObject();
        try {
            connectionInfo.put("type", type);
            connectionInfo.put("extraInfo", extraInfo);
        } catch (JSONException e) {
            HCLog.i(TAG, "getConnectionInfo error" + e.toString());
        }
        return connectionInfo;
    }

    /**
     * Maps a NetworkInfo to "wifi", "ethernet", "2g", "3g", "4g", "5g" or "unknown", and to "none"
     * only for null info. Cellular networks are classified by lowercased subtype name. For
     * example, type "MOBILE" with subtype "LTE" becomes "lte", which is in the 4g list. Subtype
     * "HSPAP" is in no list and yields "unknown".
     */
    public static String getType(NetworkInfo info) {
        if (info != null) {
            String type = info.getTypeName().toLowerCase(Locale.US);

            HCLog.i(TAG, "toLower : " + type.toLowerCase());
            HCLog.i(TAG, "getSubtypeName toLower : " + info.getSubtypeName().toLowerCase(Locale.US));

            if (type.equals("wifi")) {
                return "wifi";
            } else if (Arrays.asList("ethernet", "eth")
                    .contains(type.toLowerCase(Locale.ENGLISH))) {
                return "ethernet";
            } else if (type.equals("mobile") || type.equals("cellular")) {
                type = info.getSubtypeName().toLowerCase(Locale.US);
                if (Arrays.asList("gsm", "gprs", "edge", "2g").contains(type)) {
                    return "2g";
                } else if (Arrays.asList("cdma", "umts", "1xrtt", "ehrpd", "hsupa", "hsdpa", "hspa", "3g")
                        .contains(type)) {
                    return "3g";
                } else if (Arrays.asList("lte", "umb", "hspa+", "4g").contains(type)) {
                    return "4g";
                } else if (Arrays.asList("5g", "nr").contains(type)) {
                    return "5g";
                }
            }
            // Reached for any other type name, and for cellular subtypes that none of the lists
            // above contain.
            return "unknown";
        }
        return "none";
    }

    /**
     * Runs su and counts the device as rooted unless the shell exits with 255 or the process
     * cannot be started or waited on. rooted starts as true, so any other exit value, e.g. 0 or 1,
     * counts as root.
     */
    public static boolean isSystemRoot() {
        boolean rooted = true;
        try {
            HCLog.i(TAG, "Root: exec su");
            Process p = Runtime.getRuntime().exec("su");

            HCLog.i(TAG, "root: exec writeBytes");
            // The commands are written and the stream closed before waitFor. The shell therefore
            // receives exit and end of input and can finish, instead of waiting for more stdin.
            try (DataOutputStream os = new DataOutputStream(p.getOutputStream())) {
                os.writeBytes("echo \"Do I have root?\" &gt;/system/sd/temporary.txt\n");

                os.writeBytes("exit\n");
                os.flush();
            }
            int ret = p.waitFor();
            HCLog.i(TAG, "root: waitFor()#" + ret);
            rooted = 255 != p.exitValue(); // success
            HCLog.i(TAG, "root: exitValue()" + p.exitValue());
        } catch (InterruptedException e) {
            rooted = false;
            HCLog.e(TAG, "error is" + e.toString());
            HCLog.e(TAG, "root: InterruptedException");
        } catch (IOException e) {
            // exec throws IOException when the su program cannot be started, e.g. when it is not
            // on the path; that case counts as not rooted.
            rooted = false;
        }

        HCLog.i(TAG, "root = " + rooted);
        return rooted;
    }

    public static boolean isInSIMCall(Context context) {
        if (null == context) {
            return false;
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int callStatus = telephonyManager.getCallState();
        // Any state other than idle, i.e. ringing or off-hook, counts as being in a call.
        return callStatus != TelephonyManager.CALL_STATE_IDLE;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static float getDensity() {
        return density;
    }

    public static String getVersionName(Context context) {
        if (null == context) {
            return null;
        }

        PackageManager manager = context.getPackageManager();
        String name = null;
        try {
            // Reads this app's own package with no flags. If the lookup fails, the method logs and
            // returns null.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            HCLog.w("getVersionName", "getVersionName occur nnf excp");
        }
        return name;
    }

    /**
     * Finds the process whose name equals the package name, which is the app's default main
     * process. It returns true only when that process's importance is foreground. A visible or
     * background main process, or no match in the list, gives false.
     */
    public static boolean isAppAlive(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null == am) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
            if (appProcess.processName.equals(mainProcessName)) {
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            @SuppressLint("ServiceCast")
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            @SuppressLint("MissingPermission")
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                // Uses isAvailable rather than isConnected, so an available network that is not
                // yet connected also yields true.
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Hashes only the first signature of this app's installed package with SHA-256 and returns 64
     * lowercase hex characters. A null context, a failed package lookup or a missing algorithm
     * gives an empty string.
     */
    public static String getSignSHA256(Context context) {
        try {
            if (null == context) {
                return "";
            }
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            byte[] signatureBytes = signs[0].toByteArray();
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                if (digest == null) {
                    return "";
                }
                byte[] digestBytes = digest.digest(signatureBytes);
                StringBuilder sb = new StringBuilder();
                for (byte b : digestBytes) {
                    // OR-ing 0x100 forces three hex digits, so the substring keeps two digits with
                    // any leading zero. Byte 0x0A gives 0x10A, then "10a", then "0a"; byte -1
                    // masks to 0xFF, then 0x1FF, "1ff", "ff".
                    sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException e) {
                HCLog.e(TAG, "[getSignSHA256]: " + e.toString());
                return "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            HCLog.e(TAG, "[getSignSHA256]: " + e.toString());
            return "";
        }
    }

    /**
     * Returns the SHA-256 hex of the first certificate that signed the archive's manifest entry,
     * in the same format as getSignSHA256, so verifyApk can compare the two strings. Returns null
     * when there is no manifest entry, the entry has no certificates, or reading or hashing fails.
     */
    public static String getApkSigInfo(@NonNull String apkPath) {
        try (JarFile jarFile = new JarFile(apkPath)) {
            JarEntry jarEntry = jarFile.getJarEntry("AndroidManifest.xml");
            if (jarEntry == null) {
                return null;
            }
            // A 10 KB scratch buffer. Its contents are discarded, because the reading only drives
            // the jar's signature check.
            byte[] readBuffer = new byte[10240];
            // the entry must be read completely before its certificates are available
            try (InputStream inputStream = new BufferedInputStream(
                    jarFile.getInputStream(jarEntry))) {
                while ((inputStream.read(readBuffer, 0, readBuffer.length)) != -1) {
                    HCLog.i(TAG, "[getApkSigInfo] read xml to buffer. buffer size:"
                            + readBuffer.length);
                }
            }
            // Only the first certificate is hashed; any further signers are ignored.
            Certificate[] certs = jarEntry.getCertificates();
            if (certs != null && certs.length > 0) {
                X509Certificate x509cert = (X509Certificate) certs[0];
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                byte[] buffer = digest.digest(x509cert.getEncoded());
                StringBuilder sb = new StringBuilder();
                for (byte b : buffer) {
                    sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
                }
                return sb.toString();
            }
        } catch (IOException | NoSuchAlgorithmException | CertificateEncodingException | SecurityException e) {
            // SecurityException: an entry whose content does not match its signed digest.
            HCLog.e(TAG, "[getApkSigInfo] " + e.getMessage());
        }
        return null;
    }

    public static boolean verifyApk(@NonNull Context context, @NonNull String apkPath) {
        // The @NonNull annotations are not enforced at runtime, so null and empty inputs are
        // rejected here.
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return false;
        }
        String pkg = getPackageNameFromApk(context, apkPath);
        // equals is called on this app's own name, so a null pkg from an unparsable archive simply
        // fails the check.
        if (!context.getPackageName().equals(pkg)) {
            HCLog.e(TAG,
                    "[verifyApk] verify packageName fail apk packageName = "
                            + pkg
                            + " origin packageName = "
                            + context.getPackageName());
            return false;
        }
        String apkSha256 = DeviceUtil.getApkSigInfo(apkPath);
        String originSha256 = DeviceUtil.getSignSHA256(context);
        // A null archive digest fails explicitly. An empty originSha256 from a failed lookup can
        // never equal a 64-character digest, so that case fails too.
        if (apkSha256 == null || !apkSha256.equals(originSha256)) {
            HCLog.e(TAG, "[verifyApk] verify SHA256 fail apkSha256 = " + apkSha256 + " originSha256 = " + originSha256);
            return false;
        }
        return true;
    }

    public static String getPackageNameFromApk(@NonNull Context context, @NonNull String apkPath) {
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        // getPackageArchiveInfo parses an uninstalled file; only packageName is read from the
        // result.
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            return packageInfo.packageName;
        }
        return null;
    }

    public static PackageInfo getPackageInfoFromApk(@NonNull Context context, @NonNull String apkPath) {
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        // Returns null when the file cannot be parsed as a package.
        return packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
    }

    public static ApplicationInfo getApplicationInfoFromApk(@NonNull Context context, @NonNull String apkPath) {
        PackageInfo packageInfo = getPackageInfoFromApk(context, apkPath);
        if (packageInfo != null) {
            return packageInfo.applicationInfo;
        }
        return null;
    }

    public static boolean installApk(Context context, String apkPath) {
        if (context == null || apkPath.equals("")) {
            HCLog.e(TAG, "installApk: param is null");
            return false;
        }

        File apkFile = new File(apkPath);

        if (!apkFile.exists()) {
            HCLog.e(TAG, "installApk: file not exist");
            return false;
        }

        if (!apkFile.isFile()) {
            HCLog.e(TAG, "installApk: file type is error");
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // android 7需要特殊处理权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = context.getPackageName() + ".fileprovider";
            Uri apkUri = Foundation.getFileProvider().getUriForFile(context, authority, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // Grants the URI to every package whose activity can handle the install intent, on top
            // of the read flag on the intent itself. Whichever installer handles the intent can
            // then read the file.
            List<ResolveInfo> resInfoList = context.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                HCLog.i(TAG, "installApk: grantUri packageName: " + packageName);
                context.grantUriPermission(packageName, apkUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                    "application/vnd.android.package-archive");
        }
        context.startActivity(intent);

        // 非一加手机在启动安装后结束当前进程
        if (!Build.BRAND.equalsIgnoreCase("oneplus")) {
            // The process ends right after the installer starts. As a result, true is only
            // returned to callers on the excluded brand.
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        return true;
    }

    public static String getAndroidId(@NonNull Context context) {
        if (context == null) {
            return "";
        }
        // Reads ANDROID_ID from the secure settings table.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    // 将APP设置为前台运行
    public static void moveTaskToFront(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            HCLog.i(TAG, "activityManager == null");
            return;
        }

        // Asks for at most 100 tasks. On newer platform versions getRunningTasks may report only
        // the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(100);

        if (taskInfoList == null) {
            return;
        }
        String packageName = context.getPackageName();
        // Moves the first task whose top activity belongs to this package, with the home screen
        // placed behind it (MOVE_TASK_WITH_HOME), then stops scanning.
        for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
            if (taskInfo.topActivity != null) {
                if (taskInfo.topActivity.getPackageName().equals(packageName)) {
                    activityManager.moveTaskToFront(taskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);
                    break;
                }
            }
        }
    }
}
