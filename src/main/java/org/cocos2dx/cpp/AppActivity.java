/*
 * Holds the game's Activity. It loads the native library, initialises SdkManager and JNIUtil, and
 * pays for the order that the game writes into info. startPay chains an Order, then a Charge with
 * the returned TransId, then a PayResultQuery poll. PayStep stops the chain on any nonzero RetCode
 * or on an error. Every listener outcome hides the progress dialog and tells the game through
 * JNIUtil: success passes the order id, and failure passes a message.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;

import com.fentenix.SdkManager;
import com.fentenix.paycore.OneClickPayClient;
import com.fentenix.paycore.PayResultListener;
import com.fentenix.paycore.PayResultQuery;
import com.fentenix.paycore.PayState;
import com.fentenix.paycore.protocol.ProtocolKeys;
import com.fentenix.paycore.protocol.request.ChargeRequest;
import com.fentenix.paycore.protocol.request.OrderRequest;
import com.fentenix.request.RequestCallback;
import com.fentenix.ui.res.ResUtil;
import com.renvanex.jniutil.JNIUtil;
import com.renvanex.jniutil.JNIUtil.JavaCallCppKind;

import org.json.JSONObject;

/**
 * 游戏的Activity（引擎的Cocos2dxActivity不在此项目中）：初始化SDK与JNIUtil，并完成游戏发起的支付
 */
public class AppActivity extends Activity implements PayResultListener {

	static {
		System.loadLibrary("cocos2dcpp");
	}

	///游戏通过JNIUtil填写的订单
	public OrderRequest info = new OrderRequest();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SdkManager must be initialised first, because resource lookups for requests go through
		// AppContext.
		SdkManager.getInstance().init(this);
		JNIUtil.DoInit(this);
	}

	///下单，扣费，再轮询支付结果
	public void startPay() {
		PayState.showProgress(this);
		OneClickPayClient.getInstance().oneClickPay(info, new PayStep() {
			@Override
			void next(JSONObject response) {
				// The TransId is kept in PayState, where the result query reads it.
				PayState.transId = response.optString(ProtocolKeys.KEY_TRANS_ID);
				ChargeRequest charge = new ChargeRequest();
				charge.setTransId(PayState.transId);
				OneClickPayClient.getInstance().oneClickPay(charge, new PayStep() {
					@Override
					void next(JSONObject response) {
						// The activity serves both as the query's context and as its listener.
						new PayResultQuery(AppActivity.this).startQuery(AppActivity.this);
					}
				});
			}
		});
	}

	@Override
	public void onSuccess() {
		PayState.hideProgress();
		JNIUtil.JavaCallCppMethod(JavaCallCppKind.JNI_THIRD_PAY_SUCCESS, info.getOrderId());
	}

	@Override
	public void onFailed(String msg) {
		PayState.hideProgress();
		JNIUtil.JavaCallCppMethod(JavaCallCppKind.JNI_THIRD_PAY_FAILED, msg);
	}

	@Override
	public void onClose() {
		// Closing the payment is reported to the game as a failure with the aipay_pay_fail text.
		onFailed(ResUtil.getString(this, "aipay_pay_fail"));
	}

	@Override
	public void onResult(String msg, String data) {
		// Any other result is reported as a failure with its message, and the data is dropped.
		onFailed(msg);
	}

	///下单与扣费的回调：RetCode为0时进行下一步，否则支付失败
	private abstract class PayStep implements RequestCallback {

		abstract void next(JSONObject response);

		@Override
		public void onPreExecute() {
		}

		@Override
		public void dismissPD() {
		}

		@Override
		public void onPostExeute(JSONObject response) {
			// A reply without RetCode reads as -1 and so fails.
			if (response.optInt(ProtocolKeys.KEY_RET_CODE, -1) == 0) {
				next(response);
			} else {
				onFailed(response.optString(ProtocolKeys.KEY_RET_MSG));
			}
		}

		@Override
		public void onError(JSONObject error) {
			// The error's ErrMsg is used when present; otherwise the aipay_pay_fail resource text
			// is used.
			onFailed(error.optString(ProtocolKeys.KEY_ERR_MSG, ResUtil.getString(AppActivity.this, "aipay_pay_fail")));
		}
	}
}
