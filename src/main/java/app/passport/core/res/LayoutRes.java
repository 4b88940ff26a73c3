/*
 * Holds int aliases of the layouts the passport pages inflate, each read from the R.layout field
 * of the same name.
 */
package app.passport.core.res;

import org.velreren.android.video.ui.account.R;

/**
 * The layout resources the passport pages use, under their resource names (aliases of R.layout).
 */
public final class LayoutRes {
    public static final int psdk_city_popup = R.layout.psdk_city_popup;
    public static final int psdk_date_modify_popup = R.layout.psdk_date_modify_popup;
    /**
     * psdk_fragment_date is also declared in app.passport.sdk.res.LayoutRes; both read
     * R.layout.psdk_fragment_date, so they are equal.
     */
    public static final int psdk_fragment_date = R.layout.psdk_fragment_date;
    public static final int psdk_item_city = R.layout.psdk_item_city;
    public static final int psdk_layout_youth_appeal = R.layout.psdk_layout_youth_appeal;
    public static final int psdk_layout_youth_indetity_info = R.layout.psdk_layout_youth_indetity_info;
    public static final int psdk_nick_rec_item = R.layout.psdk_nick_rec_item;
    public static final int psdk_pendant_handle_layout = R.layout.psdk_pendant_handle_layout;
}
