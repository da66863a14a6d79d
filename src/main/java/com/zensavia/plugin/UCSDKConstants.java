/*
 * Holds the channel name, the error code used for caught exceptions, and the UC game id and
 * orientation. checkConstants overwrites the last two from developer info, initSdk then reads
 * them, and paramsToString logs them.
 */
package com.zensavia.plugin;

import android.util.Log;

/**
 * 定义变量
 */
public class UCSDKConstants {

    // SDK名称
    public static String SDK_NAME_UC = "ucsdk";
    // 异常失败结果值
    public static int CODE_ERROR_EXCEPTION = -1002;
    // UC游戏ID
    public static int UCSDK_APP_ID = 0;
    // UC游戏横竖屏
    public static int UCSDK_ORIENTATION = 2;

    /**
     * 打印参数信息
     *
     * @param tag 标签
     */
    public static void paramsToString(String tag) {
        Log.i(tag, "params: " +
                "UCSDK_APP_ID = " + UCSDK_APP_ID + " " +
                "UCSDK_ORIENTATION = " + UCSDK_ORIENTATION);
    }
}
