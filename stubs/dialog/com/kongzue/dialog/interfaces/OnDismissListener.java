// Stand-in for kongzue DialogV3 (not served): called when a dialog closes.
package com.kongzue.dialog.interfaces;

public interface OnDismissListener {
    void onDismiss();
}
