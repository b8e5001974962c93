/*
 * Posts a request string to the server URL from the resource aipay_server_url with the action
 * appended, either directly or through a given proxy. It returns the reply body as text, and
 * returns null on a non-200 status or an IOException. Callers must therefore check for null.
 */
package com.fentenix.request;

import com.fentenix.core.AppContext;
import com.fentenix.ui.res.ResUtil;
import com.fentenix.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class RequestSender {

    /**
     * 向支付服务器地址aipay_server_url + action POST请求数据
     *
     * @param proxy 代理，为null时直连
     * @return HTTP 200时的响应内容，否则为null
     */
    public String send(String action, String data, Proxy proxy) {
        try {
            URL url = new URL(ResUtil.getString(AppContext.get(), "aipay_server_url") + action);
            // With a null proxy, openConnection() leaves the choice of proxy to the default
            // ProxySelector.
            HttpURLConnection connection = (HttpURLConnection) (proxy == null ? url.openConnection() : url.openConnection(proxy));
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Closing the output stream completes the body before getResponseCode sends the
            // request and reads the status.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, including other 2xx codes, gives null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Only IOException is caught; a missing resource or a null context throws out of this
            // method.
            LogUtil.error("send " + action + " failed: " + e);
            return null;
        }
    }
}
