// Stand-in for kongzue DialogV3's MessageDialog (not served): a question with OK and cancel buttons.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

public class MessageDialog extends BaseDialog {
    private OnDialogButtonClickListener onOk, onCancel;

    public static MessageDialog show(AppCompatActivity context, String title, String message, String okText, String cancelText) {
        MessageDialog messageDialog = new MessageDialog();
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(okText, null).setNegativeButton(cancelText, null).create();
        messageDialog.dialog = dialog;
        dialog.show();
        messageDialog.listen(dialog.getButton(DialogInterface.BUTTON_POSITIVE), true);
        messageDialog.listen(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), false);
        return messageDialog;
    }

    private void listen(View button, boolean ok) {
        button.setOnClickListener(v -> {
            OnDialogButtonClickListener listener = ok ? onOk : onCancel;
            if (listener == null || !listener.onClick(this, v)) doDismiss();
        });
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        onOk = listener;
        return this;
    }

    public MessageDialog setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        onCancel = listener;
        return this;
    }
}
