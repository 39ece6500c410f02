/*
 * Shows an exit dialog that cannot be dismissed without a choice, and forwards the yes or no
 * button to the listener.
 */
package com.uelink.game;

import android.app.Activity;
import android.app.AlertDialog;

import com.ue.dialog.lib.u620;

public class u785 {
    //退出确认对话框
    public static void ֏(Activity activity, final u620.u58f listener) {
        new AlertDialog.Builder(activity)
                .setTitle("退出")
                .setMessage("确定退出游戏？")
                .setCancelable(false)
                .setPositiveButton("是", (dialog, which) -> listener.onExitConfirm())
                .setNegativeButton("否", (dialog, which) -> listener.onExitCancel())
                .show();
    }
}
