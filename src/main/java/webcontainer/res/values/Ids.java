package webcontainer.res.values;

import org.velreren.webview.R;

/**
 * The views of the web container's menu item.
 */
public final class Ids {
    public static final int menu_item = R.id.menu_item;
    public static final int menu_item_icon = R.id.menu_item_icon;
    public static final int menu_item_text = R.id.menu_item_text;

    private Ids() {
    }
}
