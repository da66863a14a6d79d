package com.zensavia.sdk.constant;

/**
 * SDK常量与服务端下发的配置
 */
public class SdkConstants {
    /** SDK服务端地址，末尾带 /；指向本机的服务时在启动前改写 */
    public static String SDK_BASE_URL = "https://api.sdk.example/";
    /** 接口版本路径 */
    public static String SDK_BASE_SUFFIX_URL = "v1/";
    /** 为 true 时渠道初始化成功后不再调用插件0的 startup */
    public static boolean SDK_DIRECT_STARTUP = false;
    /** startup下发：实名提示是否可关闭，"1" 可关闭 */
    public static String isShowIdcardClose;
    /** startup下发：未成年是否可进入游戏，"1" 可进入 */
    public static String isUnderAgeEnterGame;
}
