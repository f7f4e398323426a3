/*
 * Checks several small utilities under Robolectric. These are URL query parsing, the paged JSON
 * cache, event throttling, fast-click detection, the shared countdown timer and permission checks
 * and requests. Time-based checks step both the wall clock and Robolectric's clock with pause, and
 * the countdown is driven by idling the main looper for a set duration.
 */
package com.huawei.hwmfoundation.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.huawei.hwmfoundation.utils.emailcomposer.PermissionUtils;
import com.huawei.hwmfoundation.utils.throttle.ThrottleUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void urlParametersAndPagedCache() throws JSONException {
        // Only two keys survive. The later "a=2" replaces "a=1", "t" keeps everything after its
        // first "=", and "empty=" and the bare "k" are dropped.
        Map<String, String> params = URLUtils.getParams("cloudlink://x/y?a=1&t=b=c&empty=&a=2&k");
        assertEquals(2, params.size());
        assertEquals("2", params.get("a"));
        assertEquals("b=c", params.get("t"));
        // Text that is not a URL gives an empty map, not null.
        assertTrue(URLUtils.getParams("not a url").isEmpty());

        PageCutCacheUtil cache = PageCutCacheUtil.getInstance();
        cache.write("list", new JSONObject().put("page", 0), 0);
        // Pages 0 and 1 build up to two entries; writing page 0 again starts the list over with
        // one, and clear removes it so read gives null.
        cache.write("list", new JSONObject().put("page", 1), 1);
        assertEquals(2, cache.read("list").length());
        cache.write("list", new JSONObject().put("page", 0), 0);
        assertEquals(1, cache.read("list").length());
        cache.clear("list");
        assertNull(cache.read("list"));
    }

    /** Lets 20 ms pass on both the wall clock and Robolectric's clock. */
    private static void pause() throws InterruptedException {
        Thread.sleep(20);
        SystemClock.sleep(20);
    }

    @Test
    public void throttleFastClickAndCountDown() throws InterruptedException {
        // The first event is accepted; a repeat within 60 seconds is rejected, and a window of 0
        // accepts it again.
        assertFalse(ThrottleUtil.isInvalideEvent("event", 60_000));
        assertTrue(ThrottleUtil.isInvalideEvent("event", 60_000));
        assertFalse(ThrottleUtil.isInvalideEvent("event", 0));
        FastClickJudge judge = new FastClickJudge();
        assertFalse(judge.isFastClick());
        pause();
        // 20 ms after the first click counts as fast under the default interval, but not once the
        // interval is 1.
        assertTrue(judge.isFastClick());
        judge.setInterval(1);
        pause();
        assertFalse(judge.isFastClick());

        List<String> ticks = new ArrayList<>();
        TimeCountDownUtil.TimeCountDownAction action = new TimeCountDownUtil.TimeCountDownAction() {
            @Override
            public void countDownTick(long millisUntilFinished) {
                ticks.add("tick");
            }

            @Override
            public void countDownFinish() {
                ticks.add("finish");
            }
        };
        // 3 seconds total in 1-second steps; idling for 4 seconds runs every tick and then the
        // finish.
        TimeCountDownUtil.getInstance().startCountDown(action, 3000, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(ticks.size() > 1);
        assertEquals("tick", ticks.get(0));
        assertEquals("finish", ticks.get(ticks.size() - 1));
        // a start after the natural end runs a new timer
        TimeCountDownUtil.getInstance().startCountDown(action, 1000, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Finishing a timer that has already ended adds no further finish, so the count stays at
        // two.
        TimeCountDownUtil.getInstance().finishCountDown();
        assertEquals(2, ticks.stream().filter("finish"::equals).count());
    }

    @Test
    public void permissionIsCheckedAndRequested() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(PermissionUtils.hasPermission(app, Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionUtils.hasPermission(app, Manifest.permission.CAMERA));
        // An empty permission name is reported as not held.
        assertFalse(PermissionUtils.hasPermission(app, ""));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionUtils.requestPermission(activity, 9, Manifest.permission.RECORD_AUDIO);
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The shadow records the request code and the single permission that were passed in.
        assertEquals(9, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
