/*
 * Stand-in for the pay server, which can't be had here: it serves the protocol that OneClickPayClient speaks
 * on the loopback address, at the port of the setting aipay_server_url, and keeps its orders in memory.
 * Order gives a new TransId; Charge of a known TransId is accepted; QueryResult of a known TransId
 * answers unpaid until a test's own call to answerQueries sets another answer.
 */
package payserver;

import android.content.Context;
import android.util.Base64;

import com.fentenix.paycore.protocol.ProtocolKeys;
import com.fentenix.ui.res.ResUtil;
import com.fentenix.utils.CryptoUtil;
import com.fentenix.utils.DigestUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public final class PayServer {

    private static HttpServer server;
    private static final Set<String> orders = ConcurrentHashMap.newKeySet();
    private static volatile String queryReply;

    /** Starts the server once, and from now on answers QueryResult unpaid. */
    public static synchronized void start(Context context) throws Exception {
        answerQueries(seal(new JSONObject().put(ProtocolKeys.KEY_RET_CODE, 1).put(ProtocolKeys.KEY_RET_MSG, "未支付")));
        if (server == null) {
            URI url = URI.create(ResUtil.getString(context, "aipay_server_url"));
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), url.getPort()), 0);
            server.createContext(url.getPath(), PayServer::handle);
            server.start();
        }
    }

    /** Sets the reply body to QueryResult of a known TransId; only a test calls this. */
    public static void answerQueries(String reply) {
        queryReply = reply;
    }

    /** The reply body that carries the answer json, signed with its own digest. */
    public static String seal(JSONObject answer) throws Exception {
        String json = answer.toString();
        return seal(DigestUtil.digest(json), json);
    }

    /** The reply body that carries json, signed with checksum. */
    public static String seal(String checksum, String json) throws Exception {
        Cipher cipher = Cipher.getInstance(CryptoUtil.TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CryptoUtil.getKey().getBytes(), "AES"));
        byte[] sealed = cipher.doFinal((checksum + "#" + json).getBytes(StandardCharsets.UTF_8));
        return new JSONObject().put("data", Base64.encodeToString(sealed, Base64.NO_WRAP)).toString();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String type = request.optString(ProtocolKeys.KEY_TYPE);
            String transId = request.optString(ProtocolKeys.KEY_TRANS_ID);
            if (type.equals("Order")) {
                transId = "T" + System.nanoTime();
                orders.add(transId);
            }
            String reply;
            if (!orders.contains(transId) || !type.matches("Order|Charge|QueryResult")) {
                reply = new JSONObject().put(ProtocolKeys.KEY_RET_CODE, 101).put(ProtocolKeys.KEY_ERR_MSG, "无此交易").toString();
            } else if (type.equals("QueryResult")) {
                reply = queryReply;
            } else {
                reply = seal(new JSONObject().put(ProtocolKeys.KEY_RET_CODE, 0).put(ProtocolKeys.KEY_TRANS_ID, transId));
            }
            body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
        } catch (Exception e) {
            body = e.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
