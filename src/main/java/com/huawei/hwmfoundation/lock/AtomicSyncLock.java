package com.huawei.hwmfoundation.lock;

import com.huawei.hwmlogger.HCLog;

import io.reactivex.ObservableEmitter;

import java.util.concurrent.atomic.AtomicBoolean;

public class AtomicSyncLock {
    private static final String TAG = AtomicSyncLock.class.getSimpleName();

    private String syncLockName;

    private AtomicBoolean isInited = new AtomicBoolean(false);

    private AtomicBoolean isInIniting = new AtomicBoolean(false);

    private AtomicBoolean hasWaite = new AtomicBoolean(false);

    public AtomicSyncLock(String syncLockName) {
        this.syncLockName = syncLockName;
    }

    public void release() {
        // Ends any running attempt as a success first so waiters are woken. The flags are then
        // reset so the next caller initialises again.
        tryUnlock();
        synchronized (this) {
            isInited.set(false);
            isInIniting.set(false);
            hasWaite.set(false);
        }
    }

    /**
     * Returns true when the caller should run the initialisation itself, and marks it in progress
     * until tryUnlock or tryUnlockWithResultState is called. A caller arriving while another
     * initialises waits. After a failed attempt one woken caller gets true and retries; the others
     * wait for it. An interrupt does not end the wait; the thread's interrupt status is set again
     * before returning.
     */
    public boolean shouldDoAndTryLockWhenAction() {
        synchronized (this) {
            boolean interrupted = false;
            // Waits only while an attempt is running and none has succeeded. Once isInited is
            // true, every call returns false without blocking.
            while (!isInited.get() && isInIniting.get()) {
                hasWaite.set(true);
                try {
                    wait();
                } catch (InterruptedException e) {
                    HCLog.e(TAG, "[tryLockWhenInAction]: " + e.toString());
                    interrupted = true;
                }
                hasWaite.set(false);
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }

            if (!isInited.get()) {
                isInIniting.set(true);
            }

            return !isInited.get();
        }
    }

    /**
     * Records the outcome and clears the in-progress flag. It wakes all waiters only if one set
     * hasWaite, so each waiter re-checks isInited.
     */
    public void tryUnlockWithResultState(boolean isIniteSuccess) {
        synchronized (this) {
            isInited.set(isIniteSuccess);
            isInIniting.set(false);
            if (hasWaite.get()) {
                try {
                    notifyAll();
                } catch (RuntimeException e) {
                    HCLog.e(TAG, "<" + syncLockName + ">9: notifyAll ======hasWaite: " + e.toString());
                }
            }
        }
    }

    public void tryUnlock() {
        tryUnlockWithResultState(true);
    }

    public void onNext(ObservableEmitter emitter, Object value) {
        if (null == emitter) {
            return;
        }

        // Emits before unlocking, so waiters resume only after the value has been delivered.
        emitter.onNext(value);
        tryUnlock();
    }

    public void onError(ObservableEmitter emitter, Throwable error) {
        if (null == emitter) {
            return;
        }

        emitter.onError(error);
        // A failed result keeps isInited false, so the next waiter gets true and runs the
        // initialisation itself.
        tryUnlockWithResultState(false);
    }

    public void onComplete(ObservableEmitter emitter) {
        if (null == emitter) {
            return;
        }

        emitter.onComplete();
        tryUnlock();
    }
}
