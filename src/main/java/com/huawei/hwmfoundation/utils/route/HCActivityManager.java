/*
 * Keeps the app's own record of live activities so other code can find the top screen, look one up
 * by simple class name, or finish groups of them. Lifecycle callbacks feed it: onActivityCreated
 * pushes an activity onto one of two static stacks, chosen by its intent action, and remove takes
 * it off again. onActivityResumed and setActivityPaused track the resumed activity through weak
 * references. The stacks and the wait-for-finish map are static, shared through the singleton, and
 * each access to them in this class happens under LOCK. The stacks hold strong references, so an
 * activity stays listed until remove or a finish method drops it.
 */
package com.huawei.hwmfoundation.utils.route;

import android.app.Activity;

import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * activity 栈管理（处理activity进出栈）
 *
 */
public class HCActivityManager {

    private static final String TAG = HCActivityManager.class.getSimpleName();

    /**
     * Normal activities in creation order: index 0 is the oldest, peek gives the newest still
     * listed, and iteration runs from bottom to top.
     */
    private static volatile Stack<Activity> activityStack = new Stack<>();

    /**
     * Activities whose launching intent carried the action checked in onActivityCreated; kept
     * apart so getCurActivity and the normal-stack lookups never return them.
     */
    private static volatile Stack<Activity> hiCarActivityStack = new Stack<>();

    /**
     * Maps a full class name to the newest instance of that class created while the mark flag was
     * set; a later instance of the same class replaces the earlier one.
     */
    private static volatile Map<String, Activity> waitForFinishActivityMap = new HashMap<>();

    /**
     * Created lazily by getInstance, which synchronizes on the class monitor rather than on LOCK.
     */
    private static HCActivityManager instance;

    private static final Object LOCK = new Object();

    /**
     * Set on resume and cleared only when that same activity pauses; being weak, it never keeps
     * the activity alive.
     */
    private WeakReference<Activity> sCurrentActivityWeakRef;

    /**
     * While true, onActivityCreated also records normal activities in waitForFinishActivityMap;
     * finishAllMarkedActivity sets it back to false.
     */
    private boolean isMarkedWaitingForFinished = false;

    /**
     * Most recently created or resumed activity, used as the second fallback in
     * getCurrentActivity.
     */
    private WeakReference<Activity> latestActivityWeakRef;

    /**
     * 获取activity栈
     *
     * @return stack
     */
    public static Stack<Activity> getActivityStack() {
        synchronized (LOCK) {
            // Returns the live stack itself, not a copy, so the lock covers only this read;
            // callers that iterate or change it later do so without LOCK.
            return activityStack;
        }
    }

    /**
     * 单例
     *
     * @return 单例
     */
    public static synchronized HCActivityManager getInstance() {
        if (instance == null) {
            instance = new HCActivityManager();
        }
        return instance;
    }

    /**
     * 是否需要关闭废弃的Activity标记
     *
     * @return true or false
     */
    public boolean isMarkedWaitingForFinished() {
        return isMarkedWaitingForFinished;
    }

    /**
     * 设置是否需要关闭废弃的Activity
     *
     * @param markedWaitingForFinished true or false
     */
    public void setMarkedWaitingForFinished(boolean markedWaitingForFinished) {
        isMarkedWaitingForFinished = markedWaitingForFinished;
    }

    /**
     * activity 加入栈
     *
     * @param activity activity
     */
    public void onActivityCreated(Activity activity) {
        // Set before the lock and for either stack, so the newest created activity is remembered
        // even when it goes onto hiCarActivityStack.
        latestActivityWeakRef = new WeakReference<>(activity);
        synchronized (LOCK) {
            // The null checks keep intents without an action away from equals. Only an exact
            // action match picks the second stack, and activities placed there never enter the
            // wait-for-finish map.
            if (null != activity.getIntent() && null != activity.getIntent().getAction()
                    && activity.getIntent().getAction().equals("huawei.intent.action.HICAR")) {
                hiCarActivityStack.add(activity);
            } else {
                activityStack.add(activity);
                if (isMarkedWaitingForFinished) {
                    waitForFinishActivityMap.put(activity.getClass().getName(), activity);
                }
            }
        }
    }

    /**
     * activity 进行移除不使用
     *
     * @param activity activity
     */
    public void remove(Activity activity) {
        synchronized (LOCK) {
            // Repeats the intent test from onActivityCreated so the activity is removed from the
            // stack it was pushed onto.
            if (null != activity.getIntent() && null != activity.getIntent().getAction()
                    && activity.getIntent().getAction().equals("huawei.intent.action.HICAR")) {
                hiCarActivityStack.remove(activity);
            } else {
                activityStack.remove(activity);
                // Removes the entry only if it holds this instance, not a newer one of its class.
                waitForFinishActivityMap.values().remove(activity);
            }
        }
    }

