/*
 * Shows queued tip views one at a time, each filling the activity's content area. addView ties a
 * view to this manager, and each showNextView detaches the current view before attaching the next
 * queued one.
 */
package com.zensavia.ui.view.tips;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * 按加入顺序展示提示视图：showNextView 移除当前视图并展示下一个
 */
public class ViewStackManager {

    private final LinkedList<DkTipsBaseView> views = new LinkedList<DkTipsBaseView>();
    private DkTipsBaseView current;

    public void addView(DkTipsBaseView view) {
        view.viewStackManager = this;
        views.add(view);
    }

    public void showNextView(Activity activity) {
        // A view that has already been detached elsewhere is skipped.
        if (current != null && current.getParent() instanceof ViewGroup) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        // poll removes the head, so each view is shown only once. On an empty queue current
        // becomes null and nothing is attached.
        current = views.poll();
        if (current != null) {
            activity.addContentView(current, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
