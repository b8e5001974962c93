/*
 * Close button of the pending-payment dialog: drops queued message 2, marks the query finished so
 * no more queries are sent, then calls onClose.
 */
package com.fentenix.paycore;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    final PayResultCallback callback;

    CancelClickListener(PayResultCallback callback) {
        this.callback = callback;
    }

    public final void onClick(DialogInterface dialog, int which) {
        callback.query.handler.removeMessages(2);
        callback.query.finished = true;
        callback.query.resultListener.onClose();
    }
}
