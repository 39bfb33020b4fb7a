/*
 * Checks what each item type does when clicked or performed: jump, more and share start the
 * matching apps, share without its app offers the market through the install dialog, promote opens
 * the market, a game detail page or a download by its jumpType, and update answers with a toast or
 * a badge. Each test installs only the fake apps it needs, so items that need others are dropped.
 */
package app.assistant.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.ushareit.update.openapi.SUnitUpdate;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.assistant.SdkTest;
import app.assistant.common.ItemRegistry;

public class ItemActionsTest extends SdkTest {
    static final String SEND_SELF = "com.ushareit.action.external.SEND_SELF";

    /**
     * The first item after sorting; each test loads one item, or relies on the others being
     * dropped.
     */
    AssistiveItem loadOne(String config) {
        return load(config).getItems().get(0);
    }

    void idle() {
        // Runs queued main-thread work, such as toasts, dialog clicks and receiver or observer
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void jumpOpensItsUrlAndIsInvalidWhenNothingResolvesIt() {
        installApp("com.browser", Intent.ACTION_VIEW, "https");
        // Only the https URL resolves to the fake browser; the ftp jump is dropped, leaving one
        // item.
        assertEquals(1, load("[{'funcType':'4','uid':'j','params':{'jumpUrl':'https://example.com/x'}},"
                + "{'funcType':'4','uid':'k','params':{'jumpUrl':'ftp://example.com/y'}}]").getItems().size());
        ItemRegistry.getInstance().getItems().get(0).handleClick(host);
        assertEquals("https://example.com/x", nextStartedActivity().getDataString());
    }

    @Test
    public void moreOpensTheGameCentreByDefault() {
        installApp("com.games", Intent.ACTION_VIEW, "shareits");
        loadOne("[{'funcType':'2','uid':'m'}]").handleClick(host);
        // The more item's default target, reached through the game app's scheme.
        assertTrue(nextStartedActivity().getDataString().startsWith("shareits://gameshare/8?"));
    }

    @Test
    public void shareSendsThisAppThroughTheShareApp() {
        installApp("com.share", SEND_SELF, null);
        // From the app context too, as the other items' intents, it starts in a new task
        loadOne("[{'funcType':'1','uid':'s'}]").handleClick(app);
        Intent sent = nextStartedActivity();
        assertEquals(SEND_SELF, sent.getAction());
        assertEquals(app.getPackageName(), sent.getStringExtra("package_name"));
    }

    @Test
    public void shareWithoutTheShareAppAsksToInstallItFromTheMarket() {
        installApp("com.android.vending", Intent.ACTION_VIEW, "market");
        AssistiveItem share = loadOne("[{'funcType':'1','uid':'s','params':{'promoteTitle':'Get it','promoteContent':'Install?'}}]");
        share.handleClick(host);
        // The dialog fragment is added by a pending transaction; running it now builds the alert
        // so it can be read.
        host.getFragmentManager().executePendingTransactions();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Get it", shadowOf(dialog).getTitle().toString());
        assertEquals("Install?", shadowOf(dialog).getMessage().toString());
        // OK runs onConfirm, which here starts the market app, pinned by package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent market = nextStartedActivity();
        assertEquals("com.android.vending", market.getPackage());
        assertTrue(market.getDataString().startsWith("market://details?id="));

        // The market gone: a toast instead
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName("com.android.vending", "com.android.vending.Main"));
        share.performAction(host);
        idle();
        assertEquals("Install failed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * %d is the second app's jumpType; loadPromote always installs the first app at its own
     * version 5.
     */
    static final String PROMOTE = "[{'funcType':'3','uid':'p','params':["
            + "{'gameId':'g0','packageName':'com.old','versionCode':5,'jumpType':1},"
            + "{'gameId':'g1','packageName':'com.new','versionCode':1,'jumpType':%d,'gpUrl':'market://details?id=com.new',"
            + "'friendLinkUrl':'shareits://gamedetail/40','downloadUrl':'https://example.com/new.apk'}]}]";

    /** Loads PROMOTE with the first app installed at its version, so dropped. */
    PromoteItem loadPromote(int jumpType) {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.old";
        installed.versionCode = 5;
        shadowOf(app.getPackageManager()).installPackage(installed);
        return (PromoteItem) loadOne(String.format(PROMOTE, jumpType));
    }

    @Test
    public void promoteOpensMarketOrGameDetailByJumpTypeForAppsStillToInstall() {
        installApp("com.android.vending", Intent.ACTION_VIEW, "market");
        installApp("com.games", Intent.ACTION_VIEW, "shareits");

        PromoteItem promote = loadPromote(1);
        // Only com.new remains, so the click acts on it.
        assertEquals(1, promote.promoteApps.size());
        promote.handleClick(host);
        Intent market = nextStartedActivity();
        // jumpType 1 opens gpUrl in the market app.
        assertEquals("market://details?id=com.new", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());

        loadPromote(2).handleClick(host);
        // jumpType 2 opens friendLinkUrl with portal and game_id params added.
        assertEquals("shareits://gamedetail/40?portal=atsdk&game_id=g1", nextStartedActivity().getDataString());
    }

    @Test
    public void promoteDownloadsTheApkAndOpensTheInstallerOnItsCompletion() {
        // An app without a download URL has nothing to download
        assertFalse(loadOne("[{'funcType':'3','uid':'p','params':[{'gameId':'g2','packageName':'com.none'}]}]").performAction(host));
        // jumpType 3 starts a download of downloadUrl.
        loadPromote(3).handleClick(host);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("https://example.com/new.apk", request.getUri().toString());
        assertTrue(request.getDestination().toString().endsWith("/a.apk"));

        request.setBytesSoFar(50);
        request.setTotalSize(100);
        // The shadow download got id 0; notifying its content URI fires the tracker's observer,
        // which logs progress 50 of 100.
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/0"), null);
        idle();
        assertTrue(ShadowLog.getLogsForTag("AT.Download").get(0).msg.endsWith("progress = 50/100"));

        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Id 7 is not this download, so no installer starts.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        idle();
        assertNull(nextStartedActivity());
        // Id 0 matches: both callbacks are unregistered and the installer is started on the file's
        // URI.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle();
        Intent installer = nextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void updateToastsNoNeedOrShowsItsBadgeWhenANewerVersionIsKnown() {
        AssistiveItem update = loadOne("[{'funcType':'5','uid':'u'}]");
        update.handleClick(host);
        idle();
        // With nothing newer known, a click only toasts.
        assertEquals("No need to update!", ShadowToast.getTextOfLatestToast());
        assertFalse(update.needShowBadgeView(host));
        // A newer version code is known, so the badge shows; the field is static, so the finally
        // resets it for other tests.
        SUnitUpdate.newestVersionCode = 1;
        try {
            assertTrue(update.needShowBadgeView(host));
        } finally {
            SUnitUpdate.newestVersionCode = 0;
        }
    }
}
