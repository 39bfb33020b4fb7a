/*
 * Drives the registry with the config below: which items survive and in what order, defaults for
 * bad or missing fields, titles and icons, badge rules, and the click path with its stats event.
 * Most tests first install the apps the jump, more and share items open, as those items are
 * dropped without them.
 */
package app.assistant.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sunit.assistanttouch.openapi.AssistantTouch;
import com.ushareit.common.appertizers.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import app.assistant.SdkTest;
import app.assistant.item.AssistiveItem;
import app.assistant.item.EntranceItem;
import app.assistant.stats.StatsSession;

public class ItemRegistryTest extends SdkTest {
    /**
     * The j entry's params are JSON packed in a string, its quotes escaped, and still parse, so
     * params may be an object or a string.
     */
    static final String CONFIG = "["
            + "{'funcType':'0','uid':'e','params':{'sizeDp':50,'hiddenDurationMs':2000}},"
            + "{'funcType':'4','uid':'j','sort':9,'params':'{\\'jumpUrl\\':\\'https://example.com/x\\'}'},"
            + "{'funcType':'2','uid':'m','sort':3},"
            + "{'funcType':'1','uid':'s','sort':3,'viewInterval':10,'viewCount':2},"
            + "{'funcType':'3','uid':'p','sort':2,'params':[{'gameId':'g1','packageName':'com.game','versionCode':2,'downloadUrl':'https://example.com/g.apk'}]},"
            + "{'funcType':'5','uid':'u','sort':1,'funcBallTitle':'Upgrade'},"
            + "{'funcType':'4','uid':'','sort':0,'params':{'jumpUrl':'https://example.com/y'}}]";

    void installApps() {
        installApp("com.browser", Intent.ACTION_VIEW, "https");
        installApp("com.games", Intent.ACTION_VIEW, "shareits");
        installApp("com.share", "com.ushareit.action.external.SEND_SELF", null);
    }

    String uids(List<AssistiveItem> items) {
        StringBuilder sb = new StringBuilder();
        for (AssistiveItem item : items) {
            sb.append(item.uid);
        }
        return sb.toString();
    }

    @Test
    public void configLoadsValidItemsSortedWithEntranceApart() {
        installApps();
        ItemRegistry registry = load(CONFIG);

        // By sort: u 1, p 2, s 3, m 3, j 9, with s ahead of m although m comes first in the
        // config. The last jump, sort 0, is dropped, which the indexes used below rely on.
        assertEquals("upsmj", uids(registry.getItems()));
        EntranceItem entrance = registry.getEntranceItem();
        assertEquals("e", entrance.uid);
        assertEquals(AssistantHelper.dpToPx(50), entrance.sizePx);
        assertEquals(2000, entrance.hiddenDurationMs);
        assertEquals(3000, entrance.transparentDurationMs);
        // viewInterval is given in minutes: 10 becomes 600,000 ms.
        assertEquals(10 * 60 * 1000, registry.getItems().get(2).viewInterval);
    }

    @Test
    public void configErrorsDropItemsOrFallBackToDefaults() {
        // Without the apps that they open, jump, more and share items are not valid
        assertEquals("up", uids(load(CONFIG).getItems()));

        installApps();
        // funcType 9 is unknown and skipped, the jump with unparsable params is dropped, and the
        // entrance with broken params is kept with default values.
        ItemRegistry registry = load("[{'funcType':'9','uid':'z'},{'funcType':'4','uid':'b','params':'not json'},"
                + "{'funcType':'0','uid':'e','params':'{oops'}]");
        assertTrue(registry.getItems().isEmpty());
        assertEquals("e", registry.getEntranceItem().uid);
        assertEquals(AssistantHelper.dpToPx(43), registry.getEntranceItem().sizePx);

        registry = load("not an array");
        assertTrue(registry.getItems().isEmpty());
        // The parse fails before any entry, so the entrance is a fresh default one, uid 0.
        assertEquals("0", registry.getEntranceItem().uid);
    }

    @Test
    public void titleFromConfigElseResourceAndIconFromResourceThenUrl() throws Exception {
        installApps();
        List<AssistiveItem> items = load(CONFIG).getItems();
        // Index 0 is u, titled by its config; index 2 is share, with no title given, so its title
        // comes from resources.
        assertEquals("Upgrade", items.get(0).getFuncTitle(host));
        assertEquals("Share", items.get(2).getFuncTitle(host));

        File png = new File(app.getCacheDir(), "icon.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        AssistiveItem item = items.get(1);
        item.iconUrl = png.getAbsolutePath();
        ImageView view = new ImageView(host);
        view.setLayoutParams(new ViewGroup.LayoutParams(32, 32));
        view.layout(0, 0, 32, 32);
        item.loadIcon(host, view);
        // Until the file loads, the 48-px resource icon shows.
        assertEquals(48, view.getDrawable().getIntrinsicWidth());
        long end = SystemClock.uptimeMillis() + 10000;
        // Gives the load up to 10 s, running main-looper work every 20 ms, until the image, scaled
        // to the 32-px view, is set.
        while (view.getDrawable().getIntrinsicWidth() != 32 && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(32, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void badgeRulesClickedIntervalAndDailyCount() {
        installApps();
        AssistiveItem share = load(CONFIG).getItems().get(2);
        Settings settings = AssistantTouch.getSettings();

        // Not clicked yet: shown, however often
        share.recordShown(host);
        assertTrue(share.needShowBadgeView(host));
        // Clicked: hidden within viewInterval (10 minutes) of the last show
        share.performAction(host);
        assertFalse(share.needShowBadgeView(host));
        // Moves the last show 11 minutes back, past the 10-minute interval.
        settings.setLong("1_show_ts,", System.currentTimeMillis() - 11 * 60 * 1000);
        assertTrue(share.needShowBadgeView(host));
        // Then hidden once shown viewCount (2) times today
        share.recordShown(host);
        settings.setLong("1_show_ts,", 0);
        assertFalse(share.needShowBadgeView(host));
    }

    @Test
    public void entranceBadgeFollowsRegisteredItems() {
        installApps();
        ItemRegistry registry = load(CONFIG);
        // With fresh items the entrance shows a badge; once every item has been acted on and
        // shown, it does not.
        assertTrue(registry.getEntranceItem().needShowBadgeView(host));
        for (AssistiveItem item : registry.getItems()) {
            item.performAction(host);
            item.recordShown(host);
        }
        assertFalse(registry.getEntranceItem().needShowBadgeView(host));
    }

    @Test
    public void clickPerformsOnceWithin200msMarksClickedAndLogsEvent() {
        installApps();
        AssistiveItem jump = load(CONFIG).getItems().get(4);
        jump.handleClick(host);
        jump.handleClick(host);
        assertEquals("https://example.com/x", nextStartedActivity().getDataString());
        assertNull(nextStartedActivity());
        assertTrue(AssistantTouch.getSettings().getBoolean("4_clicked", false));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AT.Stats");
        // onEvent logs the id, a space and the params map, so fields read key=value; duration is
        // 0-1 because the click follows the load, which started the session, within a second.
        String click = logs.get(logs.size() - 1).msg;
        assertTrue(click, click.startsWith("AT_BALL_CLICK") && click.contains("sid=" + StatsSession.sessionId)
                && click.contains("duration=0-1") && click.contains("funcType=4"));
    }
}
