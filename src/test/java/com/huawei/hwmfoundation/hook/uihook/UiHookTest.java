/*
 * Builds an Activity under Robolectric and checks the UI reports it makes while running. Creation,
 * a click on a view with an id, and destruction must reach a UiHookListener registered with
 * UiHookDispatcher, in that order. A @Throttle method must ignore an immediate second call, and a
 * @TimeConsume method must return its value and write a "UiHook" log containing its label. The
 * listener writes to a per-instance list, and tearDown takes it out of the dispatcher's static
 * list.
 */
package com.huawei.hwmfoundation.hook.uihook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.huawei.hwmfoundation.hook.annotation.Throttle;
import com.huawei.hwmfoundation.hook.annotation.TimeConsume;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiHookTest {
    /** An Activity of the app, woven with UiHook by the test build. */
    public static class WovenActivity extends Activity implements View.OnClickListener {
        /**
         * Counts only the calls that get through the throttle; the test expects 1 after two
         * back-to-back calls.
         */
        int taps;

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
        }

        /**
         * The body is empty, yet the test expects a click report for the view with an id, named by
         * its entry name, and none for a view without one.
         */
        @Override
        public void onClick(View view) {
        }

        @Throttle
        public void tap() {
            taps++;
        }

        @TimeConsume("measured work")
        public int work() {
            return 42;
        }
    }

    private final List<String> events = new ArrayList<>();

    private final UiHookListener listener = new UiHookListener() {
        @Override
        public void onPageStart(String pageName) {
            events.add("start " + pageName);
        }

        @Override
        public void onPageClose(String pageName) {
            events.add("close " + pageName);
        }

        @Override
        public void onViewClick(String pageName, String entryName) {
            events.add("click " + pageName + " " + entryName);
        }
    };

    @After
    public void tearDown() {
        UiHookDispatcher.hookListeners.remove(listener);
    }

    @Test
    public void wovenActivityReportsPageClickThrottleAndTime() {
        UiHookDispatcher.addHookListener(listener);
        // setup drives onCreate, which gives the "start" report.
        ActivityController<WovenActivity> controller = Robolectric.buildActivity(WovenActivity.class).setup();
        WovenActivity activity = controller.get();
        View button = new View(activity);
        // This id's resource entry name, "button1", is the entry name expected in the click
        // report.
        button.setId(android.R.id.button1);
        activity.onClick(button);
        // A view with no id produces no click entry in the expected list.
        activity.onClick(new View(activity));
        activity.tap();
        activity.tap();
        assertEquals(1, activity.taps);
        assertEquals(42, activity.work());
        // Destroying the Activity gives the "close" report, which must come last.
        controller.destroy();

        String page = WovenActivity.class.getName();
        assertEquals("[start " + page + ", click " + page + " button1, close " + page + "]", events.toString());
        // The label passed to @TimeConsume must appear in a log line under the "UiHook" tag.
        assertTrue(ShadowLog.getLogsForTag("UiHook").stream().anyMatch(log -> log.msg.contains("measured work")));
    }
}
