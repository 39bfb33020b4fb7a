/*
 * Dialog callback that launches the intent given at construction when the user confirms and does
 * nothing on cancel; a failed launch is only logged.
 */
package app.assistant.item;

import android.content.Context;
import android.content.Intent;

import com.ushareit.common.appertizers.Logger;

import app.assistant.dialog.InstallDialog;

public class ShareInstallCallback implements InstallDialog.InstallCallback {

    public final Intent intent;
    public final Context context;

    public ShareInstallCallback(ShareItem shareItem, Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public void onCancel() {}

    public void onConfirm() {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e("AT.Share", "#installSHAREit e = " + e.getMessage());
        }
    }
}
