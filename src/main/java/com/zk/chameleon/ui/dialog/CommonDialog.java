/*
 * Shows a two-button prompt as a DialogFragment. The caller sets the title, text, button labels
 * and callback through the setters before the fragment is shown, and onCreateDialog builds an
 * AlertDialog from those values. The positive button calls positive and the negative button calls
 * cancel.
 */
package com.zk.chameleon.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A prompt with a title, a text and two buttons; each button calls one method of the callback.
 */
public class CommonDialog extends DialogFragment {
    /**
     * Kept in plain fields, not in the fragment's arguments, so they hold only for the instance
     * the caller configured.
     */
    private String title;
    private String content;
    private String positiveContent;
    private String cancelContent;
    private DialogCallback callback;

    public interface DialogCallback {
        void cancel();

        void positive();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPositiveContent(String positiveContent) {
        this.positiveContent = positiveContent;
    }

    public void setCancelContent(String cancelContent) {
        this.cancelContent = cancelContent;
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and taps outside do not close it, so the dialog ends only through one of
        // its two buttons.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(positiveContent, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // callback is read when the tap happens, not when the dialog is built, so
                        // it must be set by then.
                        callback.positive();
                    }
                })
                .setNegativeButton(cancelContent, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.cancel();
                    }
                })
                .create();
    }
}
