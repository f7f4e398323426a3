/*
 * Aspect woven around Android UI code. It reports Activity and fragment lifecycle events and view
 * clicks to UiHookDispatcher. It logs the run time of methods marked TimeConsume and drops
 * repeated calls to methods marked Throttle, using ThrottleUtil. Each advice does its reporting or
 * check first, then proceeds to the original method and returns that method's result. The single
 * instance is built in the static initializer and handed out by aspectOf, which woven code uses to
 * reach the advice.
 */
package com.huawei.hwmfoundation.hook.uihook;

import android.app.Dialog;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import com.huawei.hwmfoundation.hook.annotation.TimeConsume;
import com.huawei.hwmfoundation.utils.throttle.ThrottleUtil;
import com.huawei.hwmlogger.HCLog;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * ui的hook文件
 */

@Aspect
public class UiHook {
    private static final String TAG = UiHook.class.getSimpleName();
    // 单粒的Hook实例
    public static UiHook perSingletonInstance;
    /**
     * Holds whatever the static initializer threw, so that aspectOf can attach it as the cause
     * when no instance exists.
     */
    private static Throwable initFailureCause;

    /**
     * 静态初始化
     */
    static {
      // Any Throwable is caught here so that class loading still succeeds. The failure then
      // surfaces later, when aspectOf is called.
      try{
          postClinit();
      }catch(Throwable t){
          initFailureCause = t;
      }
    }

    /**
     * Activity的onCreate事件钩子
     */
    @Pointcut("execution(* android.app.Activity+.onCreate(..))")
    public void activityOnCreatePointcut() {
    }

    /**
     * Fragment的onCreate事件钩子
     */
    @Pointcut("execution(* android.app.Fragment+.onCreate(..))")
    public void fragmentOnCreatePointcut() {
    }

    /**
     * Fragment的onCreate事件钩子
     */
    @Pointcut("execution(* android.support.v4.app.Fragment+.onCreate(..))")
    public void fragmentV4OnCreatePointcut() {
    }

    /**
     * Fragment的onCreate事件钩子
     */
    @Pointcut("execution(* com.huawei.hwmtv.view.fragment.BaseFragment+.onCreate(..))")
    public void fragmentBaseOnCreatePointcut() {
    }

    /**
     * Activity的onDestroy事件钩子
     */
    @Pointcut("execution(* android.app.Activity+.onDestroy(..))")
    public void activityOnDestroyPointcut() {
    }

    /**
     * Fragment的onDestroy事件钩子
     */
    @Pointcut("execution(* android.app.Fragment+.onDestroy(..))")
    public void fragmentOnDestroyPointcut() {
    }

    /**
     * Fragment的onDestroy事件钩子
     */
    @Pointcut("execution(* android.support.v4.app.Fragment+.onDestroy(..))")
    public void fragmentV4OnDestroyPointcut() {
    }

    /**
     * Fragment的onDestroy事件钩子
     */
    @Pointcut("execution(* com.huawei.hwmtv.view.fragment.BaseFragment+.onDestroy(..))")
    public void fragmentBaseOnDestroyPointcut() {
    }

    /**
     * viewClick事件钩子
     */
    @Pointcut("execution(* onClick(..))")
    public void viewClickPointcut() {
    }

    /**
     * ItemClick事件钩子
     */
    @Pointcut("execution(* onItemClick(..))")
    public void viewItemClickPointcut() {
    }

    /**
     * ItemClicked事件钩子
     */
    @Pointcut("execution(* onItemClicked(..))")
    public void viewItemClickedPointcut() {
    }

    /**
     * BackClick事件钩子
     */
    @Pointcut("execution(* onBackClick(..))")
    public void viewBackClickPointcut() {
    }

    /**
     * TimeConsume注解钩子
     */
    @Pointcut("execution(@com.huawei.hwmfoundation.hook.annotation.TimeConsume * *(..))")
    public void timeConsumeBehavior() {
    }

    /**
     * Throttle注解钩子
     */
    @Pointcut("execution(@com.huawei.hwmfoundation.hook.annotation.Throttle * *(..))")
    public void throttleClick() {
    }

    /**
     * 打开Activity或者Fragment的方法
     *
     * @param joinPoint 连接点
     * @return Object
     * @throws Throwable Throwable
     */
    @Around("activityOnCreatePointcut() || fragmentBaseOnCreatePointcut() ")
    public Object aroundJoinPageOpenPoint(final ProceedingJoinPoint joinPoint) throws Throwable {
        // Page opens are reported only for Activity and BaseFragment subclasses, while page closes
        // below cover all four kinds. The event is sent before onCreate's own body runs.
        if (null == joinPoint) {
            return null;
        }

        Object target = joinPoint.getThis();
        String className = target.getClass().getName();

        //页面开启
        UiHookDispatcher.dispatchPageStart(className);
        return joinPoint.proceed();
    }

    /**
     * 关闭Activity或者Fragment的方法
     *
     * @param joinPoint 连接点
     * @return Object
     * @throws Throwable Throwable
     */
    @Around("activityOnDestroyPointcut() || fragmentOnDestroyPointcut() || fragmentV4OnDestroyPointcut() || fragmentBaseOnDestroyPointcut()")
    public Object aroundJoinPageClosePoint(final ProceedingJoinPoint joinPoint) throws Throwable {
        // The close event is sent before the onDestroy body runs, so listeners see it while the
        // page is still intact.
        if (null == joinPoint) {
            return null;
        }

        Object target = joinPoint.getThis();
        String className = target.getClass().getName();

        //页面结束
        UiHookDispatcher.dispatchPageClose(className);
        return joinPoint.proceed();
    }

