/*
 * Builds a modal message dialog. Builder collects the message and cancel settings, and create
 * inflates the custom layout, shows or hides the message view, and applies the cancel flags. The
 * dialog uses the CustomDialog theme. Callers configure the builder, call create, and show the
 * returned dialog themselves.
 */
package com.fenvevo.basicwork.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenvevo.basicwork.R;

public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private String message;
        /**
         * No setter changes this flag, so create always puts the message into the text view.
         */
        private boolean showMessage = true;
        private boolean cancelable = false;
        /**
         * No setter changes this flag, so touches outside the dialog never close it.
         */
        private boolean canceledOnTouchOutside = false;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }


        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CustomDialog create() {
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
            // The layout is inflated without a parent because the dialog receives its root view
            // through setContentView.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            TextView dialogTitle = (TextView) layout.findViewById(R.id.dialog_message);
            if (showMessage)
                dialogTitle.setText(message);
            else {
                dialogTitle.setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            // The default is false, so the back key does not dismiss the dialog unless
            // setCancelable(true) was called.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}
