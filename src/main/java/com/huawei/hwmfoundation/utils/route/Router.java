/*
 * Opens app screens from route URLs: RouterMap turns the URL into an activity class name, an
 * explicit Intent is built for that class, and the current top activity from HCActivityManager
 * starts it. openUrl and openUrlClearTop both go through the private openUrl, which also copies
 * the pairs from URLUtils.getParams into string extras and sets the URL as the intent data.
 * openUrlRestart instead starts the class in a new, cleared task with no extras. With an empty
 * stack or no class name found, nothing is started.
 */
package com.huawei.hwmfoundation.utils.route;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.URLUtils;

import java.util.Map;

/**
 * 业务路由管理，首先解析url地址，根据url地址中的path到路由表中找出对应的activity，然后从url地址中解析出参数
 *
 */
public class Router {

    private static final String TAG = Router.class.getSimpleName();

    /**
     * galaxy 路由地址前缀
     */
    public static final String GALAXY_SCHEMA_PREFIX = "cloudlink://hwmeeting/galaxy?requestUrl=";

    /**
     * 从当前栈顶activity根据路由地址打开页面
     *
     * @param url 路由解析的地址，如：hwmconf://mine/setting/about
     */
    public static void openUrl(String url) {
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        // With no activity on the normal stack there is nothing to start from, so the call does
        // nothing.
        if (activity != null) {
            openUrl(activity, url, false);
        }
    }

    /**
     * 根据路由地址在新任务中启动页面，并清空原有任务栈
     *
     * @param url 路由解析的地址，如：hwmconf://mine/setting/about
     */
    public static void openUrlRestart(String url) {
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (null == activity) {
            return;
        }

        try {
            String activityName = RouterMap.getInstance().getActivityPackageName(url);
            Foundation.getJavaLoggerHandler().i(TAG, "activity Name : " + activityName);
            if (TextUtils.isEmpty(activityName)) {
                return;
            }
            // Class.forName throws ClassNotFoundException for an unknown name; that and
            // ActivityNotFoundException are only logged.
            Intent intent = new Intent(activity, Class.forName(activityName));

            // NEW_TASK with CLEAR_TASK clears the existing task before the target starts; no URL
            // parameters or data travel on this path.
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            activity.startActivity(intent);
        } catch (ActivityNotFoundException | ClassNotFoundException e) {
            Foundation.getJavaLoggerHandler().e(TAG, "openUrlRestart failed " + e.toString());
        }
    }

    /**
     * 从当前栈顶activity根据路由地址打开页面，并清除目标页面之上的activity
     *
     * @param url 路由解析的地址，如：hwmconf://mine/setting/about
     */
    public static void openUrlClearTop(String url) {
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (activity != null) {
            openUrl(activity, url, true);
        }
    }

    /**
     * 打开业务页面，并将url中的参数传递给目标页面
     *
     * @param activity 当前栈顶的activity
     * @param url      路由解析的地址，如：hwmconf://mine/setting/about
     * @param clearTop 是否清除目标位置上层栈元素
     */
    private static void openUrl(Activity activity, String url, boolean clearTop) {
        if (null == activity) {
            return;
        }

        try {
            String activityName = RouterMap.getInstance().getActivityPackageName(url);
            Foundation.getJavaLoggerHandler().i(TAG, "activity Name : " + activityName);
            if (TextUtils.isEmpty(activityName)) {
                return;
            }
            Intent intent = new Intent(activity, Class.forName(activityName));
            // Limits the intent to the calling activity's own package.
            intent.setPackage(activity.getPackageName());

            int requestCode = 0;
            Map<String, String> params = URLUtils.getParams(url);
            boolean clearTopFlag = false;
            if (null != params && !params.isEmpty()) {
                Bundle bundle = new Bundle();
                for (String key : params.keySet()) {
                    bundle.putString(key, params.get(key));

                    // A parameter flag=clearTop has the same effect as passing clearTop as true.
                    if ("flag".equals(key) && "clearTop".equals(params.get(key))) {
                        clearTopFlag = true;
                    }
                }
                intent.putExtras(bundle);

                if (params.containsKey("requestCode")) {
                    try {
                        // A non-numeric value throws, is logged and leaves requestCode at 0; the
                        // value is still passed on as a string extra.
                        requestCode = Integer.valueOf(params.get("requestCode"));
                    } catch (Exception exception) {
                        Foundation.getJavaLoggerHandler().e(TAG, "openUrl requestCode is not int");
                    }
                }
            }
            intent.setData(Uri.parse(url));

            if (clearTop || clearTopFlag) {
                // setFlags discards any flag set earlier before CLEAR_TOP is added, so if the
                // target is already in the task the activities above it are finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            // Only a positive code asks for a result: params {requestCode=3} give
            // startActivityForResult with 3, while 0, negative or unparsed codes use a plain
            // start.
            if (requestCode > 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException | ClassNotFoundException e) {
            Foundation.getJavaLoggerHandler().e(TAG, "openUrl failed " + e.toString());
        }
    }
}
