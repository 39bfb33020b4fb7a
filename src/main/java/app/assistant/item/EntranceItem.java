/*
 * Models the entrance ball with the fixed identity 0 and a default size and three durations, each
 * overridable from params. Its badge mirrors the other registered items.
 */
package app.assistant.item;

import android.content.Context;

import com.sunit.assistanttouch.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.assistant.common.AssistantHelper;
import app.assistant.common.ItemRegistry;

public class EntranceItem extends AssistiveItem {
    /** 入口功能项 */

    public int sizePx;

    /**
     * Durations in milliseconds; params override each under a key of the same name.
     */
    public long hiddenDurationMs;
    public long adsorptionDurationMs;
    public long transparentDurationMs;

    public boolean isShow;

    public EntranceItem() {
        sort = 0;
        funcType = "0";
        iconResId = R.drawable.at_entrance;
        titleResId = R.string.at_entrance;
        uid = funcType;

        sizePx = AssistantHelper.dpToPx(43);
        hiddenDurationMs = 1000;
        adsorptionDurationMs = 100;
        transparentDurationMs = 3000;
        isShow = true;
    }

    @Override
    public void parseParams(Context context, String jsonObjStr) throws JSONException {
        // sizeDp must be positive to take effect; a zero, negative or missing value keeps the
        // current size.
        JSONObject obj = new JSONObject(jsonObjStr);

        int sizeDp = obj.optInt("sizeDp", -1);
        if (sizeDp > 0) {
            sizePx = AssistantHelper.dpToPx(sizeDp);
        }

        hiddenDurationMs = obj.optLong("hiddenDurationMs", hiddenDurationMs);
        adsorptionDurationMs = obj.optLong("adsorptionDurationMs", adsorptionDurationMs);
        transparentDurationMs = obj.optLong("transparentDurationMs", transparentDurationMs);

        // Unlike the other keys, a missing isShow resets the field to true instead of keeping the
        // previous value.
        isShow = obj.optBoolean("isShow", true);
    }

    @Override
    public boolean performAction(Context context) {
        return super.performAction(context);
    }

    @Override
    public boolean needShowBadgeView(Context context) {
        // 任一功能项需要展示角标时，入口也展示角标
        List<AssistiveItem> allItems = ItemRegistry.getInstance().getItems();
        if (allItems != null) {
            for (AssistiveItem item : allItems) {
                if (item.needShowBadgeView(context)) {
                    return true;
                }
            }
        }
        return false;
    }
}
