/*
 * Item that starts a manual update check through SUnitUpdate and takes its badge state only from
 * that library.
 */
package app.assistant.item;

import android.content.Context;
import android.widget.Toast;

import com.sunit.assistanttouch.R;
import com.ushareit.update.openapi.SUnitUpdate;

public class UpdateItem extends AssistiveItem {

    public UpdateItem() {
        sort = 5;
        funcType = "5";
        iconResId = R.drawable.at_item_update;
        titleResId = R.string.at_update;
        uid = funcType;
    }

    @Override
    public boolean performAction(Context context) {
        // Starts the check and marks the item clicked without waiting for the result; only result
        // 1001 gives feedback here, a short no-update toast.
        SUnitUpdate.manualUpdate(context, new SUnitUpdate.UpdateResultListener() {
            @Override
            public void onResult(int resultId, String msg) {
                if (resultId == 1001) {
                    Toast.makeText(context, "No need to update!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return super.performAction(context);
    }

    @Override
    public boolean needShowBadgeView(Context context) {
        // Replaces all the base badge rules, so clicks and recorded shows do not affect this
        // badge.
        return SUnitUpdate.needUpdate(context);
    }
}
