/*
 * Gson target for the data object of the order query answer; field names match the JSON keys.
 */
package com.zensavia.ui.bean.http.pay;

/**
 * pay/queryorder 的应答
 */
public class QueryOrderResultBean {
    public String order_id;
    public String status;

    @Override
    public String toString() {
        return "QueryOrderResultBean{order_id=" + order_id + ", status=" + status + "}";
    }
}
