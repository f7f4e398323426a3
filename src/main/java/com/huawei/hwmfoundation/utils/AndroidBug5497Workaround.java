/*
 * Resizes an activity's content view so it stays above the soft keyboard. A global-layout listener
 * on the first child of the content frame compares the bottom of the visible window area with its
 * last value. When that value changes, the listener shrinks the child's layout height to it or
 * restores MATCH_PARENT, then requests layout.
 */
package com.huawei.hwmfoundation.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {
    private View mContextChildView;
    private FrameLayout.LayoutParams frameLayoutParams;
    private int previousUseAbleHeight;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    /**
     * The listener lambda captures this instance and the view tree observer holds the listener, so
     * no other reference is kept. If the content frame or its first child is missing, nothing is
     * attached.
     */
    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        if(null == content){
            return;
        }

        mContextChildView = content.getChildAt(0);

        if (mContextChildView != null) {
            mContextChildView.getViewTreeObserver().addOnGlobalLayoutListener( () -> possiblyResizeChildOfContent());
            frameLayoutParams = (FrameLayout.LayoutParams) mContextChildView.getLayoutParams();
        }
    }

    private void possiblyResizeChildOfContent() {
        int currentUseAbleHeight = computeUsableHeight();
        // previousUseAbleHeight starts at 0, so the first layout pass always enters. Example: root
        // height 1920 and visible bottom 1100 give a difference of 820, which is more than 1920/4
        // = 480, so the height becomes 1100. A bottom of 1800 (difference 120) falls back to
        // MATCH_PARENT.
        if (currentUseAbleHeight != previousUseAbleHeight) {
            int usableHeightSansKeyboard = mContextChildView.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - currentUseAbleHeight;
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // MATCH_PARENT restores the full height once the keyboard is gone.
                frameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }

            mContextChildView.requestLayout();
            previousUseAbleHeight = currentUseAbleHeight;
        }
    }

    /**
     * The bottom edge of the visible display frame, which the keyboard pushes up; the top inset is
     * not subtracted.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mContextChildView.getWindowVisibleDisplayFrame(r);

        return r.bottom;
    }
}
