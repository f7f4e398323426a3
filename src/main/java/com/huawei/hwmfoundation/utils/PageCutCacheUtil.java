/*
 * Keeps JSON arrays keyed by name in one process-wide instance so that paged results can be
 * gathered across calls. write appends one object per call and restarts the list on page 0,
 * writeAll replaces a list outright, and read returns the stored array itself rather than a copy.
 */
package com.huawei.hwmfoundation.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本单例类旨在解决分页问题
 *
 * 示例：
 * PageCutCacheUtil.getInstance().write (cacheName, jsObj, 0);
 * JSONArray res = PageCutCacheUtil.getInstance().read (cacheName);
 *
 */
public class PageCutCacheUtil {
    private static volatile PageCutCacheUtil instance = null;
    private Map<String, JSONArray> cacheData = null;

    private PageCutCacheUtil() {
        cacheData = new HashMap<>();
    }

    public static synchronized PageCutCacheUtil getInstance() {
        if (instance == null) {
            synchronized (PageCutCacheUtil.class) {
                if (instance == null) {
                    instance = new PageCutCacheUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 写入并缓存缓存
     * @param cacheName 缓存名称
     * @param jsArr 缓存数组
     */
    public void writeAll(String cacheName, JSONArray jsArr) {
        // Clearing comes first, so an empty name or a null array still removes the old entry
        // instead of leaving it in place.
        clear(cacheName);
        if (TextUtils.isEmpty(cacheName) || jsArr == null) {
            return;
        }
        cacheData.put(cacheName, jsArr);
    }

    /**
     * 写入并缓存对应的缓存数据，如果pageNumber是0，则会先清空之前的值
     * @param cacheName 缓存名称
     * @param jsObj 缓存对象的json对象
     * @param pageNumber 分页号
     */
    public void write(String cacheName, JSONObject jsObj, int pageNumber) {
        // Only page 0 resets, and other page numbers are not checked for order. Example: page 0
        // with a and then page 1 with b gives [a, b]; a later page 0 with c gives [c].
        if (pageNumber == 0) {
            clear(cacheName);
        }
        JSONArray jsArr = cacheData.get(cacheName);
        if (jsArr == null) {
            jsArr = new JSONArray();
        }
        jsArr.put(jsObj);

        // This is needed when the array was just created; for an existing array it stores the same
        // reference again.
        cacheData.put(cacheName, jsArr);
    }

    /**
     * 获取json数组
     * @param cacheName 缓存数据对应的字符串
     * @return 返回对应的jsong数据数组，如果没找到返回null
     */
    public JSONArray read(String cacheName) {
        return cacheData.get(cacheName);
    }

    /**
     * 清除指定的缓存数据
     * @param cacheName 缓存名字
     */
    public void clear(String cacheName) {
        cacheData.remove(cacheName);
    }
}
