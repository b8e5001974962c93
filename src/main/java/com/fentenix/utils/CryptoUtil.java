/*
 * Does AES decryption in ECB mode with PKCS5 padding under a raw byte key, and supplies the fixed
 * key string that PayServer also uses to encrypt its replies.
 */
package com.fentenix.utils;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {

    public static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static byte[] decrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key must be 16, 24 or 32 bytes long, or init throws InvalidKeyException.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    /**
     * @return 与支付服务器约定的16字节AES密钥
     */
    public static String getKey() {
        return "1q2w3e4r5t6y7u8i";
    }
}
