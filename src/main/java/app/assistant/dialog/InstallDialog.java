/*
 * The caller sets title, content and callback, then shows the fragment; onCreateDialog builds a
 * plain alert from them, with OK wired to onConfirm and Cancel to onCancel.
 */
package app.assistant.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/** Asks the user whether to install an app, and hands the answer to its callback. */
public class InstallDialog extends DialogFragment {
    public static InstallDialog instance;

    public String title;
    public String content;
    public InstallCallback callback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fields are read only here, when the dialog is built; closing it by back or an
        // outside touch calls neither callback method.
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .create();
    }

    /**
     * Called from the buttons' click listeners on the main thread, one call per press.
     */
    public interface InstallCallback {
        void onCancel();

        void onConfirm();
    }
}
