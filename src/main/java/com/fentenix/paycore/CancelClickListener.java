package com.fentenix.paycore;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    final PayResultCallback owner;

    CancelClickListener(PayResultCallback callback) {
        this.owner = callback;
    }

    public final void onClick(DialogInterface dialog, int which) {
        owner.outer.handler.removeMessages(2);
        owner.outer.finished = true;
        owner.outer.resultListener.onClose();
    }
}
