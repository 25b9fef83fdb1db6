// Stand-in for kongzue DialogV3's TipDialog (not served): a short message that closes itself after its tip time.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.BaseDialog;

public class TipDialog extends BaseDialog {
    public enum TYPE {WARNING, SUCCESS, ERROR}

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable close = this::doDismiss;
    private OnDismissListener onDismissListener;

    /** A tip takes the place of the wait or tip dialog on screen. */
    public static TipDialog show(AppCompatActivity context, String message, TYPE type) {
        dismiss();
        TipDialog tip = new TipDialog();
        // The type is ignored here and only the message shows, where the library draws an icon for
        // warning, success or error.
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message).create();
        dialog.setOnDismissListener(d -> {
            if (tip.onDismissListener != null) tip.onDismissListener.onDismiss();
        });
        tip.showDialog(dialog);
        tip.setTipTime(1500);
        return tip;
    }

    public TipDialog setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public TipDialog setTipTime(int time) {
        handler.removeCallbacks(close);
        handler.postDelayed(close, time);
        return this;
    }

    /** The tip stays until it is tapped away. */
    public TipDialog showNoAutoDismiss() {
        handler.removeCallbacks(close);
        dialog.setCanceledOnTouchOutside(true);
        return this;
    }

    /** Closes the wait or tip dialog on screen. */
    public static void dismiss() {
        if (current != null) current.doDismiss();
    }
}
