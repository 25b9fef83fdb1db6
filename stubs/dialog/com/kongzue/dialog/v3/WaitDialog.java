// Stand-in for kongzue DialogV3's WaitDialog (not served): a progress message until TipDialog.dismiss().
package com.kongzue.dialog.v3;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

public class WaitDialog extends BaseDialog {
    public static WaitDialog show(AppCompatActivity context, String message) {
        WaitDialog wait = new WaitDialog();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        wait.showDialog(dialog);
        return wait;
    }
}
