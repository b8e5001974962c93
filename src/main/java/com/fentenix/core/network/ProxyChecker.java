/*
 * Reads the JVM properties http.proxyHost and http.proxyPort and, when both are non-empty,
 * publishes them as the shared HTTP proxy in ProxySettings.
 */
package com.fentenix.core.network;

import android.text.TextUtils;

import com.fentenix.network.http.connection.ProxySettings;

import java.net.InetSocketAddress;
import java.net.Proxy;

public final class ProxyChecker {

    /**
     * 系统设置了HTTP代理时返回true，并将其保存到{@link ProxySettings#proxy}
     */
    public static boolean hasProxy() {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(port)) {
            return false;
        }
        // A port that is not a number makes parseInt throw; for example, host h with port 8080
        // gives an HTTP proxy at h:8080.
        ProxySettings.proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, Integer.parseInt(port)));
        return true;
    }
}
