/*
 * Its nested interface is how u785's exit dialog hands back which button was chosen.
 */
package com.ue.dialog.lib;

public class u620 {
    //退出确认对话框的回调
    public interface u58f {
        void onExitConfirm();

        void onExitCancel();
    }
}
