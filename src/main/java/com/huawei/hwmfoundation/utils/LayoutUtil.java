/*
 * Static helpers that classify the device, read screen metrics, and adjust windows, views and
 * camera orientation. Device classes come from Build strings, the screen-size bits, or the text of
 * the Configuration. isTablet checks the fold-device list before the tablet whitelist and the size
 * bits, and getTerminalType builds on the diagonal computed by isTVScreen. Screen sizes come from
 * the default Display of the application context's WindowManager: real sizes include system bars,
 * while display metrics may cover only the app area. Window-flag helpers come in set/clear pairs,
 * and the only shared state is the constant tolerance used when snapping sensor angles.
 */
package com.huawei.hwmfoundation.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Outline;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.hwmfoundation.constant.TupCameraOrientation;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.annotations.NonNull;

import java.lang.reflect.Field;

public class LayoutUtil {
    private static final String TAG = LayoutUtil.class.getSimpleName();

    /**
     * Tolerance in degrees on each side of 0, 90, 180 and 270 used by getOrientation(int).
     */
    private static final int SENSOR_ANGLE = 10;

    /**
     * Order matters: a matched fold device returns false even with a large screen, and a
     * whitelisted model returns true regardless of size. Otherwise the size bits must be LARGE or
     * above, so XLARGE counts as a tablet too.
     */
    public static boolean isTablet(Context context) {
        if (context == null) {
            return false;
        }

        if (isMatex()) {
            return false;
        }

        if (checkWhitelist()) {
            HCLog.i(TAG, "isM6Pad return isTablet");
            return true;
        }

        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 判断是否为Matex大屏设备
     *
     * @return true:大屏
     * false:非大屏
     */
    public static boolean isMatexLargeScreen(@NonNull Context context) {

        // Only the size bits are compared, and only for equality with LARGE, so an XLARGE screen
        // gives false. No device check is made here.
        return ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * Both checks are prefix matches on Build.MODEL.
     */
    private static boolean checkWhitelist() {
        return isM6Pad() || isMediaPad();
    }

    private static boolean isM6Pad() {
        return Build.MODEL.startsWith("SCM-");
    }

    private static boolean isMediaPad() {
        return Build.MODEL.startsWith("MRX-");
    }

    /**
     * True when either the device code or the model string is in its fixed list; both lists also
     * require the manufacturer string to match, ignoring case.
     */
    public static boolean isMatex() {

        if (isMateXDevice()) {
            return true;
        }

        return isMateXModel();
    }

    private static boolean isMateXDevice() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && ("HWTAH".equalsIgnoreCase(Build.DEVICE) || "HWTAH-C".equalsIgnoreCase(Build.DEVICE) || "unknownRLI".equalsIgnoreCase(Build.DEVICE)
                || "unknownRHA".equalsIgnoreCase(Build.DEVICE));
    }

    private static boolean isMateXModel() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && ("RHA-AN00".equalsIgnoreCase(Build.MODEL) || "RHA-AN00m".equalsIgnoreCase(Build.MODEL)
                || "TAH-N29".equalsIgnoreCase(Build.MODEL) || "TAH-N29m".equalsIgnoreCase(Build.MODEL)
                || "TAH-AN00".equalsIgnoreCase(Build.MODEL) || "TAH-AN00m".equalsIgnoreCase(Build.MODEL));
    }

    // 判断是否MatePad
    public static boolean isMatePad() {
        // Matches the substring anywhere in the model name, which is looser than the prefix test
        // in isMediaPad.
        return Build.MODEL.contains("MRX");
    }

    // 判断是否使用pc加载
    public static boolean isUsePcfreeform(@NonNull Context context) {
        if (context == null) {
            return false;
        }

        // The mode is detected by searching the Configuration's toString text for a marker
        // substring, so the result depends on how the platform formats that text.
        String configuration = context.getResources().getConfiguration().toString();

        return !TextUtils.isEmpty(configuration) && configuration.contains("pc-freeform");
    }

