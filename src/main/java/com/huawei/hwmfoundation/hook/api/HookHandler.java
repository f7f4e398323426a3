/*
 * Dynamic-proxy handler that sits in front of one service object and forwards each interface call
 * to it by reflection. Unless the called method carries HookDisable, the call is reported to
 * ApiHookDispatcher as an Api start. A trailing callback argument is swapped for a HookCallBack
 * tied to the same Api. An Observable result whose source is an ObservableOnSubscribe is rebuilt
 * through HookObservable, so its emissions can be followed too. ApiFactory builds one handler per
 * proxied service when a proxy is requested.
 */
package com.huawei.hwmfoundation.hook.api;

import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.hook.ApiHookDispatcher;
import com.huawei.hwmfoundation.hook.HookCallBack;
import com.huawei.hwmfoundation.hook.HookObservable;
import com.huawei.hwmfoundation.hook.annotation.HookDisable;
import com.huawei.hwmfoundation.hook.model.Api;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Hook handler
 */
public class HookHandler implements InvocationHandler {
    private static final String TAG = HookHandler.class.getSimpleName();
    Object mHookObject;

    public HookHandler(Object delegate) {
        mHookObject = delegate;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The name joins the delegate's simple class name and the method name; for example,
        // delegate class ConfApi and method join give ConfApi_join.
        String apiName = mHookObject.getClass().getSimpleName() + "_" + method.getName();

        //带HookDisable注解的方法直接调用，不做hook
        HookDisable hookDisable = method.getAnnotation(HookDisable.class);
        // The proxy passes the interface Method, so HookDisable is found only when it is placed on
        // the interface declaration, not on the delegate's implementation.
        if(hookDisable != null){
            try {
                return method.invoke(mHookObject, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        Api api = new Api(apiName, args);
        ApiHookDispatcher.dispatchStart(api);

        if (args != null && args.length > 0) {
            // Only the last argument is checked, and the wrapper is written back into the same
            // args array that is then passed to the delegate.
            if (args[args.length - 1] instanceof HwmCallback) {
                args[args.length - 1] =
                        new HookCallBack<>(api, (HwmCallback) args[args.length - 1]);
            } else if (args[args.length - 1] instanceof HwmCancelableCallBack) {
                args[args.length - 1] =
                        new HookCallBack<>(api, (HwmCallback) args[args.length - 1]);
            }
        }

        Object obj;
        try {
            obj = method.invoke(mHookObject, args);
        } catch (InvocationTargetException e) {
            // The service's own exception reaches the caller, not the reflective wrapper.
            throw e.getTargetException();
        }

        // Reads the private source field of the concrete Observable, such as the one built by
        // Observable.create. Any Observable that lacks this field or keeps a different kind of
        // source is returned unchanged.
        if (obj instanceof Observable) {
            Observable observable = (Observable) obj;
            try {
                Field field = observable.getClass().getDeclaredField("source");
                field.setAccessible(true);
                Object source = field.get(observable);
                if (source instanceof ObservableOnSubscribe) {
                    return HookObservable.hookCreate(api, (ObservableOnSubscribe) source);
                }
            } catch (NoSuchFieldException e) {
                // A missing field is only logged, and the unmodified result is returned below.
                HCLog.e(TAG, "[invoke]: " + e.toString());
            }
        }
        return obj;
    }
}
