/*
 * Keeps the assistant's items, built from a JSON config array: each entry's funcType picks an item
 * class, the item reads its own entry, and only items valid on this device are kept. Entries other
 * than the entrance are sorted with the item comparator; the entrance is held apart, and a default
 * one stands in when the config gives none. Each load replaces both and starts a new stats
 * session, so the session id and start time count from the latest load.
 */
package app.assistant.common;

import android.content.Context;

import com.ushareit.common.appertizers.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.assistant.item.AssistiveItem;
import app.assistant.item.EntranceItem;
import app.assistant.item.JumpItem;
import app.assistant.item.MoreItem;
import app.assistant.item.PromoteItem;
import app.assistant.item.ShareItem;
import app.assistant.item.UpdateItem;
import app.assistant.stats.StatsSession;

public class ItemRegistry {
    private static final ItemRegistry INSTANCE = new ItemRegistry();

    /**
     * Replaced on each load and never changed in place, so a list a caller got earlier keeps its
     * old items.
     */
    private List<AssistiveItem> items = new ArrayList<>();
    private EntranceItem entranceItem;

    public static ItemRegistry getInstance() {
        return INSTANCE;
    }

    /** The function items, sorted; the entrance item is not among them. */
    public List<AssistiveItem> getItems() {
        return items;
    }

    public EntranceItem getEntranceItem() {
        return entranceItem;
    }

    /** Loads a JSON array of item configs, keeping the valid items, and starts a stats session. */
    public void loadItems(Context context, String config) {
        List<AssistiveItem> loaded = new ArrayList<>();
        EntranceItem entrance = null;
        try {
            // Malformed JSON jumps to the catch and ends the loop; entries read before it are
            // still kept, so a non-array config leaves no items and a default entrance.
            JSONArray arr = new JSONArray(config);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                AssistiveItem item = createItem(obj.optString("funcType"));
                if (item == null) {
                    Logger.w("AT.Registry", "#loadItems unknown funcType: " + obj);
                    continue;
                }
                item.parseJson(context, obj);
                if (!item.isValid(context)) {
                    continue;
                }
                if (item instanceof EntranceItem) {
                    // With more than one valid entrance in the config, the last one wins.
                    entrance = (EntranceItem) item;
                } else {
                    loaded.add(item);
                }
            }
        } catch (JSONException e) {
            Logger.e("AT.Registry", "#loadItems e = " + e);
        }
        Collections.sort(loaded, new AssistiveItem.ItemComparator());
        items = loaded;
        entranceItem = entrance != null ? entrance : new EntranceItem();
        StatsSession.start();
    }

    private static AssistiveItem createItem(String funcType) {
        switch (funcType) {
            case "0":
                return new EntranceItem();
            case "1":
                return new ShareItem();
            case "2":
                return new MoreItem();
            case "3":
                return new PromoteItem();
            case "4":
                return new JumpItem();
            case "5":
                return new UpdateItem();
            default:
                return null;
        }
    }
}
