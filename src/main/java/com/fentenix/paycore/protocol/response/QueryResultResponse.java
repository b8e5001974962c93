/*
 * Turns a reply JSON into an object of a chosen subclass, copying RetCode and RetMsg into its
 * header and Data into a string.
 */
package com.fentenix.paycore.protocol.response;

import com.fentenix.paycore.protocol.ProtocolKeys;

import org.json.JSONObject;

/**
 * 支付结果查询的响应
 */
public class QueryResultResponse {

    public static class Header {
        public int retCode;
        public String retMsg;
    }

    private final Header header = new Header();
    private String data;

    /**
     * 由响应JSON创建type类型的响应对象；缺少RetCode时为-1
     */
    public static Object fromJson(Class<? extends QueryResultResponse> type, JSONObject json) {
        QueryResultResponse response;
        try {
            // The subclass needs an accessible no-argument constructor; otherwise the reflection
            // failure surfaces as IllegalArgumentException.
            response = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        // For example, {"RetCode":3,"RetMsg":"m"} gives retCode 3, retMsg m and an empty data
        // string, while {} gives retCode -1.
        response.header.retCode = json.optInt(ProtocolKeys.KEY_RET_CODE, -1);
        response.header.retMsg = json.optString(ProtocolKeys.KEY_RET_MSG);
        response.data = json.optString(ProtocolKeys.KEY_DATA);
        return response;
    }

    public Header getHeader() {
        return header;
    }

    public String getData() {
        return data;
    }
}
