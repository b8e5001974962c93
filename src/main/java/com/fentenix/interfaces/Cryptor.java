/*
 * Names the SharedPreferences file and the keys under which public key parts are stored.
 */
package com.fentenix.interfaces;

public interface Cryptor {

    interface RSAConfig {
        String PUBLIC_KEY_abs = "abs";
        String PUBLIC_KEY_NUM = "num";
        String PUBLIC_KEY_FILE = "rsa_public_key";
    }
}
