/*
 * Keeps one process-wide instance holding the application context; init must run before getContext
 * returns anything but null.
 */
package com.fentenix;

import android.content.Context;

/**
 * SDK入口，保存应用上下文
 */
public class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();

    private Context context;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Storing the application context rather than the caller keeps no Activity alive past its
        // life; a null argument throws here.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
