// Stand-in for kongzue DialogV3 (not served): the dialogs' base, over a platform dialog.
package com.kongzue.dialog.util;

import android.app.Dialog;

public abstract class BaseDialog {
    /** The wait or tip dialog on screen, which TipDialog.dismiss() closes. */
    protected static BaseDialog current;
    protected Dialog dialog;

    protected void showDialog(Dialog dialog) {
        this.dialog = dialog;
        current = this;
        dialog.show();
    }

    public void doDismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
