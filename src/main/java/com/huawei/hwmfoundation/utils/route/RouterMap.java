/*
 * Resolves a route URL to an activity target string, using a static map shared by the whole
 * process. init must run first. When PackageUtil reports a new version, init builds the map by
 * calling bind() through reflection on each class that ClassUtils returns, then saves it as JSON
 * in preferences; on other starts it reloads the map from there. getActivityPackageName scans the
 * keys and strips any "hasBoardPage" parameter before matching. It matches by prefix at a
 * parameter boundary and, on large screens, swaps "cloudlink" for "cloudlinkBoard" to pick the
 * board route.
 */
package com.huawei.hwmfoundation.utils.route;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PackageUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmlogger.HCLog;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内部路由地址集合
 */
public class RouterMap {
    private static final String TAG = RouterMap.class.getSimpleName();
    /**
     * Replaced on each init; it is null after a failed bind on a new version, which
     * getActivityPackageName treats as no route.
     */
    static Map<String, String> map = new HashMap<>();
    static final String ROUTER_MAP_KEY = "ROUTER_MAP_KEY";
    static final String ROOT_PACKAGE = "com.huawei.cloudlink.router.routermap";

    private Context mContext;

    private static class Holder {

        /**
         * Created on the first getInstance call, since the JVM initializes the holder class lazily
         * and only once.
         */
        public static RouterMap instance = new RouterMap();
    }

    public static RouterMap getInstance() {
        return Holder.instance;
    }

    /**
     * 根据url，获取到activity的路由
     */
    public String getActivityPackageName(String url) {

        if (map == null) {
            return null;
        }

        String router = null;
        if (TextUtils.isEmpty(url)) {
            HCLog.e(TAG, "getActivityPackageName error. url is empty");
            return router;
        }

        // 路由带hasBoardPage参数时，去掉该参数后匹配；若为大屏设备，则跳转到board界面
        for (String urlFromMap : map.keySet()) {
            HCLog.i(TAG, "urlFromMap:" + urlFromMap);
            String key = "";
            if (!TextUtils.isEmpty(urlFromMap) && urlFromMap.contains("hasBoardPage")) {
                if (urlFromMap.charAt(urlFromMap.indexOf("hasBoardPage") - 1) == '?') {
                    key = urlFromMap.substring(0, urlFromMap.indexOf("hasBoardPage") - 1);
                } else if (urlFromMap.charAt(urlFromMap.indexOf("hasBoardPage") - 1) == '&') {
                    key = urlFromMap.substring(0, urlFromMap.indexOf("hasBoardPage") - 1);
                }
                HCLog.i(TAG, "newUrl:" + key);
            }
            // The loop stops at the first matching key, and HashMap iteration order is not
            // defined, so if several keys match, which one wins is not fixed.
            if (isUrlMatched(url, TextUtils.isEmpty(key) ? urlFromMap : key)) {
                if (!TextUtils.isEmpty(key)) {
                    if (LayoutUtil.isLargeScreen(mContext)
                            && key.startsWith("cloudlink")) {
                        HCLog.i(TAG, "redirect to board page");
                        key = key.replace("cloudlink", "cloudlinkBoard");
                        router = map.get(key);
                        break;
                    } else {
                        // Without a large screen, the entry stored under the full key, including
                        // hasBoardPage, is used.
                        router = map.get(urlFromMap);
                        break;
                    }

                } else {
                    router = map.get(urlFromMap);
                    break;
                }
            }
        }
        return router;
    }

    /**
     * 2条url匹配判定方法：其中一条是另一条的前缀, and the longer one goes on with its parameters
     * ('?' or '&'), so a route such as "x/conf" does not match "x/confDetail".
     */
    private boolean isUrlMatched(String url1, String url2) {
        // Trace: "x/conf" against "x/conf?id=1" gives prefix length 6, and the character there is
        // '?', so they match; against "x/confDetail" it is 'D', so they don't; equal strings match
        // because the index equals the length.
        return url2.startsWith(url1) && isParamBoundary(url2, url1.length())
                || url1.startsWith(url2) && isParamBoundary(url1, url2.length());
    }

