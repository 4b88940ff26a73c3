/*
 * Re-exports five drawable ids from the webview library's R class as static constants, each field
 * copying the R field of the same name.
 */
package webcontainer.res.values;

import org.velreren.webview.R;

/**
 * The web container's drawables that its title bar and menus show.
 */
public final class Drawables {
    public static final int webview_share = R.drawable.webview_share;
    public static final int webview_menu_item_share = R.drawable.webview_menu_item_share;
    public static final int phone_activity_webview_more_menu_record = R.drawable.phone_activity_webview_more_menu_record;
    public static final int phone_activity_webview_more_menu_modify_info = R.drawable.phone_activity_webview_more_menu_modify_info;
    public static final int phone_activity_webview_more_menu_contact_service = R.drawable.phone_activity_webview_more_menu_contact_service;

    /**
     * No instances are made: the class only carries constants.
     */
    private Drawables() {
    }
}
