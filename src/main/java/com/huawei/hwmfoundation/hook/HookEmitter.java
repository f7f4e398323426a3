/*
 * HookObservableOnSubscribe builds one of these for each subscription. Every event it reports
 * carries the same Api, so listeners can measure elapsed time from that Api's start.
 */
package com.huawei.hwmfoundation.hook;

import com.huawei.hwmfoundation.hook.model.Api;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

/**
 * Wraps the real emitter so that each onNext and onError also reaches ApiHookDispatcher. Disposal,
 * cancellation and serialization are delegated to the wrapped emitter.
 */
public class HookEmitter<T> implements ObservableEmitter<T> {

    private Api api;
    private ObservableEmitter emitter;

    /**
     * constructor
     *
     * @param api     api
     * @param emitter emitter
     */
    public HookEmitter(Api api, ObservableEmitter emitter) {
        this.api = api;
        this.emitter = emitter;
    }

    @Override
    public void setDisposable(Disposable d) {
        emitter.setDisposable(d);
    }

    @Override
    public void setCancellable(Cancellable c) {
        emitter.setCancellable(c);
    }

    @Override
    public boolean isDisposed() {
        return emitter.isDisposed();
    }

    @Override
    public ObservableEmitter<T> serialize() {
        // The serialized emitter is wrapped again with the same Api, so reporting continues on the
        // serialized path.
        return new HookEmitter<>(api, emitter.serialize());
    }

    @Override
    public void onNext(T value) {
        // The success event follows downstream delivery, and each item yields its own success
        // dispatch: three onNext calls report three successes.
        if (emitter != null) {
            /**
             * 向下分发onNext
             */
            emitter.onNext(value);

            /**
             * dispatch success
             */
            ApiHookDispatcher.dispatchSuccess(api, value);
        }

    }

    @Override
    public void onError(Throwable error) {
        if (emitter != null) {
            /**
             * 向下分发onError
             */
            emitter.onError(error);

            // The Throwable itself is the failure payload handed to the listeners.
            ApiHookDispatcher.dispatchFailed(api, error);
        }
    }

    @Override
    public boolean tryOnError(Throwable t) {
        if (emitter == null) {
            return false;
        }
        boolean delivered = emitter.tryOnError(t);
        // Failure is dispatched whether or not the wrapped emitter accepted the error; the
        // returned boolean still reflects delivery.
        ApiHookDispatcher.dispatchFailed(api, t);
        return delivered;
    }

    @Override
    public void onComplete() {
        // Completion is passed downstream only; hook listeners receive no event for it.
        if (emitter != null) {

            /**
             * dispatchComplete
             */
            emitter.onComplete();
        }
    }
}
