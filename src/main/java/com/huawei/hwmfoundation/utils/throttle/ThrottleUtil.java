package com.huawei.hwmfoundation.utils.throttle;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件节流，同一个事件在最短时间内只响应一次。
 */
public class ThrottleUtil {
    static Map<String, Long> appleteMap = new HashMap<>();
    private static final long INTERNAL_TIME = 1000;

    /**
     * @param eventTag 事件的唯一标识
     * @return true: 事件无效; false:事件有效
     */
    public static boolean isInvalideEvent(String eventTag) {
        return isInvalideEvent(eventTag, INTERNAL_TIME);
    }

    /**
     * @param eventTag    事件的唯一标识
     * @param internalTime 事件响应的最短间隔
     * @return true: 事件无效; false:事件有效
     */
    public static boolean isInvalideEvent(String eventTag, long internalTime) {
        long curTimeStamp = System.currentTimeMillis();
        // The first call for a tag is always accepted.
        if (!appleteMap.containsKey(eventTag)) {
            appleteMap.put(eventTag, curTimeStamp);
            return false;
        } else {
            long lastClickTimeStamp = appleteMap.get(eventTag);
            // The timestamp moves only on accepted events, so rapid repeats don't extend the
            // window: with 1000 ms, calls at 0, 600 and 1100 give false, true, false.
            boolean isInvalid = curTimeStamp - lastClickTimeStamp < internalTime;
            if (!isInvalid) {
                appleteMap.put(eventTag, curTimeStamp);
            }
            return isInvalid;
        }
    }
}
