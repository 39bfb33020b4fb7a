/*
 * Promotes other apps. params hold a JSON array of app entries, and parseParams keeps those that
 * are complete and still need installing. isValid and performAction prune the same list again each
 * time they run, so promoteApps shrinks as apps get installed. On click, the first app still
 * needed is opened through a store page or a deep link according to jumpType. When that does not
 * happen, the APK is fetched with DownloadManager into the app's external downloads folder while a
 * DownloadTracker watches it.
 */
package app.assistant.item;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.sunit.assistanttouch.R;
import com.ushareit.common.appertizers.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.assistant.common.AssistantHelper;
import app.assistant.download.DownloadTracker;

public class PromoteItem extends AssistiveItem {

    /**
     * Kept in config array order; performAction acts on the first remaining entry that still needs
     * installing.
     */
    public List<PromoteApp> promoteApps = new ArrayList<>();

    public PromoteItem() {
        sort = 3;
        funcType = "3";
        iconResId = R.drawable.at_item_more;
        titleResId = R.string.at_promote;
        uid = funcType;
    }

    @Override
    public void parseParams(Context context, String jsonObjStr) throws JSONException {
        // Throws when params are not a JSON array, and parseJson logs it; the old list is cleared
        // only after this parse succeeds.
        JSONArray arr = new JSONArray(jsonObjStr);
        promoteApps.clear();
        for (int i = 0; i < arr.length(); i++) {
            // Each element is read as text and parsed again. A bad element loses only that app,
            // because its fields stay null and the check below drops it.
            String appStr = arr.optString(i);
            PromoteApp app = new PromoteApp();
            try {
                JSONObject jsonObj = new JSONObject(appStr);
                app.gameId = jsonObj.optString("gameId");
                // Without a jumpType the app goes straight to the download path, type 3.
                app.jumpType = jsonObj.optInt("jumpType", 3);
                app.downloadUrl = jsonObj.optString("downloadUrl");
                app.gpUrl = jsonObj.optString("gpUrl");
                app.friendLinkUrl = jsonObj.optString("friendLinkUrl");
                app.versionCode = jsonObj.optInt("versionCode", -1);
                app.packageName = jsonObj.optString("packageName");
            } catch (JSONException e) {
            }

            if (TextUtils.isEmpty(app.gameId) || TextUtils.isEmpty(app.packageName)) {
                app = null;
            } else {
                int targetVer = AssistantHelper.getVersionCode(context, app.packageName);
                // Drops an app whose installed version is positive and already at or above the
                // configured one, so installed 20 drops versionCode 20 but keeps 21. versionCode
                // defaults to -1, so an entry without it is dropped whenever the app is installed
                // with a positive version.
                if (targetVer > 0 && app.versionCode <= targetVer) {
                    app = null;
                }
            }

            if (app != null) {
                promoteApps.add(app);
            }
        }
    }

    @Override
    public boolean performAction(Context context) {
        PromoteApp promoteApp = null;
        // Removes leading entries that no longer need installing and stops at the first that does;
        // entries after it are not checked.
        for (Iterator<PromoteApp> it = promoteApps.iterator(); it.hasNext(); ) {
            PromoteApp app = it.next();
            if (app.needInstallOrUpdate(context)) {
                promoteApp = app;
                break;
            }
            it.remove();
        }
        Logger.i("AT.Promote", "will download promoteApp = " + promoteApp);
        if (promoteApp == null) {
            // Nothing left to promote counts as handled but does not mark the item clicked.
            return true;
        }

        String downloadUrl = promoteApp.downloadUrl;
        String gameId = promoteApp.gameId;

        boolean handle = false;
        // The do-while(false) lets each jumpType case break out to the shared fallback. Any other
        // jumpType value returns early without launching or downloading, but still marks the item
        // clicked.
        do {
            if (promoteApp.jumpType == 1) {
                try {
                    Uri uri = Uri.parse(promoteApp.gpUrl);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    // Pinned to the store app's package so only it handles the link; if it is
                    // absent or the launch throws, handle stays false and the download runs.
                    it.setPackage("com.android.vending");
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (it.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(it);
                        handle = true;
                    }
                } catch (Exception e) {
                }
                // 跳转失败时走下载
                break;
            }

            if (promoteApp.jumpType == 2) {
                String url = promoteApp.friendLinkUrl;
                if (TextUtils.isEmpty(url)) {
                    // A missing link falls back to a built-in deep link that already carries both
                    // parameters.
                    url = "shareits://gamedetail/40?portal=atsdk&game_id=" + gameId;
                }
                if (!url.contains("portal")) {
                    if (!url.contains("?")) {
                        url += "?portal=atsdk";
                    } else {
                        url += "&portal=atsdk";
                    }
                }
                if (!url.contains("game_id")) {
                    if (!url.contains("?")) {
                        url += "?game_id=" + gameId;
                    } else {
                        url += "&game_id=" + gameId;
                    }
                }
                try {
                    Intent it = new Intent();
                    it.setAction(Intent.ACTION_VIEW);
                    it.setData(Uri.parse(url));
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (it.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(it);
                        handle = true;
                    }
                } catch (Exception e) {
                }
                // 跳转失败时走下载
                break;
            }

            // Type 3 goes straight to the download.
            if (promoteApp.jumpType == 3) {
                break;
            }
            return super.performAction(context);
        } while (false);

        if(handle) {
            return super.performAction(context);
        }
        // With no download URL the click fails and the item is not marked clicked.
        if (TextUtils.isEmpty(downloadUrl)) {
            return false;
        }

        DownloadTracker tracker = new DownloadTracker(context);
        // Every download targets the same fixed file name, so any earlier file is deleted first.
        File file = new File(tracker.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "a.apk");
        if (file.exists()) {
            file.delete();
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setTitle(getFuncTitle(context));
        request.setDescription(funcBallDesc);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(tracker.context, Environment.DIRECTORY_DOWNLOADS, "a.apk");
        request.setMimeType("application/vnd.android.package-archive");
        // Any download the tracker already holds is removed before the new id is stored on it.
        tracker.downloadManager.remove(tracker.downloadId);
        tracker.downloadId = tracker.downloadManager.enqueue(request);
        // Registers the tracker's observer on the downloads provider and its receiver for
        // ACTION_DOWNLOAD_COMPLETE, both on the tracker's context, so it is notified of download
        // changes and completion.
        tracker.context.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, tracker.contentObserver);
        tracker.context.registerReceiver(tracker.completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        return super.performAction(context);
    }

    @Override
    public boolean isValid(Context context) {
        // Prunes apps that no longer need installing and logs the rest; the item is valid only
        // while at least one remains, and calling this changes promoteApps.
        StringBuilder sb = new StringBuilder();
        for (Iterator<PromoteApp> it = promoteApps.iterator(); it.hasNext(); ) {
            PromoteApp app = it.next();
            if (!app.needInstallOrUpdate(context)) {
                it.remove();
            } else {
                sb.append(app.toString());
                sb.append("\n");
            }
        }
        Logger.i("AT.Promote", "all promoteApp size = " + promoteApps.size() + "\n" + sb.toString());
        return super.isValid(context) && promoteApps.size() > 0;
    }
}