    private boolean isParamBoundary(String url, int index) {
        return index == url.length() || url.charAt(index) == '?' || url.charAt(index) == '&';
    }

    /**
     * module启动的时候，调用这个进行初始化，
     */
    public void init(Application application) {
        // Kept for the large-screen check in getActivityPackageName.
        mContext = application;
        if (PackageUtil.isNewVersion(application)) {
            HCLog.i(TAG, "init router from dex");
            // 去bind所有类
            map = bind(application);
            // 更新本地数据
            if (map != null && !map.isEmpty()) {
                // 更新Sharepreference文件中的数据
                saveHashMapData(application, map);
                // Only once the routes are saved, so after a failed bind the next start binds again.
                PackageUtil.updateVersion(application);
            }
        } else {
            HCLog.i(TAG, "init router from shareprefrence");
            map = getHashMapData(application);
        }
        // Null here only when bind failed on a new version; the preference path always yields a
        // map.
        if (map != null) {
            for (String key : map.keySet()) {
                Foundation.getJavaLoggerHandler().i(TAG, "key : " + key + "; value: " + map.get(key));
            }
        }
    }

    /**
     * 逐一获取到路由表的所有类名，通过反射调用bind方式，获取到key-value
     */
    private Map<String, String> bind(Application application) {
        try {

            // On duplicate keys the class read later overwrites the earlier entry, in the Set's
            // iteration order.
            Map<String, String> maps = new HashMap<>();
            Set<String> classNames = ClassUtils.getFileNameByPackageName(application);
            for (String str : classNames) {
                Class<?> clazz = Class.forName(str);
                Method method = clazz.getMethod("bind");
                // Each class needs a public no-arg constructor and a public no-arg bind; results
                // that are not a HashMap are skipped.
                Object obj = method.invoke(clazz.newInstance());
                if (obj instanceof HashMap) {
                    @SuppressWarnings("unchecked") HashMap<String, String> temp = (HashMap<String, String>) obj;
                    maps.putAll(temp);
                }
            }
            return maps;
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException | IOException | InterruptedException
                | NoSuchMethodException | IllegalAccessException | InstantiationException
                | InvocationTargetException e) {
            // Any single failure drops every route gathered so far and returns null.
            Foundation.getJavaLoggerHandler().i(TAG, " bind failed: " + e.toString());
        }

        return null;
    }

    /**
     * 将map缓存到本地
     */
    private void saveHashMapData(Context context, Map<String, String> datas) {
        JSONArray mJsonArray = new JSONArray();
        Iterator<Map.Entry<String, String>> iterator = datas.entrySet().iterator();

        // All entries go into one JSONObject inside a one-element array; getHashMapData reads
        // every object in the array, so this format round-trips.
        JSONObject object = new JSONObject();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            try {
                object.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                // A failing entry is logged and skipped, and the rest are still saved.
                HCLog.e(TAG, "putHashMapData failed : " + e.toString());
            }
        }

        mJsonArray.put(object);

        PreferenceUtils.save("SP_VERSION", ROUTER_MAP_KEY, mJsonArray.toString(), context);
    }

    /**
     * 从本地文件中获取到map的数据
     */
    private Map<String, String> getHashMapData(Context context) {
        Map<String, String> datas = new HashMap<String, String>();
        String result = PreferenceUtils.read("SP_VERSION", ROUTER_MAP_KEY, "", context);
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemObject = array.getJSONObject(i);
                JSONArray names = itemObject.names();
                if (names != null) {
                    for (int j = 0; j < names.length(); j++) {
                        String name = names.getString(j);
                        // getString also returns non-string JSON values as their string form.
                        String value = itemObject.getString(name);
                        datas.put(name, value);
                    }
                }
            }
        } catch (JSONException e) {
            // Entries read before the error are kept, so a partial map can be returned; the result
            // is never null.
            HCLog.e(TAG, "getHashMapData failed : " + e.toString());
        }
        return datas;
    }
}
