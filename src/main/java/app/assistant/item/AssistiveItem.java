/*
 * Describes one function entry of the floating assistant ball: its identity, order, title and icon
 * sources, badge limits and a raw params string. Each subclass constructor sets the defaults, and
 * parseJson then overrides them from remote JSON and hands params to the subclass hook
 * parseParams. Clicks go through handleClick, which debounces, calls the overridable performAction
 * and reports a click event. needShowBadgeView reads three per-funcType keys from the shared
 * settings store that performAction and recordShown write, so funcType must be set before any of
 * these run.
 */
package app.assistant.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sunit.assistanttouch.R;
import com.sunit.assistanttouch.openapi.AssistantTouch;
import com.ushareit.analytics.StatsUtils;
import com.ushareit.common.appertizers.Logger;
import com.ushareit.common.appertizers.Settings;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.assistant.common.AssistantHelper;
import app.assistant.stats.StatsSession;

public class AssistiveItem {
    public String uid;
    /**
     * Display order key; isValid rejects negative values and ItemComparator sorts ascending on it.
     */
    public int sort;
    /**
     * Prefix of every settings key this item reads or writes, so two items with the same funcType
     * share click and badge state.
     */
    public String funcType;

    // title 本地取
    public int titleResId;

    // title 远程取
    public String funcBallTitle;

    /**
     * Remote description; PromoteItem uses it as the download notification description.
     */
    public String funcBallDesc;

    // icon 本地取
    public int iconResId;
    // icon 远程取
    public String iconUrl;

    // Badge展示时间间隔，显示后再显示要间隔多久，单位：毫秒（配置单位为分钟）
    public long viewInterval = 0;
    // Badge一天内展示次数
    public int viewCount = 1;

    /**
     * Raw type-specific JSON text passed to parseParams; it becomes an empty string when the
     * config omits it.
     */
    public String params;

    /**
     * Time of the last accepted click, used by the 200 ms debounce in handleClick; it starts at 0,
     * so the first click passes.
     */
    public long lastClickTime;

    /**
     * Gives every item a fallback icon; subclass constructors replace it and set sort, funcType
     * and uid.
     */
    public AssistiveItem() {
        iconResId = R.drawable.at_item_skip_icon;
    }

    /**
     * Prefers the remote title and otherwise resolves titleResId; any failure there, such as an id
     * that does not exist, is logged and yields an empty string.
     */
    public String getFuncTitle(Context context) {
        if (!TextUtils.isEmpty(funcBallTitle)) {
            return funcBallTitle;
        }
        try {
            return context.getResources().getString(titleResId);
        } catch (Exception e) {
            Logger.w("AT.AssistiveItem", funcType + "#getFuncTitle e = " + e);
        }
        return "";
    }

    /**
     * The base action only marks the item as clicked in settings, which turns off the first badge
     * rule for this funcType; subclasses call it after their own work and return its true.
     */
    public boolean performAction(Context context) {
        AssistantTouch.getSettings().setBoolean(funcType + "_clicked", true);
        return true;
    }

    /**
     * Needs a non-empty uid and a sort of zero or more; parseJson sets uid to an empty string when
     * the config lacks it, which makes the item invalid.
     */
    public boolean isValid(Context context) {
        return !TextUtils.isEmpty(uid) && sort >= 0;
    }

    // 是否需要展示BadgeView，此逻辑只适用于非EntranceItem
    public boolean needShowBadgeView(Context context) {
        // The rules run in order and the first that decides wins: never clicked shows the badge, a
        // show within viewInterval hides it, and reaching viewCount shows today hides it.
        final Settings settings = AssistantTouch.getSettings();

        // 规则一，如果未点击过，就展示
        boolean hasClicked = settings.getBoolean(funcType + "_clicked", false);
        Logger.i("AT.AssistiveItem", "%s#needShowBadgeView hasClicked = %s",
                getFuncTitle(context), hasClicked);
        if (!hasClicked) {
            return true;
        }

        // 规则二，时间间隔判断
        final long showLastTimestamp = settings.getLong(funcType + "_show_ts,", 0);
        Logger.i("AT.AssistiveItem", "%s#needShowBadgeView showLastTimestamp = %s badgeViewInterval = %s",
                getFuncTitle(context), showLastTimestamp, viewInterval);
        if (System.currentTimeMillis() > showLastTimestamp
                && System.currentTimeMillis() - showLastTimestamp < viewInterval) {
            Logger.i("AT.AssistiveItem", "%s#needShowBadgeView return false cause of badgeViewInterval illegal", getFuncTitle(context));
            return false;
        }

        // 规则三，展示次数限制
        final String todayDateStr = new SimpleDateFormat("yyyyMMdd,", Locale.getDefault())
                .format(new Date());
        final String showRecord = settings.get(funcType + "_show_r,", "");
        int showCount = 0;
        if (!TextUtils.isEmpty(showRecord) && showRecord.contains(todayDateStr)) {
            String[] split = showRecord.split(",");
            if (split.length == 2) {
                showCount = split[1].length();
            }
        }
        Logger.i("AT.AssistiveItem", "%s#needShowBadgeView showCount = %s badgeViewCountInDay = %s",
                getFuncTitle(context), showCount, viewCount);
        // With the default viewCount of 1, a single show today is enough to hide the badge until
        // the date changes.
        if (showCount >= viewCount) {
            Logger.i("AT.AssistiveItem", "%s#needShowBadgeView return false cause of badgeViewCountInDay illegal", getFuncTitle(context));
            return false;
        }
        return true;
    }

