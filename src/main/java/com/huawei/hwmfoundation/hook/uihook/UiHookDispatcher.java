/*
 * Static fan-out point for UI events. Listeners registered through addHookListener are kept in one
 * shared list. Each dispatch method calls the matching UiHookListener method on every listener, in
 * order of registration. UiHook calls these methods from its advice.
 */
package com.huawei.hwmfoundation.hook.uihook;

import java.util.ArrayList;
import java.util.List;

/**
 * hook事件分发器
 */
public class UiHookDispatcher {

    /**
     * 所有的UiHook监听接口
     */
    public static List<UiHookListener> hookListeners = new ArrayList<>();

    /**
     * 增加一个uihook监听接口
     * @param hookListener 监听接口
     */
    public static void addHookListener(UiHookListener hookListener) {
        // Duplicates are not filtered, so a listener added twice receives each event twice.
        hookListeners.add(hookListener);
    }

    /**
     * 分发页面打开的事件
     * @param pageName 页面名称
     */
    public static void dispatchPageStart(String pageName) {
        if (null == hookListeners || hookListeners.size() <= 0) {
            return;
        }

        // The size is read again on each pass, so a listener added during dispatch is also called
        // for the current event.
        for (int i = 0; i < hookListeners.size(); i++) {
            hookListeners.get(i).onPageStart(pageName);
        }
    }

    /**
     * 分配页面关闭的事件
     * @param pageName 页面名称
     */
    public static void dispatchPageClose(String pageName) {
        if (null == hookListeners || hookListeners.size() <= 0) {
            return;
        }

        for (int i = 0; i < hookListeners.size(); i++) {
            hookListeners.get(i).onPageClose(pageName);
        }
    }

    /**
     * 分配View点击事件
     * @param pageName 页面名称
     * @param entryName 控件资源名称
     */
    public static void dispatchViewClick(String pageName , String entryName ) {
        if (null == hookListeners || hookListeners.size() <= 0) {
            return;
        }

        for (int i = 0; i < hookListeners.size(); i++) {
            hookListeners.get(i).onViewClick(pageName,entryName);
        }
    }
}
