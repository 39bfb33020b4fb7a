/*
 * A jump item with identity 2, preset to a built-in deep link; a jumpUrl in params replaces that
 * link, because JumpItem keeps the current value when the key is missing.
 */
package app.assistant.item;

import com.sunit.assistanttouch.R;

public class MoreItem extends JumpItem {
    /* ----------------------
        此项默认跳转游戏中心，可通过配置改为其他url
    ---------------------- */
    public MoreItem() {
        sort = 2;
        funcType = "2";
        iconResId = R.drawable.at_item_more;
        titleResId = R.string.at_more;
        uid = funcType;

        jumpUrl = "shareits://gameshare/8?inner_func_type=28&portal=atsdk&main_tab_name=navi_game&channel_id=game";
    }
}