    public void handleClick(Context context) {
        // A click less than 200 ms after the last accepted one is dropped and does not update
        // lastClickTime.
        if (System.currentTimeMillis() - lastClickTime < 200) {
            // 防止双击
            return;
        }
        lastClickTime = System.currentTimeMillis();
        Logger.i("AT.AssistiveItem", "#handleClick sort = %s title = %s", sort, getFuncTitle(context));
        // The result of performAction is not checked; the click event is reported either way.
        performAction(context);

        HashMap<String, String> map = StatsSession.createCommonParams(context);
        map.put("sid", StatsSession.sessionId);
        map.put("funcType", funcType);
        // Time since StatsSession.startTime. A negative value is reported as -1; otherwise the
        // seconds are bucketed against StatsSession.durationScopes.
        long duration = System.currentTimeMillis() - StatsSession.startTime;
        map.put("duration", duration < 0 ? "-1" : StatsUtils.getTimeScope(duration * 1.0F / 1000.0F, StatsSession.durationScopes));
        AssistantHelper.onEvent(context, "AT_BALL_CLICK", map);
    }

    /**
     * Call this each time the badge is displayed. It stores the show time for the interval rule
     * and adds one S to today's record for the count rule, then reports a show event.
     */
    public void recordShown(Context context) {
        final Settings settings = AssistantTouch.getSettings();
        settings.setLong(funcType + "_show_ts,", System.currentTimeMillis());
        final String showRecord = settings.get(funcType + "_show_r,", "");
        Logger.i("AT.AssistiveItem", "%s#recordShown recorded = %s ts = %s",
                getFuncTitle(context), showRecord, System.currentTimeMillis());

        final String todayDateStr = new SimpleDateFormat("yyyyMMdd,", Locale.getDefault())
                .format(new Date());
        if (TextUtils.isEmpty(showRecord) || !showRecord.contains(todayDateStr)) {
            // 新的一天就清空重置
            settings.set(funcType + "_show_r,", todayDateStr + "S");
        } else {
            // Same day: the S run grows by one, so ",SS" becomes ",SSS".
            settings.set(funcType + "_show_r,", showRecord + "S");
        }
        HashMap<String, String> map = StatsSession.createCommonParams(context);
        map.put("sid", StatsSession.sessionId);
        map.put("funcType", funcType);
        AssistantHelper.onEvent(context, "AT_BALL_SHOW", map);
    }

    /**
     * Orders by ascending sort; equal sorts fall back to uid in reverse string order, so uid must
     * be non-null for ties.
     */
    public static class ItemComparator implements Comparator<AssistiveItem> {
        @Override
        public int compare(AssistiveItem i1, AssistiveItem i2) {
            if (i1.sort == i2.sort) {
                return i2.uid.compareTo(i1.uid);
            } else {
                return i1.sort - i2.sort;
            }
        }
    }

    /**
     * Shows the local icon at once. If a URL exists, Glide replaces it with a circle-cropped
     * remote image and uses the local icon as the placeholder while loading.
     */
    public void loadIcon(@NonNull Context context, @NonNull  ImageView imgView) {
        if (iconResId != 0) {
            imgView.setImageResource(iconResId);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(context)
                    .load(iconUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(iconResId)
                    .into(imgView);
        }
    }

    /**
     * Fields keep their current values when the JSON omits them, except uid and params, which
     * become empty strings. viewInterval is configured in minutes and converted here, so 30
     * becomes 1,800,000 ms. A JSONException from a subclass parseParams is logged, and the fields
     * already assigned stay in place.
     */
    public void parseJson(Context context, JSONObject jsonObject) {
        try {
            uid = jsonObject.optString("uid");
            sort = jsonObject.optInt("sort", sort);
            funcBallTitle = jsonObject.optString("funcBallTitle", funcBallTitle);
            funcBallDesc = jsonObject.optString("funcBallDesc", funcBallDesc);
            iconUrl = jsonObject.optString("iconUrl", iconUrl);
            viewCount = jsonObject.optInt("viewCount", viewCount);
            viewInterval = jsonObject.optLong("viewInterval", viewInterval) * TimeUnit.MINUTES.toMillis(1);

            params = jsonObject.optString("params");
            parseParams(context, params);
        } catch (JSONException e) {
            Logger.e("AT.AssistiveItem", String.format("%s#parseJson e = %s", funcType, e));
        }
    }

    /**
     * Hook for type-specific params; the base does nothing, and an override may throw
     * JSONException, which parseJson catches.
     */
    public void parseParams(Context context, String jsonObjStr) throws JSONException {
        // 由子类实现
    }
}