    // 判断是否使用MagicWindow加载
    public static boolean isUseMagicWindow(@NonNull Context context) {
        if (context == null) {
            return false;
        }

        String configuration = context.getResources().getConfiguration().toString();

        // Either of two marker substrings in the configuration text counts as the mode being
        // active.
        return !TextUtils.isEmpty(configuration) && (configuration.contains("hwMultiwindow-magic") || configuration
                .contains("hw-magic-windows"));
    }

    // 判断是否是TV大屏(尺寸大于12寸)
    public static boolean isTVScreen(Context context) {

        if (context == null) {
            return false;
        }

        // Diagonal in inches from pixels divided by dpi on each axis. Example: 3840x2160 at 160
        // dpi gives 24 and 13.5 inches, a diagonal of about 27.5, so true; 1080x2340 at 400 dpi
        // gives about 6.4, so false. getMetrics may exclude system bars, so the diagonal can be
        // slightly under the physical one.
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);

        int height = metric.heightPixels;
        int width = metric.widthPixels;
        float xdpi = metric.xdpi;
        float ydpi = metric.ydpi;
        HCLog.i(TAG, "height:" + height + " && width:" + width + " && xdpi:" + xdpi + " && ydpi:" + ydpi);
        // screen diagonal in inches
        double size = Math.sqrt(Math.pow(width / xdpi, 2) + Math.pow(height / ydpi, 2));
        HCLog.i(TAG, "screen size: " + size);
        return size >= 12;
    }

    public static boolean isLargeScreen(Context context) {

        // Requires both the 12-inch diagonal and exact manufacturer and model strings;
        // getTerminalType reports "android_box" only in this case.
        return isTVScreen(context) && "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)
                && "IdeaHub".equalsIgnoreCase(Build.MODEL);
    }

    public static String getTerminalType(Context context) {

        String type = "android";

        if (isLargeScreen(context)) {
            type = "android_box";
        } else {
            type = "android";
        }

        return type;
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }

        // getPoint gives the real display size on API 17 and up, so system bars are included. The
        // value follows the current rotation, so width and height swap when the device turns.
        Point point = getPoint(context);
        return point.x;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }

        Point point = getPoint(context);
        return point.y;
    }

    @SuppressWarnings("deprecation")
    private static Point getPoint(Context context) {
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getRealSize includes the navigation bar area, while getSize on older versions reports
        // only the usable area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {// 判断是否为4.2以上版本
            wm.getDefaultDisplay().getRealSize(point);// 真实的屏幕分辨率y（包括虚拟功能键高度）
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point;
    }

    public static float getScreenDensity() {
        // Read from Resources.getSystem(), so no Context is needed and app-level configuration is
        // not consulted.
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenDensityDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    public static void setKeepScreenOn(Activity activity) {

        if (activity == null) {
            return;
        }

        Window win = activity.getWindow();
        // Stays in effect for this window until releaseScreenOn clears the same flag.
        win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void releaseScreenOn(Activity activity) {

        if (activity == null) {
            return;
        }

        Window win = activity.getWindow();
        win.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        HCLog.i(TAG, "leave releaseScreenOn");
    }

    public static void setFrontToLock(Context context, Activity activity) {
        HCLog.i(TAG, "enter setFrontToLock");

        if (activity == null || context == null) {
            return;
        }

        // Only on models whose name contains a fixed brand string, and only if the screen is off.
        // A wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on; it is taken with a 10 s
        // timeout and released at once, so its only role is the wake-up.
        if (Build.MODEL.contains("OPPO")) {

            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            boolean isScreenOn = pm.isScreenOn();
            if (!isScreenOn) {
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
                wl.acquire(10000);
                wl.release();
            }
        }

        Window win = activity.getWindow();
        // These three flags let the window show over the lock screen and turn the display on.
        // releaseFrontToLock clears exactly the same set.
        win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        HCLog.i(TAG, "leave setFrontToLock");
    }

    public static void releaseFrontToLock(Activity activity) {
        HCLog.i(TAG, "enter releaseFrontToLock");
        if (null == activity) {
            return;
        }

        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        HCLog.i(TAG, "leave releaseFrontToLock");
    }

    public static float convertDpToPixel(Context context, float dp) {
        if (context == null) {
            return 0;
        }

        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // DENSITY_DEFAULT is 160, so the factor is densityDpi / 160. At 480 dpi, 10 dp becomes 30
        // px. The result is unrounded; convertPixelsToDp divides by the same factor, turning 30 px
        // back into 10 dp.
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static float convertPixelsToDp(Context context, float px) {
        if (context == null) {
            return 0;
        }

        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            // A null context logs an empty message and returns 0.
            HCLog.e(TAG, "");
            return 0;
        }

        int mStatusBarHeight = 0;
        try {
            // The resource id is read by reflection from the platform's internal dimen class and
            // then resolved to pixels through the app's resources. Any failure along the way is
            // caught and leaves the height at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = (int) (field.get(o));
            mStatusBarHeight = context.getApplicationContext().getResources().getDimensionPixelSize(x);

        } catch (Exception e) {
            HCLog.e(TAG, "getStatusBarHeight exception.");
        }

        return mStatusBarHeight;
    }

    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }

        int mNavigationBarHeight = 0;

        try {
            // Same reflective lookup as getStatusBarHeight, applied to the navigation bar
            // dimension; any exception leaves 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("navigation_bar_height");
            int x = (Integer) field.get(o);
            mNavigationBarHeight = context.getApplicationContext().getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            HCLog.e(TAG, "getStatusBarHeight exception.");
        }

        return mNavigationBarHeight;
    }

    public static int dip2px(Context context, float dipValue) {

        // A null context returns -1, unlike the dp and px converters above, which return 0.
        if (null == context) {
            return -1;
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. Example: 2
        // dp at density 2.75 gives 5.5 + 0.5 = 6.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * getRealMetrics covers the full display including system bars, whereas getDisplayWindowWidth
     * uses getMetrics, which may leave them out. Both width methods return -1 for a null context
     * or a missing WindowManager.
     */
    @SuppressLint("NewApi")
    public static int getRealWindowWidth(Context context) {

        if (context == null) {
            return -1;
        }

        WindowManager mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (mWindowManager != null) {
            Display display = mWindowManager.getDefaultDisplay();
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            display.getRealMetrics(realDisplayMetrics);
            return realDisplayMetrics.widthPixels;
        }

        HCLog.e(TAG, "getWindowWidth: get WindowManager failed");
        return -1;
    }

    public static int getDisplayWindowWidth(Context context) {

        if (context == null) {
            return -1;
        }

        WindowManager mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (mWindowManager != null) {
            Display display = mWindowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }

        HCLog.e(TAG, "getWindowWidth: get WindowManager failed");
        return -1;
    }

    /**
     * The height methods return 0 for a null context but -1 when the WindowManager is missing, so
     * callers testing for failure must handle both values.
     */
    @SuppressLint("NewApi")
    public static int getRealWindowHeight(Context context) {

        if (context == null) {
            return 0;
        }

        WindowManager mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (mWindowManager != null) {
            Display display = mWindowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getRealMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        }

        HCLog.e(TAG, "getWindowWidth: get WindowManager failed");
        return -1;
    }

    public static int getDisplayWindowHeight(Context context) {

        if (context == null) {
            return 0;
        }

        WindowManager mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (mWindowManager != null) {
            Display display = mWindowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        }

        HCLog.e(TAG, "getWindowWidth: get WindowManager failed");
        return -1;
    }

    /**
     * Picks the floating-window type by API level: APPLICATION_OVERLAY from 26, SYSTEM_ALERT for
     * 23 to 25, and TOAST below 23.
     */
    public static int getFloatWinLayoutParamsType() {
        int type;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        return type;
    }

    public static int getFloatWinLayoutParamsFlags() {
        // Not focusable, so key input stays with the window underneath. Not touch-modal, so
        // touches outside the floating window pass through. The window is also laid out over the
        // whole screen in fullscreen mode.
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;

        return flags;
    }

    public static void addViewToContain(View videoView, ViewGroup videoContain) {
        if (null == videoView || null == videoContain) {
            HCLog.i(TAG, "Some Is Null");
            return;
        }

        // The view is hidden while it is reparented, then the container and the view are shown
        // after it is attached.
        videoView.setVisibility(View.GONE);
        doAddViewToContain(videoView, videoContain);
        videoContain.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
    }

    public static void addViewToContainNotSetVisibility(View videoView, ViewGroup videoContain) {
        if (null == videoView || null == videoContain) {
            HCLog.i(TAG, "Some Is Null");
            return;
        }

        doAddViewToContain(videoView, videoContain);
    }

    /**
     * Three cases. With no parent, the container is cleared and the view added. With a different
     * parent, the container is cleared and the view moved. If the view is already in this
     * container, nothing changes and any siblings stay. After either add, the view is the
     * container's only child.
     */
    private static void doAddViewToContain(View videoView, ViewGroup videoContain) {
        HCLog.i(TAG, "addViewToContain videoView: " + videoView + " videoContain: " + videoContain);

        ViewGroup container = (ViewGroup) videoView.getParent();
        if (null == container) {
            HCLog.i(TAG, "No Parent");
            videoContain.removeAllViews();
            videoContain.addView(videoView);
        } else if (!container.equals(videoContain)) {
            videoContain.removeAllViews();
            // The view must leave its old parent first, because addView rejects a view that still
            // has a parent.
            container.removeView(videoView);
            HCLog.i(TAG, "Diferent Parent");
            videoContain.addView(videoView);
        } else {
            HCLog.i(TAG, "Same Parent");
        }
    }

    public static void setSurfaceOutlineRound(SurfaceView surfaceView, boolean bClip) {
        if (surfaceView == null) {
            HCLog.w(TAG, "setSurfaceOutlineRound, param surfaceView is null");
            return;
        }

        if (bClip) {
            // The 2 dp radius is converted to pixels once, when the provider is installed, not on
            // each outline request.
            final int radius = dip2px(surfaceView.getContext(), 2);
            surfaceView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    Rect rect = new Rect();
                    view.getGlobalVisibleRect(rect);
                    int leftMargin = 0;
                    int topMargin = 0;
                    // The outline starts at (0,0) with the size of the global visible rect.
                    // Example: a visible rect of (100,200)-(500,500) gives an outline of
                    // (0,0,400,300). With a partly hidden view, the rounded shape covers only the
                    // visible extent.
                    Rect selfRect = new Rect(leftMargin, topMargin, rect.right - rect.left - leftMargin, rect.bottom - rect.top - topMargin);
                    outline.setRoundRect(selfRect, radius);
                }
            });

            surfaceView.setClipToOutline(true);
        } else {
            // Clipping is turned off, but any outline provider set earlier stays on the view.
            surfaceView.setClipToOutline(false);
        }
    }

    // 返回值 1：顺时针旋转270
    // 返回值 2：顺时针旋转180
    // 返回值 3：顺时针旋转90
    public static int getCurrDispalyRotation(Activity activity) {
        // A null activity returns 0; otherwise the value comes from getDisplay using the
        // activity's own WindowManager.
        if (activity == null) {
            return 0;
        }

        return getDisplay(activity.getWindowManager());
    }

    public static int getDisplayRotation(Context context) {
        if (context == null) {
            return 0;
        }

        // Uses the given context's WindowManager, not the application context's as the size
        // helpers do.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return getDisplay(windowManager);
    }

    /**
     * Maps the display's Surface rotation to the matching TupCameraOrientation constant.
     * ROTATION_0, any unlisted value, a null manager and a caught SecurityException all return the
     * ROTATION_0 default.
     */
    private static int getDisplay(WindowManager windowManager) {
        int orientation = TupCameraOrientation.ROTATION_0;
        if (windowManager == null) {
            HCLog.i(TAG, "getDisplay windowManager == null");
            return orientation;
        }

        try {
            Display display = windowManager.getDefaultDisplay();
            switch (display.getRotation()) {
                case Surface.ROTATION_90:
                    orientation = TupCameraOrientation.ROTATION_90;
                    break;
                case Surface.ROTATION_180:
                    orientation = TupCameraOrientation.ROTATION_180;
                    break;
                case Surface.ROTATION_270:
                    orientation = TupCameraOrientation.ROTATION_270;
                    break;
            }
        } catch (SecurityException exception) {
            HCLog.i(TAG, "getCurrDispalyRotation exception:" + exception.getMessage());
        }

        return orientation;
    }

    /**
     * Snaps a sensor angle to the nearest right angle when it lies strictly within SENSOR_ANGLE of
     * it, and returns -1 otherwise. Examples: 355 and 5 give 0, 85 gives 90, 80 and 100 give -1
     * because the bounds are exclusive. Negative inputs count as 0 and inputs above 350 also give
     * 0.
     */
    public static int getOrientation(int degree) {
        int rotation = 0;

        if (degree > (360 - SENSOR_ANGLE) || degree < SENSOR_ANGLE) {
            rotation = 0;
        } else if (degree > 90 - SENSOR_ANGLE && degree < 90 + SENSOR_ANGLE) {
            rotation = 90;
        } else if (degree > 180 - SENSOR_ANGLE && degree < 180 + SENSOR_ANGLE) {
            rotation = 180;
        } else if (degree > 270 - SENSOR_ANGLE && degree < 270 + SENSOR_ANGLE) {
            rotation = 270;
        } else {
            rotation = -1;
        }

        return rotation;
    }

    /**
     * The display rotation is converted to degrees and combined with the camera's mounting angle.
     * For a front camera the sum is mirrored: mounting 270 with display 0 gives (360 - 270) % 360
     * = 90. A back camera subtracts instead: mounting 90 with display 90 gives (90 - 90 + 360) %
     * 360 = 0.
     */
    public static void setCameraDisplayOrientation(@NonNull Activity activity,
                                                   int cameraId, @NonNull Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        int result = 0;

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }

        camera.setDisplayOrientation(result);
    }

    public static int getRotation(Activity activity) {
        if (activity == null) {
            return 0;
        }

        // Returns the raw Surface.ROTATION_* value, not degrees and not the TupCameraOrientation
        // mapping used by getDisplay.
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }

    // return 1: screen vertical, return 2 or other : screen horizontal
    public static int getOrientation(Activity activity) {

        // A null activity or null resources returns ORIENTATION_PORTRAIT, not the unknown value.
        if (activity == null || activity.getResources() == null) {
            return Configuration.ORIENTATION_PORTRAIT;
        }

        return activity.getResources().getConfiguration().orientation;
    }

    // Set the flag of Window
    public static void setStatusBarVisibility(Activity activity, boolean enable) {
        // The activity must be non-null because its window is read without a check. Clearing
        // FLAG_FULLSCREEN shows the status bar and adding it hides the bar.
        HCLog.i(TAG, "setStatusBarVisibility: " + enable);

        if (activity.getWindow() != null) {
            if (enable) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    // 判断当前点击点是否在某个View内部
    public static boolean isTouchView(View view, float rawx, float rawy) {
        if (view == null) {
            HCLog.e(TAG, " view is null ");
            return false;
        }

        int[] location = new int[2];

        // Compares raw screen coordinates against the view's on-screen origin and size with strict
        // inequalities, so points on an edge count as outside. Example: a 50x40 view at (100,200)
        // accepts x between 100 and 150 and y between 200 and 240, both ends excluded.
        view.getLocationOnScreen(location);
        int y = location[1];
        int x = location[0];
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();

        if (rawx > x && rawx < (x + viewWidth) && rawy < (y + viewHeight) && rawy > y) {
            return true;
        }

        return false;
    }

    public static int getScreenShortEdge(Context context) {
        if (context == null) {
            return 0;
        }

        // Uses the real display size, so the result does not depend on rotation; for example,
        // 1080x2340 and 2340x1080 both give 1080.
        return Math.min(getScreenWidth(context), getScreenHeight(context));
    }
}
