/*
 * Checks AbsCache's sharing of one load among subscribers, using a cache whose loads can be held
 * and failed on demand. Concurrent subscribers must share one load run on the thread handle's
 * scheduler, later ones get the cached value, and a force load reloads. After a failure the next
 * subscriber loads again, and a force load's waiters are not released by an older load finishing.
 * The last test checks AtomicSyncLock directly: a waiter keeps waiting through an interrupt and
 * keeps the interrupt flag.
 */
package com.huawei.hwmfoundation.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.hwmfoundation.TestHandles;
import com.huawei.hwmfoundation.lock.AtomicSyncLock;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AbsCacheTest {
    /** An app cache whose load waits for the gate set when it started, and fails if failing was. */
    static class GatedCache extends AbsCache<String> {
        /**
         * Numbers each forceLoad call, so values read "value1", "value2", and so on by load.
         */
        final AtomicInteger loads = new AtomicInteger();
        volatile CountDownLatch gate = new CountDownLatch(1);
        volatile boolean failing;

        GatedCache() {
            super("gated");
        }

        @Override
        protected Observable<String> forceLoad() {
            // The count, the failing flag and the gate are captured when forceLoad is called, not
            // when the observable runs. A test can therefore change gate or failing after a load
            // has begun without affecting it; with a new gate, load 1 still waits on the first
            // latch and load 2 waits on the new one.
            int load = loads.incrementAndGet();
            boolean fails = failing;
            CountDownLatch loadGate = gate;
            return Observable.create(em -> {
                // The result of await is ignored, so a gate that is never opened ends the load
                // after 5 seconds instead of hanging the test.
                loadGate.await(5, TimeUnit.SECONDS);
                if (fails) {
                    em.onError(new IllegalStateException("load " + load + " failed"));
                } else {
                    // The stream emits one value and never completes by itself, so the waits below
                    // count values or are bounded in time.
                    em.onNext("value" + load);
                }
            });
        }

        @Override
        protected void beforeSetNewCacheData(String data) {
        }
    }

    @Before
    public void setUp() {
        TestHandles.init();
    }

    /**
     * forceLoad increments the counter before its observable waits on the gate, so this returns
     * once a load has begun but may still be held.
     */
    private static void awaitLoads(GatedCache cache, int count) throws InterruptedException {
        while (cache.loads.get() < count) {
            Thread.sleep(5);
        }
    }

    private static TestObserver<String> awaitOne(Observable<String> source) throws InterruptedException {
        TestObserver<String> observer = source.test();
        // After the first value, it waits another 100 ms so that any duplicate emission arrives
        // before assertValue checks for exactly one.
        observer.awaitCount(1);
        observer.await(100, TimeUnit.MILLISECONDS);
        return observer;
    }

    @Test
    public void concurrentSubscribersShareOneLoadOnTheThreadHandlesScheduler() throws Exception {
        GatedCache cache = new GatedCache();
        AtomicInteger onSubThread = new AtomicInteger();
        TestObserver<String> first = cache.getCacheDataAsyncBlock()
                .doOnNext(v -> {
                    // Counts deliveries on the io scheduler threads from TestHandles.THREADS; the
                    // expected 1 shows the value came off the test thread.
                    if (Thread.currentThread().getName().startsWith("RxCachedThreadScheduler")) {
                        onSubThread.incrementAndGet();
                    }
                }).test();
        TestObserver<String> second = cache.getCacheDataAsyncBlock().test();
        awaitLoads(cache, 1);
        // Gives the second subscriber time to reach the wait before the gate opens, so both
        // subscribers really overlap one load.
        Thread.sleep(100);
        cache.gate.countDown();
        first.awaitCount(1);
        second.awaitCount(1);
        first.assertValue("value1");
        second.assertValue("value1");
        assertEquals(1, cache.loads.get());
        assertEquals(1, onSubThread.get());

        // A third subscriber gets the cached value with no new load; the force load then runs load
        // 2 and returns value2.
        awaitOne(cache.getCacheDataAsyncBlock()).assertValue("value1");
        assertEquals(1, cache.loads.get());
        awaitOne(cache.getCacheDataAsyncBlockForceLoad()).assertValue("value2");
        assertEquals(2, cache.loads.get());
    }

    @Test
    public void failedLoadLetsTheNextSubscriberLoad() throws Exception {
        GatedCache cache = new GatedCache();
        // The gate is opened up front, so the failing load errors at once.
        cache.gate.countDown();
        cache.failing = true;
        TestObserver<String> failed = cache.getCacheDataAsyncBlock().test();
        failed.await(5, TimeUnit.SECONDS);
        failed.assertError(IllegalStateException.class);
        cache.failing = false;
        // Value2, because the failed load cached nothing and this subscriber starts load 2.
        awaitOne(cache.getCacheDataAsyncBlock()).assertValue("value2");
        assertEquals(2, cache.loads.get());
    }

    @Test
    public void subscribersThatWaitedOnAFailedLoadShareOneNewLoad() throws Exception {
        GatedCache cache = new GatedCache();
        // The gate is left closed. Load 1 captures failing as true, and failing is cleared before
        // the next two subscribe, so the new load they share succeeds.
        cache.failing = true;
        TestObserver<String> failed = cache.getCacheDataAsyncBlock().test();
        awaitLoads(cache, 1);
        cache.failing = false;
        TestObserver<String> second = cache.getCacheDataAsyncBlock().test();
        TestObserver<String> third = cache.getCacheDataAsyncBlock().test();
        Thread.sleep(100);
        cache.gate.countDown();
        failed.await(5, TimeUnit.SECONDS);
        failed.assertError(IllegalStateException.class);
        second.awaitCount(1);
        third.awaitCount(1);
        second.assertValue("value2");
        third.assertValue("value2");
        // Exactly two loads: the two waiters share one new load instead of each starting their
        // own.
        assertEquals(2, cache.loads.get());
    }

    @Test
    public void anEarlierLoadDoesNotReleaseTheWaitersOfAForceLoad() throws Exception {
        GatedCache cache = new GatedCache();
        CountDownLatch firstGate = cache.gate;
        TestObserver<String> first = cache.getCacheDataAsyncBlock().test();
        awaitLoads(cache, 1);
        // The gate is swapped after load 1 began; load 1 keeps firstGate.
        cache.gate = new CountDownLatch(1);
        TestObserver<String> forced = cache.getCacheDataAsyncBlockForceLoad().test();
        awaitLoads(cache, 2);
        // Subscribes while the force load is running, so it must get that load's value2, not the
        // older value1.
        TestObserver<String> waiting = cache.getCacheDataAsyncBlock().test();
        Thread.sleep(100);
        // Opening the first gate releases only the first subscriber; the waiting subscriber must
        // still be held by the force load.
        firstGate.countDown();
        first.awaitCount(1);
        first.assertValue("value1");
        Thread.sleep(100);
        cache.gate.countDown();
        forced.awaitCount(1);
        waiting.awaitCount(1);
        forced.assertValue("value2");
        waiting.assertValue("value2");
        assertEquals(2, cache.loads.get());
    }

    @Test
    public void anInterruptedWaiterWaitsForTheRunningLoadAndKeepsTheInterrupt() throws Exception {
        // The first caller acquires the lock and gets true; a second caller must then block until
        // tryUnlock.
        AtomicSyncLock lock = new AtomicSyncLock("interrupted");
        assertTrue(lock.shouldDoAndTryLockWhenAction());
        List<Boolean> results = new CopyOnWriteArrayList<>();
        Thread waiter = new Thread(() -> {
            results.add(lock.shouldDoAndTryLockWhenAction());
            results.add(Thread.currentThread().isInterrupted());
        });
        waiter.start();
        // Polls for WAITING, so the interrupt lands while the thread is blocked in the lock and
        // not before it gets there.
        while (waiter.getState() != Thread.State.WAITING) {
            Thread.sleep(5);
        }
        waiter.interrupt();
        Thread.sleep(100);
        // Still empty 100 ms after the interrupt: the interrupt doesn't end the wait.
        assertTrue(results.isEmpty());
        lock.tryUnlock();
        waiter.join(5000);
        // After unlock, the waiter gets false and its interrupt flag is still set, so the
        // interrupt isn't swallowed.
        assertEquals(Arrays.asList(false, true), results);
    }
}
