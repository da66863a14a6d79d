/*
 * A one-method callback that receives the Dialog on which its action fired.
 */
package com.zensavia.sdk.core.callback;

import android.app.Dialog;

public interface DialogSureCallback {
    void onSure(Dialog dialog);
}
