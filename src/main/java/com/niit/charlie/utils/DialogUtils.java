/*
 * Builds AlertDialogs for the screens and shows them through one private show that skips finishing
 * activities. Button handlers come from positive, which dismisses the dialog and then passes the
 * dialog to the ResponseListener's onResponse when one was given. The update dialog sends each
 * button to an OnDialogClickListener instead. The network and token-expiry dialogs are the
 * one-button error dialog with preset or given text.
 */
package com.niit.charlie.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.niit.charlie.R;
import com.niit.charlie.interfaces.OnDialogClickListener;
import com.niit.charlie.interfaces.ResponseListener;

/**
 * The app's alert dialogs. A ResponseListener hears only the positive button; nothing is shown
 * for an activity that is finishing.
 */
public class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Yes and No; the listener runs on Yes.
     */
    public static void showAlertDialog(Activity activity, String title, String message, final ResponseListener responseListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.yes, positive(responseListener))
                .setNegativeButton(R.string.no, null);
        show(activity, builder);
    }

    public static void showErrorAlertDialog(Activity activity, String message) {
        // With a null listener, OK only closes the dialog.
        showErrorAlertDialog(activity, message, null);
    }

    /**
     * One OK button; the listener, when given, runs on OK.
     */
    public static void showErrorAlertDialog(Activity activity, String message, final ResponseListener responseListener) {
        // Not cancelable, so the back key or an outside tap cannot skip the OK handler.
        show(activity, new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.ok, positive(responseListener)));
    }

    public static void showNetworkNotAvailableDialog(Activity activity) {
        showErrorAlertDialog(activity, activity.getString(R.string.network_not_available));
    }

    public static void showTokenExpiresAlertDialog(Activity activity, String message, final ResponseListener responseListener) {
        // Token expiry uses the same one-button, non-cancelable dialog, so the listener runs only
        // on OK.
        showErrorAlertDialog(activity, message, responseListener);
    }

    public static void showNotificationAlertDialog(Activity activity, String subject, String message, final ResponseListener responseListener) {
        // Like the error dialog, but with the subject as its title.
        show(activity, new AlertDialog.Builder(activity).setTitle(subject).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.ok, positive(responseListener)));
    }

    /**
     * Update and Cancel, each handed to the listener with the dialog.
     */
    public static void showAppUpdateDialog(Activity activity, String message, final OnDialogClickListener onDialogClickListener) {
        show(activity, new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDialogClickListener.onPositive(dialog);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDialogClickListener.onNegetive(dialog);
                    }
                }));
    }

    private static DialogInterface.OnClickListener positive(final ResponseListener responseListener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog or finishes the activity does so after this one is closing.
                dialog.dismiss();
                if (responseListener != null)
                    responseListener.onResponse(dialog);
            }
        };
    }

    private static void show(Activity activity, AlertDialog.Builder builder) {
        // A finishing activity gets no dialog at all, so its listener never runs.
        if (!activity.isFinishing())
            builder.show();
    }
}
