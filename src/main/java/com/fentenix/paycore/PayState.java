/*
 * Static holder of the current TransId and of at most one progress dialog at a time.
 */
package com.fentenix.paycore;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 当前支付的交易号及等待进度
 */
public final class PayState {

    public static String transId;

    private static ProgressDialog progress;

    public static void showProgress(Activity activity) {
        // Dismissing the earlier dialog first keeps repeated calls from stacking dialogs.
        hideProgress();
        progress = ProgressDialog.show(activity, null, null);
    }

    public static void hideProgress() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }
}
