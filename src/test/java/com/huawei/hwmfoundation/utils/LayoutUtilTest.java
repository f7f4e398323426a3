/*
 * Exercises LayoutUtil and AndroidBug5497Workaround in Robolectric. It covers screen
 * classification and dp/px conversion under fixed resource qualifiers, and the snapping of sensor
 * angles to the four rotations. It also toggles window flags on a real activity, moves a view
 * between parents, and checks the layout change made on a global layout pass.
 */
package com.huawei.hwmfoundation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LayoutUtilTest {
    @Test
    @Config(qualifiers = "xlarge-land-xhdpi")
    public void screenTestsAndConversionsFollowTheConfiguration() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(LayoutUtil.isTablet(app));
        assertFalse(LayoutUtil.isMatexLargeScreen(app));
        assertEquals(20, LayoutUtil.dip2px(app, 10));
        assertEquals(30f, LayoutUtil.convertDpToPixel(app, 15), 0.01f);
        assertEquals(15f, LayoutUtil.convertPixelsToDp(app, 30), 0.01f);
        assertEquals(Math.min(LayoutUtil.getScreenWidth(app), LayoutUtil.getScreenHeight(app)),
                LayoutUtil.getScreenShortEdge(app));
        assertFalse(LayoutUtil.isLargeScreen(app));
        assertEquals("android", LayoutUtil.getTerminalType(app));
        // setQualifiers changes the running configuration in place. Here large makes
        // isMatexLargeScreen true, while xlarge above left it false, so that method treats the two
        // size buckets differently.
        RuntimeEnvironment.setQualifiers("large");
        assertTrue(LayoutUtil.isMatexLargeScreen(app));
        // Dropping to the normal size bucket turns isTablet false.
        RuntimeEnvironment.setQualifiers("normal");
        assertFalse(LayoutUtil.isTablet(app));
    }

    @Test
    public void rotationsMapWithinTheSensorTolerance() {
        // An angle snaps to 0, 90, 180 or 270 only when it is close enough: 279 is 9 away from 270
        // and passes, while 80 is 10 away from 90 and gives -1. 355 is 5 short of 360 and wraps to
        // 0.
        assertEquals(90, LayoutUtil.getOrientation(85));
        assertEquals(0, LayoutUtil.getOrientation(355));
        assertEquals(270, LayoutUtil.getOrientation(279));
        assertEquals(-1, LayoutUtil.getOrientation(80));
        // Robolectric's default display is not rotated, so the rotation read from it is 0.
        assertEquals(0, LayoutUtil.getDisplayRotation(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void windowFlagsAndViewMoves() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Keeping the screen on and releasing it set and clear FLAG_KEEP_SCREEN_ON on the window's
        // own attributes, which is what the checks read.
        LayoutUtil.setKeepScreenOn(activity);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        LayoutUtil.releaseScreenOn(activity);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Hiding the status bar is done by setting FLAG_FULLSCREEN on the window.
        LayoutUtil.setStatusBarVisibility(activity, false);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(1, LayoutUtil.getOrientation(activity));

        FrameLayout from = new FrameLayout(activity);
        FrameLayout to = new FrameLayout(activity);
        View video = new View(activity);
        View old = new View(activity);
        from.addView(video);
        to.addView(old);
        to.setVisibility(View.GONE);
        // A view can have only one parent, so addViewToContain detaches video from its current
        // parent first. It then makes video the only child of the target, removing old, and makes
        // the GONE container visible.
        LayoutUtil.addViewToContain(video, to);
        assertSame(to, video.getParent());
        assertEquals(0, from.getChildCount());
        assertEquals(1, to.getChildCount());
        assertEquals(View.VISIBLE, to.getVisibility());

        View content = new View(activity);
        activity.setContentView(content, new FrameLayout.LayoutParams(100, 100));
        // After assistActivity, a manually dispatched global layout pass makes the workaround
        // rewrite the fixed 100 px height of the content view to MATCH_PARENT.
        AndroidBug5497Workaround.assistActivity(activity);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, content.getLayoutParams().height);
    }
}
