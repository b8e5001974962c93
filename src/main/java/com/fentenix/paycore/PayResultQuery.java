/*
 * Holds the state of one payment-result polling run: transaction id, retry budget, interval,
 * listener and handler, all shared with PayResultCallback and the dialog listeners. startQuery
 * installs the listener and callback, then sends the first query.
 */
package com.fentenix.paycore;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.paycore.protocol.request.QueryPayResultRequest;
import com.fentenix.request.RequestCallback;
import com.fentenix.utils.LogUtil;

/**
 * 支付结果查询器，按配置的间隔轮询支付结果，并将结果回调给监听者。
 */
public final class PayResultQuery {

    /**
     * 查询请求回调
     */
    RequestCallback callback;

    /**
     * 支付结果回调
     */
    PayResultListener resultListener;

    /**
     * 支付结果查询流程是否结束标记
     */
    boolean finished = false;

    Handler handler;
    /**
     * 支付结果查询剩余重试次数
     */
    volatile int retryLeft;

    /**
     * 支付结果查询延迟发送毫秒
     */
    int delayMillis;

    /**
     * 用于显示提示对话框及等待进度
     */
    Activity activity;

    /**
     * 一键支付查询请求封装
     */
    QueryPayResultRequest queryRequest;

    public PayResultQuery(Activity activity) {
        this.handler = new PayResultQueryHandler(this);
        this.activity = activity;
        this.queryRequest = new QueryPayResultRequest();
        // The transaction id is copied from PayState once, at construction.
        this.queryRequest.setTransId(PayState.transId);
        
        // Interval in seconds from config, falling back to 3 if reading it throws; for example, 3
        // gives delayMillis 3000.
        int cfgIntervl = 3;
		try {
			cfgIntervl = PayConfigHelper.getInstance().getQueryCfgInterv();
		} catch (Exception e) {
			LogUtil.error("get param's delayMillions,  cause error="+e.toString());
		}
		this.delayMillis =  1000 * cfgIntervl;
		this.retryLeft = 12;
    }

    final void submitQuery(QueryPayResultRequest request, RequestCallback callback) {
        // Once finished has been set by the callback or the Close button, later calls send
        // nothing.
        if (!finished) {
            OneClickPayClient.getInstance().oneClickPay(request, callback);
        }
    }

    /**
     * 开始支付结果轮询
     * 
     * @param tradeCallback 支付结果回调
     */

    public final void startQuery(PayResultListener tradeCallback) {
        LogUtil.info("start query payResult");
        this.resultListener = tradeCallback;
        this.callback = new PayResultCallback(this);
        this.submitQuery(queryRequest, callback);
    }

}
