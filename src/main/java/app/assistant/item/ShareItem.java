/*
 * Item that opens a sharing target app or, when that target is missing, offers to install it from
 * the store. buildSendIntent and buildMarketIntent each return an intent only when something can
 * resolve it, and isValid needs at least one of them. performAction tries the send intent first,
 * then shows the shared InstallDialog with the configured promote texts.
 */
package app.assistant.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.sunit.assistanttouch.R;
import com.sunit.assistanttouch.openapi.AssistantZygoteProvider;
import com.ushareit.common.appertizers.Logger;
import com.ushareit.common.widget.SafeToast;

import org.json.JSONException;
import org.json.JSONObject;

import app.assistant.dialog.InstallDialog;

public class ShareItem extends AssistiveItem {
    /** SHAREit Share功能项 */

    public String jumpAction;
    public String jumpUrl;

    public String promoteTitle;
    public String promoteContent;

    public ShareItem() {
        sort = 1;
        funcType = "1";
        iconResId = R.drawable.at_item_share;
        titleResId = R.string.at_share;
        uid = funcType;
    }

    @Override
    public void parseParams(Context context, String jsonObjStr) throws JSONException {
        // The base hook does nothing here; missing keys become empty strings rather than keeping
        // previous values.
        super.parseParams(context, jsonObjStr);
        JSONObject obj = new JSONObject(jsonObjStr);
        jumpAction = obj.optString("jumpAction");
        jumpUrl = obj.optString("jumpUrl");

        promoteTitle = obj.optString("promoteTitle");
        promoteContent = obj.optString("promoteContent");
    }

    @Override
    public boolean performAction(Context context) {
        Intent intent = buildSendIntent(context);
        boolean handle = false;
        // Any exception while starting leaves handle false and falls through to the install offer.
        if (intent != null && intent.resolveActivity(context.getPackageManager()) != null) {
            try {
                context.startActivity(intent);
                handle = true;
            } catch (Exception e) {
            }
        }
        if (!handle) {
            // The dialog needs the host activity's fragment manager, so without one the offer is
            // skipped and only logged.
            if (AssistantZygoteProvider.getHostActivity() == null) {
                Logger.e("AT.Share", "#installSHAREit break cause of has no hostAct");
            } else {
                Intent marketIntent = buildMarketIntent(context);
                if (marketIntent == null || (marketIntent.resolveActivity(context.getPackageManager()) == null)) {
                    SafeToast.showToast(R.string.at_toast_install_failed, Toast.LENGTH_SHORT);
                } else {
                    // 弹框询问是否下载安装
                    if (InstallDialog.instance == null) {
                        InstallDialog.instance = new InstallDialog();
                    }
                    // A single dialog instance is reused; each click overwrites its title, content
                    // and callback before showing it.
                    InstallDialog dialog = InstallDialog.instance;
                    dialog.title = promoteTitle;
                    dialog.content = promoteContent;
                    dialog.callback = new ShareInstallCallback(this, context, marketIntent);
                    dialog.show(AssistantZygoteProvider.getHostActivity().getFragmentManager(), null);
                }
            }
        }
        // Always marks the item clicked and returns true, whichever branch ran.
        return super.performAction(context);
    }

    @Override
    public boolean isValid(Context context) {
        // Valid when either path works, so the item can show even while the target app is not
        // installed.
        return super.isValid(context)
                && (buildSendIntent(context) != null || buildMarketIntent(context) != null);
    }

    public final Intent buildMarketIntent(Context context) {
        // Fixed store details link, pinned to the store app's package; returns null when nothing
        // resolves it.
        Uri uri = Uri.parse("market://details?id=com.lenovo.anyshare.gps");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.setPackage("com.android.vending");
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return it.resolveActivity(context.getPackageManager()) != null ? it : null;
    }

    public final Intent buildSendIntent(Context context) {
        Intent intent = new Intent();
        // Without a jumpUrl it uses a custom send action and passes this app's package name as an
        // extra; otherwise it uses jumpAction, or ACTION_VIEW when that is empty, with jumpUrl as
        // data.
        if (TextUtils.isEmpty(jumpUrl)) {
            intent.setAction("com.ushareit.action.external.SEND_SELF");
            intent.putExtra("package_name", context.getPackageName());
        } else {
            intent.setAction(TextUtils.isEmpty(jumpAction) ? Intent.ACTION_VIEW : jumpAction);
            intent.setData(Uri.parse(jumpUrl));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent.resolveActivity(context.getPackageManager()) != null ? intent : null;
    }
}
