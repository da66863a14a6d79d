/*
 * Receives OrderQueryHelper's outcome on the UI thread: either the parsed bean or the last
 * failure's code and message.
 */
package com.zensavia.ui.c;

import com.zensavia.ui.bean.http.pay.QueryOrderResultBean;

public interface OrderQueryCallback {
    void onSuccess(QueryOrderResultBean queryOrderResultBean);

    void onFailed(int code, String message);
}
