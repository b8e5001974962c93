/*
 * Lists three connection states: NeverTry, Direct and ViaProxy.
 */
package com.fentenix.network.http.connection;

public enum ConnectionState {
    NeverTry, Direct, ViaProxy
}
