/*
 * Holds the shared HTTP proxy that ProxyChecker.hasProxy sets, or null before that.
 */
package com.fentenix.network.http.connection;

import java.net.Proxy;

public final class ProxySettings {

    public static Proxy proxy;
}
