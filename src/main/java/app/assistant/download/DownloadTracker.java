/*
 * Tracks a single download by downloadId: the observer logs bytes so far against the total on each
 * change, and the receiver, on that id's completion broadcast, unregisters both and starts the
 * package installer on the file. Neither is registered here; whoever starts the download sets the
 * id and registers them before it can finish.
 */
package app.assistant.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ushareit.common.appertizers.Logger;

/** Follows one APK download: logs its progress and opens the package installer when it is done. */
public class DownloadTracker {
    public final Context context;
    public final DownloadManager downloadManager;
    public long downloadId = -1;

    /**
     * Callbacks run on the main looper, which is why the test idles that looper after notifying a
     * change.
     */
    public final ContentObserver contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            if (cursor != null && cursor.moveToFirst()) {
                long sofar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                Logger.d("AT.Download", "#onChange id = " + downloadId + " progress = " + sofar + "/" + total);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    };

    public final BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Another download's completion, such as id 7 when this one is 0, is ignored and
            // leaves both callbacks registered.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                return;
            }
            // Unregistering comes first, so no later change or broadcast reaches this tracker,
            // even when no file URI comes back below.
            context.getContentResolver().unregisterContentObserver(contentObserver);
            context.unregisterReceiver(this);
            Uri apk = downloadManager.getUriForDownloadedFile(downloadId);
            Logger.i("AT.Download", "#onReceive complete id = " + downloadId + " uri = " + apk);
            if (apk == null) {
                return;
            }
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(apk, "application/vnd.android.package-archive");
            // NEW_TASK because the application context is not an activity; the read grant lets the
            // installer open the content URI.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(install);
            } catch (Exception e) {
                Logger.e("AT.Download", "#install e = " + e);
            }
        }
    };

    public DownloadTracker(Context context) {
        this.context = context.getApplicationContext();
        this.downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
