package com.fentenix.paycore;

import android.content.DialogInterface;

final class WaitClickListener implements DialogInterface.OnClickListener {

    final PayResultCallback owner;

    WaitClickListener(PayResultCallback callback) {
        this.owner = callback;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // 关闭提示对话框
        dialog.dismiss();
        // 继续轮询
        owner.outer.retryLeft = 12;
        PayState.showProgress(owner.outer.activity);
        owner.outer.handler.sendEmptyMessage(2);
    }

}
