/*
 * Keeps the first child of the activity's content frame exactly as tall as the window's visible
 * area, so that a shown soft keyboard shrinks the page instead of covering it. A global layout
 * listener calls the resize check after every layout pass, and the check changes the layout height
 * only when the visible height has moved since the last change.
 */
package com.telrorix.tssg;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps the content view as tall as the visible frame, so the soft keyboard does not cover the
 * page's input fields in a full-screen activity.
 */
public class AndroidBug5497Workaround {

    /**
     * The view that is resized; it is the first child of android.R.id.content, so setContentView
     * must already have run.
     */
    private final View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass always writes a height.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        // The instance is reachable only through the listener it registers, and that listener
        // keeps it alive for as long as the view tree does.
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect visible = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(visible);
        // For example, a visible frame with top 72 and bottom 1100 gives a usable height of 1028.
        int usableHeightNow = visible.bottom - visible.top;
        // requestLayout triggers another global layout pass, so this equality check is what stops
        // the resize from repeating endlessly.
        if (usableHeightNow != usableHeightPrevious) {
            mChildOfContent.getLayoutParams().height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
