/*
 * Keeps at most one progress dialog in a static field. Showing a new dialog dismisses the previous
 * one first, and isShowing reports on whichever is current.
 */
package com.zensavia.ui.helper;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 全局唯一的加载框
 */
public class LoadingDialogHelper {
    private static Dialog dialog;

    public static void showLoadingDialog(Activity activity, boolean cancelable) {
        // Runs before the activity check, so even a call that shows nothing still clears an older
        // dialog.
        dismissLoadingDialog();
        // For a null or finishing activity nothing is shown, and isShowing then returns false.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void dismissLoadingDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes a repeated dismiss do nothing.
            dialog = null;
        }
    }
}
