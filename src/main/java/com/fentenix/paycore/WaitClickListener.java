/*
 * Wait button of the pending-payment dialog: resets the retry budget to 12, shows progress again
 * and immediately posts message 2 to the query's handler.
 */
package com.fentenix.paycore;

import android.content.DialogInterface;

final class WaitClickListener implements DialogInterface.OnClickListener {

    final PayResultCallback callback;

    WaitClickListener(PayResultCallback callback) {
        this.callback = callback;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // 关闭提示对话框
        dialog.dismiss();
        // 继续轮询
        callback.query.retryLeft = 12;
        PayState.showProgress(callback.query.activity);
        callback.query.handler.sendEmptyMessage(2);
    }

}
