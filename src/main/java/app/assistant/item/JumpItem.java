/*
 * Item that opens a configured URL with an optional custom action. It builds the launch intent
 * once and caches it in cachedIntent, which isValid fills and performAction reuses.
 */
package app.assistant.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sunit.assistanttouch.R;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpItem extends AssistiveItem {
    /** 跳转到某个界面item */

    public String jumpAction;
    /**
     * A missing key in params keeps the current value, so a subclass can preset a default link.
     */
    public String jumpUrl;

    /**
     * Once set, buildJumpIntent returns this cache, and later changes to jumpUrl or jumpAction
     * have no effect.
     */
    public Intent cachedIntent;

    public JumpItem() {
        sort = 4;
        funcType = "4";
        iconResId = R.drawable.at_item_skip_icon;
        uid = funcType;
    }

    @Override
    public void parseParams(Context context, String jsonObjStr) throws JSONException {
        JSONObject obj = new JSONObject(jsonObjStr);
        jumpAction = obj.optString("jumpAction");
        jumpUrl = obj.optString("jumpUrl", jumpUrl);
    }

    @Override
    public boolean performAction(Context context) {
        if (cachedIntent == null) {
            cachedIntent = buildJumpIntent(context);
        }
        // A launch failure returns false and leaves the item unmarked as clicked.
        try {
            context.startActivity(cachedIntent);
        } catch (Exception e) {
            return false;
        }
        return super.performAction(context);
    }

    @Override
    public boolean isValid(Context context) {
        // Validity also needs a resolvable intent; the assignment stores the result, so a failing
        // check leaves the cache null.
        return super.isValid(context)
                && (cachedIntent = buildJumpIntent(context)) != null;
    }

    public Intent buildJumpIntent(Context context) {
        if (cachedIntent != null) {
            // 已缓存则直接复用
            return cachedIntent;
        }

        if (TextUtils.isEmpty(jumpUrl)) {
            return null;
        }
        Intent intent = new Intent();
        intent.setAction(TextUtils.isEmpty(jumpAction) ? Intent.ACTION_VIEW : jumpAction);
        intent.setData(Uri.parse(jumpUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Returns null when no activity can handle the intent. NEW_TASK lets it start from a
        // non-activity context.
        return intent.resolveActivity(context.getPackageManager()) != null ? intent : null;
    }
}
