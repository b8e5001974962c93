/*
 * JSON field names shared by request bodies, server replies and the error objects passed to
 * onError.
 */
package com.fentenix.paycore.protocol;

public final class ProtocolKeys {

    /**
     * AppActivity treats RetCode 0 as success; the tests also see 1, 3, 101, 102 and 106 from the
     * pay server.
     */
    public static final String KEY_RET_CODE = "RetCode";
    public static final String KEY_ERR_COUNT = "ErrCount";
    public static final String KEY_ERR_MSG = "ErrMsg";
    public static final String KEY_RET_MSG = "RetMsg";
    public static final String KEY_DATA = "Data";
    public static final String KEY_TYPE = "Type";
    public static final String KEY_TRANS_ID = "TransId";
    public static final String KEY_APP_USERID = "AppUserid";
    public static final String KEY_PAY_CODE = "PayCode";
    public static final String KEY_PRICE = "Price";
    public static final String KEY_ORDER_ID = "OrderId";
}
