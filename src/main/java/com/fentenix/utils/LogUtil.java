/*
 * Wraps android.util.Log under the tag paycore, which PaySdkTest filters to count query retries.
 */
package com.fentenix.utils;

import android.util.Log;

public final class LogUtil {

    public static final String TAG = "paycore";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
