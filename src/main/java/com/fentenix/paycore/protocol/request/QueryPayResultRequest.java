/*
 * QueryResult request for one TransId; the tests send it directly to see how replies reach a
 * callback.
 */
package com.fentenix.paycore.protocol.request;

import com.fentenix.paycore.protocol.ProtocolKeys;

/**
 * 查询交易的支付结果
 */
public class QueryPayResultRequest extends BaseRequest {

    public QueryPayResultRequest() {
        super("QueryResult");
    }

    public void setTransId(String transId) {
        put(ProtocolKeys.KEY_TRANS_ID, transId);
    }
}
