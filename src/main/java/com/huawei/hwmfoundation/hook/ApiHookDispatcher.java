/*
 * Keeps one static, process-wide list of ApiHookListener objects and relays API start, success and
 * failure events to them in registration order.
 */
package com.huawei.hwmfoundation.hook;

import com.huawei.hwmfoundation.hook.model.Api;

import java.util.ArrayList;
import java.util.List;

public class ApiHookDispatcher {

    /**
     * Listeners are only ever appended here; adding the same one twice makes it receive every
     * event twice.
     */
    public static List<ApiHookListener> hookListeners = new ArrayList<>();

    /**
     * 添加hook listener
     *
     * @param hookListener
     */
    public static void addHookListener(ApiHookListener hookListener) {

        hookListeners.add(hookListener);
    }

    /**
     * dispatch call Start
     *
     * @param api Api
     */
    public static void dispatchStart(Api api) {
        if (hookListeners != null && hookListeners.size() > 0) {
            for (int i = 0; i < hookListeners.size(); i++) {
                hookListeners.get(i).onStart(api);
            }
        }
    }


    /**
     * dispatch call success
     *
     * @param api  Api
     * @param data
     */
    public static void dispatchSuccess(Api api, Object data) {
        if (null == api) {
            return;
        }

        if (hookListeners != null && hookListeners.size() > 0) {
            for (int i = 0; i < hookListeners.size(); i++) {
                // Elapsed time is the current time minus the Api start time in milliseconds, so a
                // start of 1000 and a current time of 1250 gives 250. A null api returns before
                // any listener is called.
                hookListeners.get(i).onSuccess(api,
                        System.currentTimeMillis() - api.getStartTime(),
                        data);
            }
        }
    }

    /**
     * dispatch call error
     *
     * @param api  Api
     * @param data
     */
    public static void dispatchFailed(Api api, Object data) {

        if (null == api) {
            return;
        }

        if (hookListeners != null && hookListeners.size() > 0) {
            for (int i = 0; i < hookListeners.size(); i++) {
                hookListeners.get(i).onFailed(api,
                        System.currentTimeMillis() - api.getStartTime(),
                        data);

            }
        }
    }
}
