/*
 * Throttles events by tag. The first event of a tag is accepted and its time is stored in a shared
 * static map. Later events are rejected until the interval has passed since the last accepted one.
 * Each distinct tag keeps its entry in the map.
 */
package com.huawei.hwmfoundation.utils.throttle;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件节流，同一个事件在最短时间内只响应一次。
 */
public class ThrottleUtil {
    static Map<String, Long> eventTimeMap = new HashMap<>();
    private static final long INTERVAL_TIME = 1000;

    /**
     * @param eventTag 事件的唯一标识
     * @return true: 事件无效; false:事件有效
     */
    public static boolean isInvalideEvent(String eventTag) {
        return isInvalideEvent(eventTag, INTERVAL_TIME);
    }

    /**
     * @param eventTag    事件的唯一标识
     * @param intervalTime 事件响应的最短间隔
     * @return true: 事件无效; false:事件有效
     */
    public static boolean isInvalideEvent(String eventTag, long intervalTime) {
        long curTimeStamp = System.currentTimeMillis();
        if (!eventTimeMap.containsKey(eventTag)) {
            eventTimeMap.put(eventTag, curTimeStamp);
            return false;
        } else {
            long lastClickTimeStamp = eventTimeMap.get(eventTag);
            // Trace with interval 1000: accepted at 1000 ms, a call at 1800 gives 800 < 1000, so
            // it is rejected and the stored time is not moved; at 2000 the gap is 1000, not less,
            // so it is accepted.
            boolean isInvalid = curTimeStamp - lastClickTimeStamp < intervalTime;
            if (!isInvalid) {
                eventTimeMap.put(eventTag, curTimeStamp);
            }
            return isInvalid;
        }
    }
}
