/*
 * Builds a one-button alert dialog whose button hands the dialog to a callback.
 */
package com.zensavia.ui.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.zensavia.sdk.core.callback.DialogSureCallback;

public class DialogHelper {
    /**
     * 只有一个按钮的提示框，不可取消
     *
     * @param gravity 提示内容的对齐方式
     */
    public static void showCallbackTipsDialog(Activity activity, String title, String message, String sure,
                                              int gravity, final DialogSureCallback callback) {
        // Back presses and outside touches are ignored, so the button is the only way out.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setCancelable(false).create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The callback receives the AlertDialog built here, not the DialogInterface
                // argument.
                callback.onSure(dialog);
            }
        });
        dialog.show();
        // The message view exists only after show() has built the content, so gravity is set
        // afterwards. The null check covers a layout that lacks the view.
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setGravity(gravity);
        }
    }
}