    /**
     * 获取当前最后activity
     *
     * @return activity
     */
    public Activity getCurActivity() {
        synchronized (LOCK) {
            // The top may already be finishing, because finishAllMarkedActivity finishes
            // activities without popping them from this stack.
            if (!activityStack.empty()) {
                return activityStack.peek();
            }
            return null;
        }
    }

    /**
     * 获取车机模式当前最后activity
     *
     * @return activity
     */
    public Activity getHiCarCurActivity() {
        synchronized (LOCK) {
            if (!hiCarActivityStack.empty()) {
                return hiCarActivityStack.peek();
            }
            return null;
        }
    }

    /**
     * 判断栈中是否包含该activity
     *
     * @param activityName activity名
     * @return 判断栈中是否包含该activity
     */
    public static boolean contain(String activityName) {
        if (StringUtil.isEmpty(activityName)) {
            return false;
        }
        synchronized (LOCK) {
            for (Activity activity : activityStack) {
                // Matches on simple class name, so same-named classes in different packages both
                // match.
                if (activityName.equals(activity.getClass().getSimpleName())) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * 从栈中获取某一activity
     *
     * @param activityName activityName
     * @return activity
     */
    public static Activity getActivityFromStack(String activityName) {
        if (StringUtil.isEmpty(activityName)) {
            return null;
        }
        synchronized (LOCK) {
            for (Activity activity : activityStack) {
                // Returns the oldest matching instance, because the stack is walked from index 0
                // upward.
                if (activityName.equals(activity.getClass().getSimpleName())) {
                    return activity;
                }
            }

            return null;
        }
    }

    /**
     * 从车机模式栈中获取某一activity
     *
     * @param activityName activityName
     * @return activity
     */
    public static Activity getActivityFromHiCarStack(String activityName) {
        if (StringUtil.isEmpty(activityName)) {
            return null;
        }
        synchronized (LOCK) {
            for (Activity activity : hiCarActivityStack) {
                if (activityName.equals(activity.getClass().getSimpleName())) {
                    return activity;
                }
            }

            return null;
        }
    }

    /**
     * 判断车机栈中是否包含该activity
     *
     * @param activityName activity名
     * @return true or false
     */
    public static boolean hiCarContain(String activityName) {
        if (StringUtil.isEmpty(activityName)) {
            return false;
        }
        synchronized (LOCK) {
            for (Activity activity : hiCarActivityStack) {
                if (activityName.equals(activity.getClass().getSimpleName())) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * 消除栈中所有Activity, 略过savedActivity
     *
     * @param savedActivity 需要保留的Activity
     */
    public void finishOthers(Activity savedActivity) {
        synchronized (LOCK) {
            List<Activity> removedActivityList = new ArrayList<>();
            for (Activity activity : activityStack) {
                // Identity comparison, so passing null finishes every activity in the normal
                // stack; hiCarActivityStack is left untouched.
                if (activity != savedActivity) {
                    activity.finish();
                    removedActivityList.add(activity);
                    waitForFinishActivityMap.values().remove(activity);
                }
            }

            // Removal waits until after the loop, because removing from the stack while iterating
            // it would throw ConcurrentModificationException.
            activityStack.removeAll(removedActivityList);
        }
    }

    /**
     * finish the marked activity
     *
     * @param excludeActivity 不需要关闭的Activity，可为null
     */
    public void finishAllMarkedActivity(Activity excludeActivity) {
        HCLog.d(TAG, "finishAllMarkedActivity");
        synchronized (LOCK) {
            Iterator<String> i = waitForFinishActivityMap.keySet().iterator();
            while (i.hasNext()) {
                String activityKey = i.next();
                // Exclusion is by full class name, so the entry for the excluded activity's class
                // is kept whichever instance it holds.
                if (excludeActivity == null || !excludeActivity.getClass().getName().equals(activityKey)) {
                    Activity activity = waitForFinishActivityMap.get(activityKey);
                    // Null or already destroyed entries stay in the map; the rest are removed
                    // through the iterator, the one safe way to remove during this loop. The
                    // finished activities stay in activityStack until remove is called for them.
                    if (activity != null && !activity.isDestroyed()) {
                        i.remove();
                        activity.finish();
                    }
                }
            }
            // Reset even when entries were skipped, so activities created afterwards are no longer
            // recorded.
            setMarkedWaitingForFinished(false);
        }
    }

    /**
     * 关闭所有在目标Activity之前的Activity
     *
     * @param savedActivity 需要保存的Activity
     */
    public void finishBottomActivity(Activity savedActivity) {
        HCLog.d(TAG, "finishBottomActivity");
        synchronized (LOCK) {
            List<Activity> removedActivityList = new ArrayList<>();
            // indexOf relies on equals, which for an Activity is identity unless a subclass
            // overrides it.
            int index = activityStack.indexOf(savedActivity);

            // -1 (not listed) or 0 (already at the bottom) leaves nothing below to finish. With
            // [A, B, C] and C saved, index 2 finishes A and B and leaves [C]; activities above the
            // saved one are kept.
            if (index <= 0) {
                return;
            }

            for (int i = 0; i < index; i++) {
                Activity activity = activityStack.get(i);
                if (null != activity) {
                    activity.finish();
                    removedActivityList.add(activity);
                    waitForFinishActivityMap.values().remove(activity);
                    HCLog.d(TAG, "activity:" + activity);
                }
            }

            activityStack.removeAll(removedActivityList);
        }
    }

    /**
     * 根据activity名关闭对应Activity
     *
     * @param activityName activity名
     */
    public void finishActivity(String activityName) {
        if (StringUtil.isEmpty(activityName)) {
            return;
        }
        synchronized (LOCK) {
            List<Activity> removedActivityList = new ArrayList<>();
            for (Activity activity : activityStack) {
                if (activityName.equals(activity.getClass().getSimpleName())) {
                    activity.finish();
                    removedActivityList.add(activity);
                    // The map entry is dropped by full class name, whichever instance it holds.
                    waitForFinishActivityMap.remove(activity.getClass().getName());
                }
            }

            activityStack.removeAll(removedActivityList);
        }
    }

    /**
     * 根据activity名关闭所有对应Activity车机栈中的activity
     *
     * @param activityName activity名
     */
    public void finishActivityInHiCarStack(String activityName) {
        if (StringUtil.isEmpty(activityName)) {
            return;
        }
        synchronized (LOCK) {
            List<Activity> removedActivityList = new ArrayList<>();
            for (Activity activity : hiCarActivityStack) {
                if (activityName.equals(activity.getClass().getSimpleName())) {
                    activity.finish();
                    removedActivityList.add(activity);
                    waitForFinishActivityMap.remove(activity.getClass().getName());
                }
            }

            hiCarActivityStack.removeAll(removedActivityList);
        }
    }

    /**
     * 获取当前activity的根activity
     *
     * @param activity activity
     * @return 根activity
     */
    public Activity getRootParent(Activity activity) {
        if (null == activity) {
            return null;
        }

        // Follows getParent until an activity has no parent; a top-level activity returns itself.
        if (activity.getParent() == null) {
            return activity;
        }

        return getRootParent(activity.getParent());
    }

    /**
     * print log
     */
    public void print() {
        StringBuilder activityInfos = new StringBuilder();
        // Built inside the lock so the count and the names come from the same state of the stack.
        synchronized (LOCK) {
            for (Activity activity : activityStack) {
                activityInfos.append(activity.getClass().getSimpleName()).append(" | ");
            }
            HCLog.d(TAG, "print: " + activityStack.size() + ", " + activityInfos);
        }
    }

    /**
     * 获取当前activity, 优先返回先onResume的activity
     *
     * @return activity
     */
    public Activity getCurrentActivity() {
        // Fallback order: the resumed activity, then the last created or resumed one still alive,
        // then the top of the normal stack.
        // Each reference is read once, so one cleared in between gives the next fallback, not null.
        Activity activity = getResumeActivity();
        if (activity != null) {
            return activity;
        }
        activity = latestActivityWeakRef == null ? null : latestActivityWeakRef.get();
        if (activity != null) {
            HCLog.i(TAG, "getResumeActivity null use latestActivity");
            return activity;
        }
        HCLog.i(TAG, "getResumeActivity and latestActivity null use getCurActivity");
        return getCurActivity();
    }

    /**
     * 获取当前resume状态的activity
     *
     * @return activity
     */
    public Activity getResumeActivity() {
        return sCurrentActivityWeakRef == null ? null : sCurrentActivityWeakRef.get();
    }

    /**
     * activity进入resume状态时调用
     *
     * @param activity activity
     */
    public void onActivityResumed(Activity activity) {
        // Updating both references makes the latest-activity fallback follow resumes as well as
        // creations.
        sCurrentActivityWeakRef = new WeakReference<>(activity);
        latestActivityWeakRef = new WeakReference<>(activity);
    }

    /**
     * activity进入pause状态时调用
     *
     * @param activity activity
     */
    public void setActivityPaused(Activity activity) {
        // Identity check, so a late pause from an older activity does not clear a newer resumed
        // one.
        if (activity == getResumeActivity()) {
            sCurrentActivityWeakRef = null;
        }
    }

    /**
     * 清空waitForFinishActivityMap
     */
    public void clearWaitForFinishActivityMap() {
        // Only empties the map; the mark flag keeps its value, so recording continues while it is
        // set.
        synchronized (LOCK) {
            if (waitForFinishActivityMap != null) {
                waitForFinishActivityMap.clear();
            }
        }
    }
}
