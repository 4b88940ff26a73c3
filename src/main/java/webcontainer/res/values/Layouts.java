package webcontainer.res.values;

import org.velreren.webview.R;

/**
 * The web container's menu item layout.
 */
public final class Layouts {
    public static final int webview_menu_item_dynamic = R.layout.webview_menu_item_dynamic;

    private Layouts() {
    }
}
