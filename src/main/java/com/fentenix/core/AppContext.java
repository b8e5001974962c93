/*
 * Shortcut to the context stored by SdkManager.init, so null until that call.
 */
package com.fentenix.core;

import android.content.Context;

import com.fentenix.SdkManager;

public final class AppContext {

    public static Context get() {
        return SdkManager.getInstance().getContext();
    }
}
