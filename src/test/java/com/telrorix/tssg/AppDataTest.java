/*
 * Checks how AppData parses role and pay JSON: missing keys take defaults, the pay object embeds
 * the current role, and bad input is rejected without replacing earlier state.
 */
package com.telrorix.tssg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zensavia.sdk.utils.GsonUtils;

import org.junit.Test;

public class AppDataTest {

    @Test
    public void missingKeysTakeDefaultsAndPayCarriesTheRole() {
        // roleLv 7 is expected to appear as roleLevel 7, and the unset name, vip and server take
        // their defaults.
        AppData.initRoleInfo("{\"roleId\":\"r9\",\"roleLv\":7}");
        AppData.initPayInfo("{\"orderId\":\"o1\",\"price\":\"6\"}");
        String pay = GsonUtils.getGson().toJson(AppData.payInfo);
        // The string price "6" serialises as the number 6.0. count, productId and productName are
        // absent and take 1, "1" and "游戏币".
        assertTrue(pay, pay.startsWith("{\"orderId\":\"o1\",\"price\":6.0,\"count\":1,\"productId\":\"1\",\"productName\":\"游戏币\""));
        assertTrue(pay, pay.contains("\"currencyName\":\"CNY\",\"exchangeRate\":10,\"extension\":\"\""));
        assertTrue(pay, pay.contains("\"roleInfo\":{\"dataType\":0,\"roleId\":\"r9\",\"roleVip\":0,\"roleName\":\"1\",\"roleLevel\":7"));
        assertTrue(pay, pay.endsWith("\"serverId\":\"1\",\"serverName\":\"1服\"}}"));
    }

    @Test
    public void badJsonOrNumbersFailAndKeepThePreviousRole() {
        // Sets a known role first, so the failing calls below can be checked to leave the same
        // instance in place.
        AppData.initRoleInfo("{}");
        Object role = AppData.roleInfo;
        assertFalse(AppData.initPayInfo("not json"));
        assertFalse(AppData.initRoleInfo("[1]"));
        // The JSON is valid but the number cannot be parsed, which must still count as a failure.
        assertFalse(AppData.initPayInfo("{\"price\":\"six\"}"));
        assertFalse(AppData.initRoleInfo("{\"balance\":\"lots\"}"));
        assertNull(AppData.payInfo);
        assertSame(role, AppData.roleInfo);
    }
}
