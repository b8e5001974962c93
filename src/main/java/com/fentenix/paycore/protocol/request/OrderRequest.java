/*
 * Order request with the user id, pay code, price and order id, all as strings; AppActivity fills
 * one instance and sends it first.
 */
package com.fentenix.paycore.protocol.request;

import com.fentenix.paycore.protocol.ProtocolKeys;

/**
 * 下单请求
 */
public class OrderRequest extends BaseRequest {

    public OrderRequest() {
        super("Order");
    }

    public void setAppUserid(String appUserid) {
        put(ProtocolKeys.KEY_APP_USERID, appUserid);
    }

    public String getAppUserid() {
        return get(ProtocolKeys.KEY_APP_USERID);
    }

    public void setPayCode(String payCode) {
        put(ProtocolKeys.KEY_PAY_CODE, payCode);
    }

    public void setPrice(String price) {
        put(ProtocolKeys.KEY_PRICE, price);
    }

    public void setOrderId(String orderId) {
        put(ProtocolKeys.KEY_ORDER_ID, orderId);
    }

    public String getOrderId() {
        // This value is what AppActivity passes to the game on success.
        return get(ProtocolKeys.KEY_ORDER_ID);
    }
}
