/*
 * Holds static state shared between the WebView host and the SDK calls: launch values that init
 * reads once, plus the latest user, pay order and role. init fills gameId, platform, channel and
 * imei, which MainActivity appends to gameUrl when it loads the game. initRoleInfo and initPayInfo
 * each rebuild their object from a JSON string sent by the page. A successful initRoleInfo should
 * come before initPayInfo, because each new PayParams takes whatever roleInfo holds at that
 * moment, which is null until a role parses.
 */
package com.telrorix.tssg;

import android.app.Activity;

import com.zensavia.sdk.ZensaVia;
import com.zensavia.sdk.core.model.param.PayParams;
import com.zensavia.sdk.core.model.param.RoleInfoParams;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.utils.DeviceUtils;
import com.zensavia.sdk.utils.SdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppData {
    /**
     * Set to the fixed text "0" by init and sent as the platform query parameter.
     */
    static String platform = "";
    static String channel = "";
    static String imei = "";
    static String gameId = "";
  /**
   * Base page of the game; its host also decides which requests MainActivity answers from bundled
   * assets.
   */
  static String gameUrl = "https://game-cdn.example/game/release_dk_yh.html";

    /**
     * Set by the SDK login callback in MainActivity.
     */
    static UserInfo userInfo;
    static PayParams payInfo;
    static RoleInfoParams roleInfo;

    /**
     * Needs a live activity, because both the meta-data and the device id are read through it.
     */
    static void init(Activity activity) {
        String appId = SdkUtils.getMetaDataValue(activity, "DK_APPID");
        SdkUtils.getMetaDataValue(activity, "DK_CLIENTKEY");
        // Only a null result falls back to app id 6065; an empty string from the meta-data would
        // be kept as the gameId.
        if (null == appId) {
            appId = "6065";
        }
        gameId = appId;
        platform = "0";
        // String.valueOf turns whatever getLogicChannel returns into text, so a channel of 3
        // becomes "3".
        channel = String.valueOf(ZensaVia.getInstance().getLogicChannel());
        imei = DeviceUtils.getDeviceId(activity);
    }

    /**
     * Missing keys take defaults, for example count 1 and currency "CNY". If the JSON fails to
     * parse or a field has the wrong type, payInfo is null and false is returned.
     */
    static boolean initPayInfo(String jsonParams) {
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            // payInfo is replaced before any field is read, so a parse failure leaves null rather
            // than the previous order, unlike initRoleInfo.
            payInfo = new PayParams();

            payInfo.setOrderId(jsonObject.has("orderId") ? jsonObject.getString("orderId") : "");
            // Price may be a number or a numeric string; anything else throws JSONException.
            payInfo.setPrice(jsonObject.has("price") ? (float) jsonObject.getDouble("price") : 1f);
            // getInt also accepts a numeric string and truncates a fraction, so a count of 2.9
            // becomes 2.
            payInfo.setCount(jsonObject.has("count") ? jsonObject.getInt("count") : 1);

            payInfo.setProductId(jsonObject.has("productId") ? jsonObject.getString("productId") : "1");
            payInfo.setProductName(jsonObject.has("productName") ? jsonObject.getString("productName") : "游戏币");
            payInfo.setProductDesc(jsonObject.has("productDesc") ? jsonObject.getString("productDesc") : "游戏中使用的货币");

            payInfo.setCurrencyName(jsonObject.has("currency") ? jsonObject.getString("currency") : "CNY");
            payInfo.setExchangeRate(jsonObject.has("exchangeRate") ? jsonObject.getInt("exchangeRate") : 10);

            payInfo.setExtension(jsonObject.has("extension") ? jsonObject.getString("extension") : "");

            // Attaches the role as it stands now, which may still be null.
            payInfo.setRoleInfo(roleInfo);
        } catch (JSONException e) {
            payInfo = null;
            return false;
        }
        return true;
    }

    /**
     * Same parsing rules as initPayInfo: default values for missing keys, and false on bad input,
     * which keeps the role parsed before.
     */
    static boolean initRoleInfo(String jsonParams) {
        // Kept because roleInfo is reassigned before parsing starts; without this restore, a
        // failure would leave a half-filled role in place.
        RoleInfoParams last = roleInfo;
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            roleInfo = new RoleInfoParams();

            roleInfo.setDataType(jsonObject.has("type") ? jsonObject.getInt("type") : 0);

            roleInfo.setRoleId(jsonObject.has("roleId") ? jsonObject.getString("roleId") : "1");
            roleInfo.setRoleVip(jsonObject.has("roleVip") ? jsonObject.getInt("roleVip") : 0);
            roleInfo.setRoleName(jsonObject.has("roleName") ? jsonObject.getString("roleName") : "1");
            roleInfo.setRoleLevel(jsonObject.has("roleLv") ? jsonObject.getInt("roleLv") : 1);
            roleInfo.setRolePartyId(jsonObject.has("partyId") ? jsonObject.getString("partyId") : "");
            roleInfo.setRolePartyName(jsonObject.has("partyName") ? jsonObject.getString("partyName") : "");
            // Parsed as a double and narrowed to float, so very precise balances lose digits.
            roleInfo.setRoleBalance(jsonObject.has("balance") ? (float) jsonObject.getDouble("balance") : 0f);

            roleInfo.setServerId(jsonObject.has("serverId") ? jsonObject.getString("serverId") : "1");
            roleInfo.setServerName(jsonObject.has("serverName") ? jsonObject.getString("serverName") : "1服");
        } catch (JSONException e) {
            roleInfo = last;
            return false;
        }
        return true;
    }
}
