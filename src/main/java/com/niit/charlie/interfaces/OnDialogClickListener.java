/*
 * Callback for a dialog's positive and negative choices, each receiving the dialog.
 */
package com.niit.charlie.interfaces;

import android.content.DialogInterface;

public interface OnDialogClickListener {
    void onPositive(DialogInterface dialog);
    void onNegetive(DialogInterface dialog);
}
