/*
 * Gives the interval between pay result queries, read each call from a string resource through the
 * context in AppContext.
 */
package com.fentenix.interfaces.bean;

import com.fentenix.core.AppContext;
import com.fentenix.ui.res.ResUtil;

public class PayConfigHelper {

    private static final PayConfigHelper INSTANCE = new PayConfigHelper();

    public static PayConfigHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 支付结果查询间隔（秒），取自字符串资源aipay_query_interval
     */
    public int getQueryCfgInterv() {
        // An unknown resource name makes the lookup throw, and a value that is not a number makes
        // parseInt throw.
        return Integer.parseInt(ResUtil.getString(AppContext.get(), "aipay_query_interval"));
    }
}
