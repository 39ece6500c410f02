/*
 * Shows a consent dialog that cannot be dismissed without a choice, and reports agree or disagree
 * to the listener given at construction.
 */
package com.uelink.game;

import android.app.Activity;
import android.app.AlertDialog;

//隐私政策同意对话框，必须选择同意或不同意
public class u78f {
    public interface u58f {
        void onCancel();

        void onConfirm();
    }

    private final Activity activity;
    private final u58f listener;

    public u78f(Activity activity, u58f listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Each call builds and shows a new dialog: the positive button calls onConfirm and the
     * negative button calls onCancel.
     */
    public void ؠ() {
        new AlertDialog.Builder(activity)
                .setTitle("隐私政策")
                .setMessage("请阅读并同意隐私政策和用户协议后开始游戏。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> listener.onConfirm())
                .setNegativeButton("不同意", (dialog, which) -> listener.onCancel())
                .show();
    }
}
