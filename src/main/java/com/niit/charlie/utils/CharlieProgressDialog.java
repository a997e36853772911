/*
 * Keeps at most one blocking "please wait" dialog in a static field. Because show calls hide
 * first, a second show closes the earlier dialog instead of stacking.
 */
package com.niit.charlie.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.niit.charlie.R;

/**
 * One shared progress dialog: show replaces any dialog still open, hide closes it.
 */
public class CharlieProgressDialog {

    private static ProgressDialog progressDialog;

    private CharlieProgressDialog() {
    }

    public static void show(Context context) {
        hide();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.please_wait));
        // The back key cannot close it; only hide does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hide() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            LogManager.printError(e.getMessage());
        }
        // Cleared even when dismiss throws, so the next show starts fresh.
        progressDialog = null;
    }
}
