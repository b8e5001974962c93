/*
 * Sends one-click payment requests to the server in the background through a single shared client.
 * Each oneClickPay call wraps the request in a PayRequest and runs a new OneClickTask.
 * onPreExecute checks the network on the UI thread. doInBackground sends the request, decrypts the
 * reply, verifies its checksum and stores either data or an error JSON on the PayRequest.
 * onPostExecute then hands that result to the RequestCallback. The connection mode (direct or
 * proxy) and lastRequestTime live on the singleton and are shared by every task.
 */
package com.fentenix.paycore;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.fentenix.SdkManager;
import com.fentenix.core.AppContext;
import com.fentenix.core.network.ProxyChecker;
import com.fentenix.interfaces.Cryptor.RSAConfig;
import com.fentenix.network.http.connection.ConnectionState;
import com.fentenix.network.http.connection.ProxySettings;
import com.fentenix.paycore.protocol.ProtocolKeys;
import com.fentenix.paycore.protocol.request.BaseRequest;
import com.fentenix.paycore.protocol.request.ChargeRequest;
import com.fentenix.paycore.protocol.request.OrderRequest;
import com.fentenix.paycore.protocol.request.QueryPayResultRequest;
import com.fentenix.request.RequestCallback;
import com.fentenix.request.RequestSender;
import com.fentenix.utils.CryptoUtil;
import com.fentenix.utils.DigestUtil;
import com.fentenix.utils.LogUtil;
import com.fentenix.utils.NetworkUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键支付客户端，提供一键支付接口<br/>
 * 通过{@link #getInstance()}方法获取单例，调用{@link #oneClickPay}方法支付
 */
public class OneClickPayClient {

    private static final String TAG = OneClickPayClient.class.getSimpleName();

    /**
     * Created eagerly at class load, so getInstance only returns this field and every caller
     * shares the same connection mode.
     */
    private static OneClickPayClient INSTANCE = new OneClickPayClient();
    /**
     * Starts as NeverTry; the first non-null reply fixes it to Direct or ViaProxy for all later
     * tasks, and no shown code resets it.
     */
    private ConnectionState connectionState;

    public static synchronized OneClickPayClient getInstance() {
        return INSTANCE;
    }

    /**
     * 时间戳，记录最近一次发起请求的时间
     */
    public long lastRequestTime;

    private OneClickPayClient() {
        connectionState = ConnectionState.NeverTry;
    }

    /**
     * 发起支付请求操作
     * 
     * @param request 一键支付需要提交的请求数据的封装
     * @param callback 用于处理一键支付结果的回调
     */
    public final void oneClickPay(OrderRequest request, RequestCallback callback) {
    	// All three overloads use the same action name and differ only in the request type
    	// wrapped; the call returns at once and the callback runs later, from onPostExecute.
    	new OneClickTask(new PayRequest("oneclickpay", request, callback)).execute();
    }

    public final void oneClickPay(ChargeRequest request, RequestCallback callback) {
    	new OneClickTask(new PayRequest("oneclickpay", request, callback)).execute();
    }

    public final void oneClickPay(QueryPayResultRequest request, RequestCallback callback) {
    	new OneClickTask(new PayRequest("oneclickpay", request, callback)).execute();
    }

    /**
     * Runs exactly one request; every oneClickPay call creates a new task, since an AsyncTask
     * instance can be executed only once.
     */
    final class OneClickTask extends AsyncTask<Void, Void, Void> {

        /**
         * Set in onPreExecute, which runs before doInBackground, so sendRequest always sees the
         * checked value.
         */
        private boolean networkAvailable = false;
        private PayRequest request;

        public OneClickTask(PayRequest payRequest) {
            this.request = payRequest;
        }

        /**
         * <p>在后台线程执行，发送请求并解析响应，结果保存到请求封装中。</p>
         */
        private Void sendRequest() {
            // With no network nothing is sent and both data and error stay null, so onPostExecute
            // reports the -1 error.
            if (!networkAvailable) {
                return null;
            }

            try {
                RequestSender sender = new RequestSender();
                String reqData = request.payType.toRequestString();
                // Stamped just before sending so the time-cost calculation below can subtract it;
                // it is a field of the shared client, not of this task.
                lastRequestTime = System.currentTimeMillis();
                //检查使用的连接方式，直连or代理
                String httpResp = null;
                // Picks the route from the shared state: NeverTry probes direct first and then
                // proxy, while Direct and ViaProxy reuse the earlier route without falling back.
                switch (connectionState) {
                    case NeverTry:
                        httpResp = sender.send(request.action, reqData,
                                null);
                        // http请求可用,则将连接方式标志设定为 直连
                        if (httpResp != null) {
                            connectionState = ConnectionState.Direct;
                            break;
                        }
                        // The proxy is tried only when the direct send returned null and a proxy
                        // is configured; if both fail, the state stays NeverTry and the next
                        // request probes again.
                        if(ProxyChecker.hasProxy()){
                        	// 代理模式ＨＴＴＰ请求
                            httpResp = sender.send(request.action, reqData,
                                    ProxySettings.proxy);
                            if (httpResp != null) {
                                connectionState = ConnectionState.ViaProxy;
                            }
                        }
                        break;
                    case Direct:
                        // 直连ＨＴＴＰ请求
                        httpResp = sender.send(request.action, reqData, null);
                        break;
                    case ViaProxy:
                        // 代理模式ＨＴＴＰ请求
                        httpResp = sender.send(request.action, reqData, ProxySettings.proxy);
                        break;
                    default:
                        break;
                }
                // Null or empty responses, including a failed probe above, go to the else branch
                // and become the -1 network error.
                if (!TextUtils.isEmpty(httpResp)) {
                    LogUtil.debug("doInBackground()有响应数据,http resp="
                            + httpResp);

                    JSONObject jsonObject = new JSONObject(httpResp);
                    if (jsonObject.has("data")) {
                        // The encrypted payload is Base64 text under "data"; it is decoded without
                        // line wrapping and decrypted with the key bytes from CryptoUtil.
                        byte[] data = Base64.decode(
                                (String) jsonObject.get("data"),
                                Base64.NO_WRAP);
                        String decryptedData = new String(CryptoUtil
                                .decrypt(data,
                                        CryptoUtil.getKey().getBytes()));

                        // 验证签名
                        int index = decryptedData.indexOf('#', 0);
                        // The plaintext has the form checksum#payload and is split at the first
                        // '#': "AB12#{...}" gives checksum AB12 and payload {...}. With no '#',
                        // index is -1, substring throws, and the outer catch turns this into the
                        // -1 error.
                        String checksum = decryptedData.substring(0,
                                index);
                        decryptedData = decryptedData.substring(index + 1);
                        String digest = DigestUtil.digest(decryptedData);
                        // The checksum is compared, ignoring case, with DigestUtil's digest of the
                        // payload; only a match lets the payload be parsed.
                        if (checksum.equalsIgnoreCase(digest)) {
                            LogUtil.debug("resp:src" + decryptedData);
                            JSONObject resp = new JSONObject(
                                    decryptedData);
                            // A Body carrying the public-key field is treated as a key update. The
                            // values are saved but neither data nor error is set, so onPostExecute
                            // reports the -1 error to the callback.
                            if (resp.has("Body")
                                    && resp.getJSONObject("Body")
                                            .has(RSAConfig.PUBLIC_KEY_abs)) {
                                resp = resp.getJSONObject("Body");
                                String abs = (String) resp
                                        .get(RSAConfig.PUBLIC_KEY_abs);
                                String num = (String) resp
                                        .get(RSAConfig.PUBLIC_KEY_NUM);
                                // Stored in a private preferences file; commit writes
                                // synchronously, here on the background thread.
                                SharedPreferences sf = AppContext.get()
                                        .getSharedPreferences(RSAConfig.PUBLIC_KEY_FILE,
                                                Context.MODE_PRIVATE);
                                SharedPreferences.Editor e = sf.edit();
                                e.putString(RSAConfig.PUBLIC_KEY_abs, abs);
                                e.putString(RSAConfig.PUBLIC_KEY_NUM, num);
                                e.commit();
                            } else {
                                try { // 记录返回的计数及请求耗时
                                    if (resp.has(ProtocolKeys.KEY_RET_CODE) && resp.has(ProtocolKeys.KEY_ERR_COUNT)) {
                                        Integer retCode = (Integer) resp
                                                .get(ProtocolKeys.KEY_RET_CODE);
                                        Integer errCount = (Integer) resp.get(ProtocolKeys.KEY_ERR_COUNT);

                                        if (errCount != null && retCode != null && retCode == 0) {
                                            HashMap<String, Object> eventData = new HashMap<String, Object>();
                                            eventData.put("msg", errCount+"");
                                            // 请求耗时
                                            long timecost = System.currentTimeMillis() - lastRequestTime;
                                            eventData.put("code", timecost+"");
                                        }
                                    }
                                } catch (JSONException exp) {
                                    // 字段读取失败时不进行记录
                                }
                                // The whole decrypted object, not just its Body, becomes the
                                // result passed to onPostExeute.
                                this.request.data = resp;
                            }
                        } else {
                            // 返回的数据有错误
                            JSONObject err = new JSONObject();
                            // A checksum mismatch yields RetCode 102 with its message under
                            // ErrMsg, the key PayResultCallback reads.
                            err.put("RetCode", 102);
                            err.put("ErrMsg", "消息签名验证错误");
                            this.request.error = err;
                        }
                    } else if (jsonObject.has("RetCode")) {
                        // An unencrypted reply with RetCode is passed through unchanged as the
                        // error. A reply with neither field leaves data and error null and ends as
                        // the -1 error.
                        LogUtil.debug("resp:src" + jsonObject.toString());
                        this.request.error = jsonObject;
                    }
                } else {
                    LogUtil.error("doInBackground() --- no response!!");
                    // 返回了空的响应数据，直接报错
                    this.request.data = null;
                    this.request.error = buildErrorJson();
                }
            } catch (Exception e) {
                // Any failure while sending, decoding, decrypting or parsing is reported as the -1
                // network error.
                this.request.data = null;
                this.request.error = buildErrorJson();
            }
            return null;
        }

        /**
         * @Description 创建一个带有错误代码的JSON对象，用来表示网络连接错误
         */
        private JSONObject buildErrorJson() {
            // Builds RetCode -1 with an empty message under ErrorMsg. PayResultCallback looks for
            // ErrMsg, so it shows its default failure text for these errors.
            JSONObject ret = null;
            try {
                ret = new JSONObject();
                ret.put("RetCode", -1);
                ret.put("ErrorMsg", "");
            } catch (JSONException e) { // will not happen
                e.printStackTrace();
            }
            return ret;
        }

        /**
         * <p>在UI线程中执行，检查网络是否可用。</p>
         */
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Runs before doInBackground; the flag decides whether sendRequest sends anything at
            // all.
            networkAvailable = NetworkUtil.isNetworkAvailable(SdkManager.getInstance().getContext());
        }

        /**
         * <p>在UI线程中执行，将请求结果或错误回调给调用方。</p>
         */
        @Override
        protected final void onPostExecute(Void result) {
            super.onPostExecute(result);
            LogUtil.debug(
                    "netConnect = " + networkAvailable);
            // With no request or no callback, the result is dropped without notice.
            if (request == null || request.callback == null) {
                return;
            }
            // Data takes priority over error. If the callback's onPostExeute throws, the callback
            // then also receives onError with the -1 error.
            if (request.data != null) {
                try {
                    request.callback.onPostExeute(request.data);
                } catch (Exception e) {
                    e.printStackTrace();
                    request.callback.onError(buildErrorJson());
                }
            } else if (request.error != null) {
                request.callback.onError(request.error);
            } else {
                // Reached when there was no network, when a key-update reply arrived, or when a
                // reply had neither data nor RetCode, leaving both fields null.
                request.data = null;
                request.callback.onError(buildErrorJson());
            }
        }

        @Override
        protected final Void doInBackground(Void... params) {
            return sendRequest();
        }
    }

    /**
     * Holds one request and its outcome: the background step writes data or error, and
     * onPostExecute reads them on the UI thread.
     */
    final static class PayRequest {

        public RequestCallback callback;
        public int retryCount;
        public String action;
        public BaseRequest payType;
        public JSONObject data;
        public JSONObject error;

        public PayRequest(String action, BaseRequest payType, RequestCallback callback) {
            this.retryCount = 0;
            this.action = action;
            this.payType = payType;
            this.callback = callback;
        }
    }
}
