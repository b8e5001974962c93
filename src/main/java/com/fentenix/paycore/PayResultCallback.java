/*
 * Interprets each payment-result query reply for a PayResultQuery. RetCode 106 means still
 * pending: while retries remain it posts message 2 to the query's handler after delayMillis.
 * Otherwise it shows a non-cancelable dialog whose buttons lead to WaitClickListener or
 * CancelClickListener. RetCode 0 ends polling with onSuccess, and other codes end it with onFailed
 * unless the reply carries data.
 */
package com.fentenix.paycore;

import android.text.TextUtils;

import com.fentenix.SdkManager;
import com.fentenix.paycore.protocol.response.QueryResultResponse;
import com.fentenix.request.RequestCallback;
import com.fentenix.ui.res.ResUtil;
import com.fentenix.ui.widget.CommonDialog;
import com.fentenix.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class PayResultCallback implements RequestCallback {

    final PayResultQuery query;

    PayResultCallback(PayResultQuery query) {
        this.query = query;
    }

    public final void dismissPD() {

    }

    /**
     * A network or server error stops polling; the message comes from ErrMsg when present, else
     * from the localized default failure string.
     */
    public final void onError(JSONObject error) {
        query.handler.removeMessages(2);
        query.finished = true;

        String errorMsg = ResUtil.getString(SdkManager.getInstance().getContext(),"aipay_pay_fail");
        if (!error.isNull("ErrMsg")) {
            try {
                errorMsg = error.getString("ErrMsg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            error.getInt("RetCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        query.resultListener.onFailed(errorMsg);
    }

    public final void onPostExeute(JSONObject response) {
        QueryResultResponse payResp = (QueryResultResponse) QueryResultResponse.fromJson(QueryResultResponse.class,response);
        int retCode = payResp.getHeader().retCode;
        if (106 == retCode) {
            // With the default budget of 12 and a 3-second interval, up to 12 messages are posted
            // 3000 ms apart before the dialog appears.
            if (query.retryLeft > 0) {
                query.retryLeft--;
                LogUtil.info("requestCount ======= " + query.retryLeft);
                query.handler.sendEmptyMessageDelayed(2, query.delayMillis);
            } else {
                // 显示对话框，提示是否要停止查询
                PayState.hideProgress();
                CommonDialog.Builder builder = new CommonDialog.Builder(
                        query.activity);
                builder.setTitle("提示")
                        .setMessage("您的交易正在进行中，点击确定继续等待交易结果，如有疑问请联系客服4000-000-000。")
                        .setCancelable(false)
                        .setPositiveButton("等待交易", new WaitClickListener(this));
                builder.setNeutralButton("关闭", new CancelClickListener(this));
                builder.show();
            }
        } else if (retCode == 0){
            query.handler.removeMessages(2);
            query.finished = true;

            query.resultListener.onSuccess();
        } else if (!TextUtils.isEmpty(payResp.getData())) {
            // A non-zero code with data is handed to onResult without setting finished or clearing
            // queued messages.
            query.resultListener.onResult(payResp.getHeader().retMsg,payResp.getData());
        } else {
            // 支付失败，终止查询
            query.handler.removeMessages(2);
            query.finished = true;
            
            String errorMessage = payResp.getHeader().retMsg;
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = "订单支付失败";
            }
            query.resultListener.onFailed(errorMessage);
        }
    }

    public final void onPreExecute() {

    }
}
