package com.huawei.hwmfoundation.hook.uihook;

/**
 * hook监听器
 */
public interface UiHookListener {
    /**
     * 页面开启
     * @param pageName 页面名称
     */
    void onPageStart(String pageName);

    /**
     * 页面关闭
     * @param pageName 页面名称
     */
    void onPageClose(String pageName);

    /**
     * view的点击事件
     * @param pageName 页面名称
     * @param entryName 控件资源名称
     */
    void onViewClick(String pageName,String entryName);
}