    /**
     * view的点击事件
     *
     * @param joinPoint 连接点
     * @return Object
     * @throws Throwable Throwable
     */
    @Around("viewClickPointcut() || viewItemClickPointcut() || viewItemClickedPointcut() || viewBackClickPointcut()")
    public Object aroundJoinClickPoint(final ProceedingJoinPoint joinPoint) throws Throwable {
        // The pointcuts match any method with these names in woven code, not only View listener
        // methods.
        if (null == joinPoint) {
            return null;
        }

        Object target = joinPoint.getThis();
        // A static onClick has no this, and its page name stays empty.
        String className = "";
        if (null != target) {
            className = target.getClass().getName();
        }
        //点击hook，hook到具体id
        hookUT(joinPoint, className);

        return joinPoint.proceed();
    }

    /**
     * Resolves which control was clicked from the first arguments. A View first argument yields
     * that View's resource entry name; for example, a button whose id is R.id.btn_join gives
     * btn_join. For onItemClick(AdapterView, View, int, long), the AdapterView is itself a View,
     * so the list's id is reported, not the row's.
     */
    private void hookUT(final ProceedingJoinPoint joinPoint, String className) {
        Object[] args = joinPoint.getArgs();

        if (args.length >= 1 && args[0] instanceof View) {
            View view = (View) args[0];
            //获取当前view的Id
            int id = view.getId();
            // A View with no id, or an id missing from its Resources, throws NotFoundException.
            // That case is logged and nothing is dispatched.
            try {
                String entryName = view.getResources().getResourceEntryName(id);
                UiHookDispatcher.dispatchViewClick(className, entryName);
            } catch (Resources.NotFoundException e) {
                HCLog.e(TAG, "viewClick " + e.toString());
            }
        } else if (args.length >= 2 && args[0] instanceof Dialog && args[1] instanceof View) {
            // This covers handlers of the form (Dialog, View), where the clicked control is the
            // second argument.
            View view = (View) args[1];
            //获取当前view的Id
            int id = view.getId();
            try {
                String entryName = view.getResources().getResourceEntryName(id);
                UiHookDispatcher.dispatchViewClick(className, entryName);
            } catch (Resources.NotFoundException e) {
                HCLog.e(TAG, "viewClick " + e.toString());
            }
        } else if (args.length >= 2 && args[0] instanceof String) {
            // Here the first argument is taken as the entry name itself, with no resource lookup.
            String entryName = (String) args[0];
            UiHookDispatcher.dispatchViewClick(className, entryName);
        }
    }

    /**
     * 方法执行耗时的日志埋点
     *
     * @param joinPoint 连接点
     * @return 任意类型Object
     * @throws Throwable Throwable
     */
    @Around("timeConsumeBehavior()")
    public Object wavePointcutAround(final ProceedingJoinPoint joinPoint) throws Throwable {
        if (null == joinPoint) {
            return null;
        }

        // The pointcut matches only methods annotated with TimeConsume, so timeConsume is not
        // null here.
        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        // The simple name is logged, so classes with the same name in different packages cannot be
        // told apart.
        String className = methodSignature.getDeclaringType().getSimpleName();
        String methodName = methodSignature.getName();
        //获取方法上的TimeConsume注解
        TimeConsume timeConsume = methodSignature.getMethod().getAnnotation(TimeConsume.class);
        String value = timeConsume.value();
        // The time is wall-clock milliseconds. For example, a start of 1200 and an end of 1450 log
        // 250ms. If proceed throws, no time is logged.
        long start = System.currentTimeMillis();
        Object result = joinPoint.proceed();
        long duration = System.currentTimeMillis() - start;
        // Logged at error level with the class, the method and the annotation's description.
        Log.e(TAG, String.format("%s类中%s方法执行%s功能,耗时：%dms", className, methodName, value, duration));
        return result;
    }

    /**
     * 按钮点击防重复处理，短时间内重复的点击被忽略
     *
     * @param joinPoint 连接点
     * @return 任意类型Object
     * @throws Throwable Throwable
     */
    @Around("throttleClick()")
    public Object throttleClickAround(final ProceedingJoinPoint joinPoint) throws Throwable {
        if (null == joinPoint) {
            return null;
        }

        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        // The key is the fully qualified class name and the method name joined with no separator,
        // so every instance of the class shares one throttle window per method.
        String className = methodSignature.getDeclaringType().getName();
        String methodName = methodSignature.getName();
        // A suppressed call never reaches the method, and the caller receives null instead of its
        // result.
        if (ThrottleUtil.isInvalideEvent(className + methodName)) {
            return null;
        }
        return joinPoint.proceed();
    }

    /**
     * 获取aspect实例
     *
     * @return UiHook
     */
    public static UiHook aspectOf() {
        // The instance is missing only when the static initializer failed, and the stored cause is
        // passed on.
        if (null == perSingletonInstance) {
            throw new NoAspectBoundException("com.huawei.hwmfoundation.hook.uihook.UiHook", initFailureCause);
        }
        return perSingletonInstance;
    }

    /**
     * detect whether the aspect instance exists
     * @return true if the aspect instance exists
     */
    public static boolean hasAspect() {
        // Reports whether the static initializer produced the instance.
        if (null != perSingletonInstance) {
            return true;
        }
        return false;
    }

    /**
     * 创建单例实例
     */
    private static void postClinit(){
        // Called only from the static initializer.
        perSingletonInstance = new UiHook();
    }
}
