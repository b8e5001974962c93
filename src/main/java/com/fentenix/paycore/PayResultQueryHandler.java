package com.fentenix.paycore;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class PayResultQueryHandler extends Handler {

    final PayResultQuery outer;

    PayResultQueryHandler(PayResultQuery query) {
        super(Looper.getMainLooper());
        this.outer = query;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 2) {
            outer.submitQuery(outer.queryRequest, outer.callback);
        }
    }
}
