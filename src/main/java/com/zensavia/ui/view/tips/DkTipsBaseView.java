/*
 * Base class for full-screen tip views that ViewStackManager shows one after another. The host
 * Activity is fixed at construction.
 */
package com.zensavia.ui.view.tips;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zensavia.sdk.core.Sdk;

/**
 * 提示视图的基类，由 {@link ViewStackManager} 依次展示
 */
public class DkTipsBaseView extends FrameLayout {

    protected Activity mActivity;
    /**
     * Set by ViewStackManager.addView, so a subclass can ask for the next view once it is done.
     */
    protected ViewStackManager viewStackManager;

    public DkTipsBaseView(Context context) {
        this(context, null);
    }

    public DkTipsBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DkTipsBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Falls back to the Sdk's activity when the context is not an Activity. If that is also
        // null, checkConfigParams returns false.
        mActivity = context instanceof Activity ? (Activity) context : Sdk.getInstance().getActivity();
    }

    /** 视图需要宿主 Activity 才能展示 */
    protected boolean checkConfigParams() {
        return mActivity != null;
    }
}
