/*
 * Builds a request body as one JSONObject whose Type field, set by the subclass constructor, names
 * the operation; setters add fields and toRequestString serializes them.
 */
package com.fentenix.paycore.protocol.request;

import com.fentenix.paycore.protocol.ProtocolKeys;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键支付请求数据，以JSON提交，Type字段区分请求类型
 */
public abstract class BaseRequest {

    private final JSONObject body = new JSONObject();

    protected BaseRequest(String type) {
        put(ProtocolKeys.KEY_TYPE, type);
    }

    protected final void put(String key, String value) {
        try {
            body.put(key, value);
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so setters need not declare it.
            throw new IllegalArgumentException(e);
        }
    }

    protected final String get(String key) {
        // A key that was never set reads back as an empty string, not null.
        return body.optString(key);
    }

    public String toRequestString() {
        return body.toString();
    }
}
