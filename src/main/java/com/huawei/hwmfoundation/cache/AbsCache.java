package com.huawei.hwmfoundation.cache;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.lock.AtomicSyncLock;

import io.reactivex.Observable;

/**
 * 使用 AtomicSyncLock 结合 RXJava 的 subscriber:当请求者 A 和请求者 B 同时去请求,请求者 A 先进入,执行加载,
 * 请求者 B 等待 A 的结果.当 A 数据来了,那么 B 也就拿到了数据且自己不会请求.
 */
public abstract class AbsCache<T> {

    private T cacheData;

    private AtomicSyncLock syncLock = null;

    private String name;

    public AbsCache(String name) {
        this.name = name;
        this.syncLock = new AtomicSyncLock(name);
    }

    public final Observable<T> getCacheDataAsyncBlock() {
        return checkLoadData();
    }

    /**
     * 清除syncLock,创建新的syncLock重新查询
     *
     * @return cacheData
     */
    public final Observable<T> getCacheDataAsyncBlockForceLoad() {
        // A fresh lock lets the next subscription call forceLoad again. checkLoadData reads this
        // field when subscribed, not when built.
        this.syncLock.tryUnlock();
        this.syncLock = new AtomicSyncLock(name);
        return checkLoadData();
    }

    protected final T getCacheData() {
        return this.cacheData;
    }

    protected final void setCacheData(T data) {
        beforeSetNewCacheData(data);
        this.cacheData = data;
    }

    protected final AtomicSyncLock getAtomicSyncLock() {
        return syncLock;
    }

    protected abstract Observable<T> forceLoad();

    protected abstract void beforeSetNewCacheData(T data);

    /**
     * A subscriber that does not win the lock starts no load of its own. Its emitter is handed to
     * syncLock along with the current cacheData. A load reports to the lock it started under, so a
     * force load that replaces syncLock meanwhile is not unlocked by the earlier load.
     */
    protected final Observable<T> checkLoadData() {
        Observable<T> o = Observable.create(currentEm -> {
            AtomicSyncLock lock = syncLock;
            if (!lock.shouldDoAndTryLockWhenAction()) {
                lock.onNext(currentEm, cacheData);
                return;
            }

            forceLoad().subscribe(
                    data -> {
                        // Stores the result before lock.onNext, so cacheData already holds it
                        // when the lock delivers to any subscriber.
                        setCacheData(data);
                        lock.onNext(currentEm, data);
                    },
                    error -> lock.onError(currentEm, error));
        });
        // getThreadHandle is read only when this Observable is subscribed, so a thread handle must
        // be set by then.
        return Observable.create(em ->
                o.subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .observeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .subscribe(
                                em::onNext,
                                em::onError));
    }

    /**
     * Leaves syncLock null, so checkLoadData must not be subscribed afterwards.
     */
    protected void release() {
        syncLock = null;
        cacheData = null;
    }
}
