/*
 * Receives a payment's outcome; AppActivity forwards each one to the game through JNIUtil.
 */
package com.fentenix.paycore;

/**
 * 支付结果回调
 */
public interface PayResultListener {

    void onSuccess();

    void onFailed(String msg);

    void onClose();

    void onResult(String msg, String data);
}
