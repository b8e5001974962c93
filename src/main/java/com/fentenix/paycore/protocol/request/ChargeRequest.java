/*
 * Charge request naming the TransId from an earlier Order reply; AppActivity sends it second.
 */
package com.fentenix.paycore.protocol.request;

import com.fentenix.paycore.protocol.ProtocolKeys;

/**
 * 对已下单的交易扣费
 */
public class ChargeRequest extends BaseRequest {

    public ChargeRequest() {
        super("Charge");
    }

    public void setTransId(String transId) {
        put(ProtocolKeys.KEY_TRANS_ID, transId);
    }
}
