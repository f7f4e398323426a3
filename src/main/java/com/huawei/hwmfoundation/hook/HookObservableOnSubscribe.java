/*
 * Wraps an ObservableOnSubscribe so the real source receives a HookEmitter, which reports each
 * item and error to ApiHookDispatcher under the stored Api.
 */
package com.huawei.hwmfoundation.hook;

import android.annotation.SuppressLint;

import com.huawei.hwmfoundation.hook.model.Api;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class HookObservableOnSubscribe<T> implements ObservableOnSubscribe<T> {

    Api api;
    ObservableOnSubscribe observableOnSubscribe;

    /**
     * Being private, it keeps outside code on the two-argument constructor.
     */
    private HookObservableOnSubscribe() {

    }

    /**
     * consturctor
     *
     * @param api
     * @param observableOnSubscribe
     */
    public HookObservableOnSubscribe(Api api, ObservableOnSubscribe observableOnSubscribe) {
        this.api = api;
        this.observableOnSubscribe = observableOnSubscribe;
    }

    /**
     * 此处代码会在subscribe的时候调用，并非是调用ObservableCreate方法就会被调用
     *
     * @param e
     * @throws Exception
     */
    @Override
    @SuppressLint("RxSubcribe")
    public void subscribe(ObservableEmitter<T> e) throws Exception {

        //最终执行Rx的subscribe
        observableOnSubscribe.subscribe(new HookEmitter<T>(api, e));
    }


    public Api getApi() {
        return api;
    }

    /**
     * A new Api affects only subscriptions made afterward, since each subscription reads the field
     * when it builds its HookEmitter.
     */
    public void setApi(Api api) {
        this.api = api;
    }


}
