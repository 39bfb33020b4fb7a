/*
 * Plain data for one promoted app, filled by PromoteItem, with a check of whether the installed
 * version lags behind the configured one.
 */
package app.assistant.item;

import android.content.Context;
import android.support.annotation.NonNull;

import app.assistant.common.AssistantHelper;

public class PromoteApp {
    public String gameId;
    public int jumpType;
    public String packageName;
    public int versionCode;
    public String gpUrl;
    public String friendLinkUrl;
    public String downloadUrl;

    /**
     * True when the helper reports a negative installed version or one below versionCode. For
     * example, installed 10 with versionCode 12 gives true, and installed 12 gives false.
     */
    public boolean needInstallOrUpdate(Context context) {
        int targetVer = AssistantHelper.getVersionCode(context, packageName);
        return targetVer < 0 || targetVer < versionCode;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("[gameId = %s, jumpType = %s, pkgName = %s, versionCode = %s]", gameId, jumpType, packageName, versionCode);
    }
}
