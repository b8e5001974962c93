/*
 * A main-looper Handler that, on message code 2, resubmits its PayResultQuery's stored request and
 * callback, so each poll retry runs on the UI thread.
 */
package com.fentenix.paycore;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class PayResultQueryHandler extends Handler {

    final PayResultQuery query;

    PayResultQueryHandler(PayResultQuery query) {
        super(Looper.getMainLooper());
        this.query = query;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 2) {
            query.submitQuery(query.queryRequest, query.callback);
        }
    }
}
