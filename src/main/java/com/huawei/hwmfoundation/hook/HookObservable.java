/*
 * Builds Observables from an ObservableOnSubscribe source. The Api overload wraps the source in
 * HookObservableOnSubscribe, so at each subscription the emitter is replaced by a HookEmitter that
 * reports results to ApiHookDispatcher. The String overload returns a HookObservable that holds a
 * plain ObservableCreate and forwards subscriptions to it.
 */
package com.huawei.hwmfoundation.hook;

import android.annotation.SuppressLint;

import com.huawei.hwmfoundation.hook.model.Api;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.plugins.RxJavaPlugins;

public class HookObservable<T> extends Observable<T> {

    Observable mObservable = null;
    ObservableOnSubscribe mObservableOnSubscribe = null;

    public HookObservable(Observable observable, ObservableOnSubscribe observableOnSubscribe) {
        mObservable = observable;
        mObservableOnSubscribe = observableOnSubscribe;
    }

    /**
     * 创建hook observable
     *
     * @param apiName apiName,即函数名
     * @param source  ObservableOnSubscribe
     * @param <T>     business type
     * @return observable
     */
    public static <T> Observable<T> hookCreate(String apiName, ObservableOnSubscribe<T> source) {
        // Both the inner ObservableCreate and the source are stored, but emissions pass through
        // the unwrapped emitter, so this path reports nothing to hook listeners.
        return new HookObservable<T>(RxJavaPlugins.onAssembly(
                new ObservableCreate<T>(source)),
                source
        );
    }

    /**
     * create hook observable
     *
     * @param api    Api
     * @param source ObservableOnSubscribe
     * @param <T>    business type
     * @return observable
     */
    public static <T> Observable<T> hookCreate(Api api, ObservableOnSubscribe<T> source) {
        ObjectHelper.requireNonNull(source, "source is null");

        //包装观察者
        source = new HookObservableOnSubscribe<>(api, source);
        // onAssembly lets any RxJavaPlugins assembly hook replace the result, as Observable.create
        // does.
        return RxJavaPlugins.onAssembly(new ObservableCreate<T>(source));
    }


    /**
     * subscribe hook ObservableOnSubscribe
     *
     * @param observer
     */
    @SuppressLint("RxSubcribe")
    protected void subscribeActual(Observer<? super T> observer) {
        // Each subscription goes to whatever mObservable holds at that moment, so setObservable
        // affects later subscribers; mObservableOnSubscribe plays no part here.
        mObservable.subscribe(observer);
    }


    public Observable getObservable() {
        return mObservable;
    }

    public void setObservable(Observable observable) {
        this.mObservable = observable;
    }

    public ObservableOnSubscribe getObservableOnSubscribe() {
        return mObservableOnSubscribe;
    }

    public void setObservableOnSubscribe(ObservableOnSubscribe observableOnSubscribe) {
        this.mObservableOnSubscribe = observableOnSubscribe;
    }
}
