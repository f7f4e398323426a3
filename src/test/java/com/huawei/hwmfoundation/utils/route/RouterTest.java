/*
 * Checks the routing layer. RouterMap collects URL-to-activity routes once, saves them in
 * preferences and resolves URLs to class names. Router starts the resolved activity from the
 * newest tracked activity, with extras, a request code and flags. HCActivityManager keeps a stack
 * of created activities and finishes them in several ways. The route map and the stacks are
 * static, so setUp clears the stack and each routing test sets RouterMap.map itself.
 */
package com.huawei.hwmfoundation.utils.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.huawei.cloudlink.router.routermap.TestRoutes;
import com.huawei.hwmfoundation.TestHandles;
import com.huawei.hwmfoundation.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    /**
     * Empty activity classes give Router distinct classes to start and the manager distinct simple
     * names to look up.
     */
    public static class FirstActivity extends Activity {
    }

    public static class SecondActivity extends Activity {
    }

    public static class ThirdActivity extends Activity {
    }

    @Before
    public void setUp() {
        TestHandles.init();
        HCActivityManager.getActivityStack().clear();
    }

    /**
     * Builds the activity through its lifecycle with the given intent action, then reports its
     * creation to the manager directly, which is how it enters the stack in these tests.
     */
    private static <T extends Activity> T created(Class<T> type, String action) {
        T activity = Robolectric.buildActivity(type, new Intent(action)).setup().get();
        HCActivityManager.getInstance().onActivityCreated(activity);
        return activity;
    }

    @Test
    public void routesAreCollectedOnceThenOpened() {
        Application app = RuntimeEnvironment.getApplication();
        // The counter is reset so the equality checks below count only the scans made in this
        // test.
        TestRoutes.binds = 0;
        // a failed scan saves nothing, so the next start scans again
        TestRoutes.failing = true;
        RouterMap.getInstance().init(app);
        TestRoutes.failing = false;
        RouterMap.getInstance().init(app);
        // Only the successful second scan bound routes, so the failed one left nothing saved to
        // skip it.
        assertEquals(1, TestRoutes.binds);
        // The routes are saved with slashes escaped as \/, which are undone before searching for
        // the two URLs.
        String saved = PreferenceUtils.read("SP_VERSION", RouterMap.ROUTER_MAP_KEY, "", app).replace("\\/", "/");
        assertTrue(saved.contains("cloudlink://hwmeeting/first") && saved.contains("cloudlink://hwmeeting/second"));
        // Clearing the in-memory map forces init to load again; the count staying at 1 shows it
        // used the saved copy instead of scanning.
        RouterMap.map = null;
        RouterMap.getInstance().init(app);
        assertEquals(1, TestRoutes.binds);
        assertEquals(SecondActivity.class.getName(),
                RouterMap.getInstance().getActivityPackageName("cloudlink://hwmeeting/second"));

        ShadowActivity top = shadowOf(created(ThirdActivity.class, null));
        // requestCode in the query makes Router start for a result with code 5, and other
        // parameters such as name become string extras.
        Router.openUrl("cloudlink://hwmeeting/first?name=x&requestCode=5");
        ShadowActivity.IntentForResult started = top.getNextStartedActivityForResult();
        assertEquals(5, started.requestCode);
        assertEquals(FirstActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("x", started.intent.getStringExtra("name"));
        // Robolectric records a start for a result in both queues, so the same intent is also the
        // next plain started activity.
        assertSame(started.intent, top.getNextStartedActivity());
        Router.openUrl("cloudlink://unknown/page");
        // A URL with no route starts nothing.
        assertNull(top.getNextStartedActivity());

        Router.openUrlClearTop("cloudlink://hwmeeting/second?flag=none");
        Intent clearTop = top.getNextStartedActivity();
        // Only the CLEAR_TOP bit is checked, so openUrlClearTop may set other flags as well.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, clearTop.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Router.openUrlRestart("cloudlink://hwmeeting/second");
        // openUrlRestart sets exactly NEW_TASK and CLEAR_TASK and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                top.getNextStartedActivity().getFlags());
    }

    @Test
    public void boardPageParameterIsStrippedForMatching() {
        RouterMap.map = new HashMap<>();
        RouterMap.map.put("cloudlink://hwmeeting/conf?hasBoardPage=true", "Conf");
        RouterMap.map.put("cloudlink://hwmeeting/chat?id=1&hasBoardPage=true", "Chat");
        RouterMap.map.put("cloudlink://hwmeeting/confDetail", "Detail");
        // Stored keys ending in hasBoardPage=true match a URL without that parameter. Here conf
        // matches its key, and chat?id=1 matches the key with both parameters. confDetail?id=1
        // falls back to the key without a query and is not taken for the shorter conf.
        assertEquals("Conf", RouterMap.getInstance().getActivityPackageName("cloudlink://hwmeeting/conf"));
        assertEquals("Detail", RouterMap.getInstance().getActivityPackageName("cloudlink://hwmeeting/confDetail?id=1"));
        assertEquals("Chat", RouterMap.getInstance().getActivityPackageName("cloudlink://hwmeeting/chat?id=1"));
        // An empty URL resolves to null.
        assertNull(RouterMap.getInstance().getActivityPackageName(""));
    }

    @Test
    public void activityStackTracksAndFinishes() {
        HCActivityManager manager = HCActivityManager.getInstance();
        FirstActivity first = created(FirstActivity.class, null);
        SecondActivity second = created(SecondActivity.class, null);
        ThirdActivity third = created(ThirdActivity.class, null);
        assertSame(third, manager.getCurActivity());
        assertTrue(HCActivityManager.contain("SecondActivity"));
        assertSame(first, HCActivityManager.getActivityFromStack("FirstActivity"));

        // finishBottomActivity finishes and removes what lies below the given activity, here
        // first, and leaves second running, so two remain.
        manager.finishBottomActivity(second);
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
        assertEquals(2, HCActivityManager.getActivityStack().size());

        // While the mark is set, newly created activities are tagged;
        // finishAllMarkedActivity(null) finishes them and clears the mark.
        manager.setMarkedWaitingForFinished(true);
        FirstActivity marked = created(FirstActivity.class, null);
        manager.finishAllMarkedActivity(null);
        assertTrue(marked.isFinishing());
        assertFalse(manager.isMarkedWaitingForFinished());

        manager.finishActivity("ThirdActivity");
        assertTrue(third.isFinishing());
        // finishOthers keeps only second, and the marked activity is already finishing from above,
        // so one entry is left.
        manager.finishOthers(second);
        assertTrue(marked.isFinishing());
        assertEquals(1, HCActivityManager.getActivityStack().size());
        // Removing the last entry empties the stack, so there is no current activity.
        manager.remove(second);
        assertNull(manager.getCurActivity());

        // An activity created with this intent action goes to a second stack, which
        // getHiCarCurActivity and hiCarContain read.
        SecondActivity car = created(SecondActivity.class, "huawei.intent.action.HICAR");
        assertSame(car, manager.getHiCarCurActivity());
        assertTrue(HCActivityManager.hiCarContain("SecondActivity"));
        manager.finishActivityInHiCarStack("SecondActivity");
        assertNull(manager.getHiCarCurActivity());

        // Resume tracking is kept apart from the created stack: second was removed above, yet
        // resuming makes it current. Pausing another activity leaves it in place, and pausing it
        // clears the resumed one.
        manager.onActivityResumed(second);
        assertSame(second, manager.getCurrentActivity());
        manager.setActivityPaused(first);
        assertSame(second, manager.getResumeActivity());
        manager.setActivityPaused(second);
        assertNull(manager.getResumeActivity());
    }
}
