/*
 * Runs Robolectric tests that drive OneClickPayClient and PayResultQuery against PayServer, with
 * the test class itself as both request callback and pay-result listener. Each callback records a
 * short string in last. waitForCall runs the main looper until one appears, returns it and clears
 * it, so each check reads exactly one new callback. order places a real Order first, so the server
 * knows the TransId. answer replaces the server's reply to QueryResult.
 */
package com.fentenix.paycore;

import static org.cocos2dx.cpp.GameExample.asking;
import static org.cocos2dx.cpp.GameExample.launch;
import static org.cocos2dx.cpp.GameExample.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.fentenix.interfaces.Cryptor.RSAConfig;
import com.fentenix.paycore.protocol.ProtocolKeys;
import com.fentenix.paycore.protocol.request.ChargeRequest;
import com.fentenix.paycore.protocol.request.OrderRequest;
import com.fentenix.paycore.protocol.request.QueryPayResultRequest;
import com.fentenix.request.RequestCallback;
import com.fentenix.utils.LogUtil;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import payserver.PayServer;

/** The branches of OneClickPayClient and PayResultQuery, against the pay server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaySdkTest implements RequestCallback, PayResultListener {

    private AppActivity activity;
    /** What the last callback said, or null until one is called. */
    private String last;

    public void onPreExecute() {
    }

    public void dismissPD() {
    }

    public void onPostExeute(JSONObject response) {
        last = "reply " + response;
    }

    public void onError(JSONObject error) {
        // The format is "error <RetCode> <ErrMsg>"; a missing RetCode prints as 0 because optInt
        // defaults to 0.
        last = "error " + error.optInt(ProtocolKeys.KEY_RET_CODE) + " " + error.optString(ProtocolKeys.KEY_ERR_MSG);
    }

    public void onSuccess() {
        last = "success";
    }

    public void onFailed(String msg) {
        last = "failed " + msg;
    }

    public void onClose() {
        last = "close";
    }

    public void onResult(String msg, String data) {
        last = "result " + msg + " " + data;
    }

    @Before
    public void setUp() throws Exception {
        // launch also resets PayServer's query answer to unpaid, so no test inherits an earlier
        // answer.
        activity = launch();
    }

    private String waitForCall() throws InterruptedException {
        settle(() -> last != null);
        String said = last;
        // Clearing last makes the next wait block for a fresh callback instead of returning this
        // one again.
        last = null;
        return said;
    }

    /** Orders through the client; the pay server's TransId goes to PayState, as AppActivity does. */
    private void order() throws Exception {
        OneClickPayClient.getInstance().oneClickPay(new OrderRequest(), this);
        // Strips the "reply " prefix so the rest parses as the Order reply JSON.
        PayState.transId = new JSONObject(waitForCall().substring("reply ".length())).getString(ProtocolKeys.KEY_TRANS_ID);
    }

    private static void answer(JSONObject json) throws Exception {
        // seal encrypts and signs the JSON the same way as the server's own replies.
        PayServer.answerQueries(PayServer.seal(json));
    }

    private String query() throws Exception {
        new PayResultQuery(activity).startQuery(this);
        return waitForCall();
    }

    /** One result query of PayState.transId through the client. */
    private String queryOnce() throws Exception {
        QueryPayResultRequest request = new QueryPayResultRequest();
        request.setTransId(PayState.transId);
        OneClickPayClient.getInstance().oneClickPay(request, this);
        return waitForCall();
    }

    private void noNetwork() {
        // With no active network info, NetworkUtil reports offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void clientErrorsGoToOnError() throws Exception {
        ChargeRequest charge = new ChargeRequest();
        charge.setTransId("none");
        OneClickPayClient.getInstance().oneClickPay(charge, this);
        // An unknown TransId gets an unsealed 101 reply, which the client is expected to pass to
        // onError.
        assertEquals("error 101 无此交易", waitForCall());

        order();
        // A checksum that does not match the JSON is expected to give error 102.
        PayServer.answerQueries(PayServer.seal("0", "{}"));
        assertEquals("error 102 消息签名验证错误", queryOnce());
        noNetwork();
        // When offline, the client is expected to report RetCode -1 with an empty message.
        assertEquals("error -1 ", queryOnce());
    }

    @Test
    public void keyUpdateIsStored() throws Exception {
        order();
        // A reply Body carrying abs and num is expected to update the stored key; only num is
        // checked.
        answer(new JSONObject().put("Body", new JSONObject().put(RSAConfig.PUBLIC_KEY_abs, "a1").put(RSAConfig.PUBLIC_KEY_NUM, "n1")));
        queryOnce();
        assertEquals("n1", activity.getSharedPreferences(RSAConfig.PUBLIC_KEY_FILE, Context.MODE_PRIVATE)
                .getString(RSAConfig.PUBLIC_KEY_NUM, null));
    }

    @Test
    public void processingIsQueriedAgainThenThePlayerIsAsked() throws Exception {
        order();
        // RetCode 106 keeps the query retrying.
        answer(new JSONObject().put(ProtocolKeys.KEY_RET_CODE, 106));
        long start = SystemClock.uptimeMillis();
        new PayResultQuery(activity).startQuery(this);
        settle(() -> asking() != null);
        // Twelve retries are expected before the player is asked; at a 3-second interval, that is
        // at least 36 seconds of looper time.
        assertEquals(12, retries());
        assertTrue("12 waits of aipay_query_interval", SystemClock.uptimeMillis() - start >= 12 * 3000);

        // The positive button retries: the progress dialog shows again and twelve more queries
        // run.
        asking().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        settle(() -> asking() != null);
        assertEquals(24, retries());

        // The neutral button ends polling with onClose and sends no further query.
        asking().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals("close", waitForCall());
        assertEquals(24, retries());
    }

    private static long retries() {
        // Counts log lines under the paycore tag that start with requestCount, one for each retry.
        return ShadowLog.getLogsForTag(LogUtil.TAG).stream().filter(log -> log.msg.startsWith("requestCount")).count();
    }

    @Test
    public void answersReachTheListener() throws Exception {
        order();
        // RetCode 3 with a RetMsg is expected to reach onResult with the message and the data.
        answer(new JSONObject().put(ProtocolKeys.KEY_RET_CODE, 3).put(ProtocolKeys.KEY_RET_MSG, "余额不足").put(ProtocolKeys.KEY_DATA, "d1"));
        assertEquals("result 余额不足 d1", query());
        answer(new JSONObject().put(ProtocolKeys.KEY_RET_CODE, 3));
        // Without a RetMsg, onFailed is expected to get the resource text instead.
        assertEquals("failed 订单支付失败", query());
    }

    @Test
    public void transportErrorsFailTheQuery() throws Exception {
        PayState.transId = "none";
        // An unknown TransId is expected to fail the query with the server's ErrMsg.
        assertEquals("failed 无此交易", query());
        noNetwork();
        // When offline, the failure is expected to carry the generic pay-failure text.
        assertEquals("failed 支付失败", query());
    }
}
