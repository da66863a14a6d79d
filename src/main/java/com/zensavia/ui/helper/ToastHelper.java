/*
 * Shows short toasts using the activity the Sdk currently holds as their context.
 */
package com.zensavia.ui.helper;

import android.widget.Toast;

import com.zensavia.sdk.core.Sdk;

public class ToastHelper {
    /** 在游戏Activity上显示短提示 */
    public static void s(String msg) {
        Toast.makeText(Sdk.getInstance().getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
