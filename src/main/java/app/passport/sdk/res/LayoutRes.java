/*
 * Gives the passport pages int aliases for seven layouts, each read from the R.layout field of the
 * same name.
 */
package app.passport.sdk.res;

import org.velreren.android.video.ui.account.R;

/**
 * The layout resources the passport pages use, under their resource names (aliases of R.layout).
 */
public final class LayoutRes {
    public static final int psdk_edit_personal_info = R.layout.psdk_edit_personal_info;
    /**
     * Same value as app.passport.core.res.LayoutRes.psdk_fragment_date, so both classes inflate
     * one layout.
     */
    public static final int psdk_fragment_date = R.layout.psdk_fragment_date;
    public static final int psdk_fragment_edit_nickname_selfinfo = R.layout.psdk_fragment_edit_nickname_selfinfo;
    /**
     * The three psdk_multieditinfo layouts are separate resources with distinct ids.
     */
    public static final int psdk_multieditinfo_birthday = R.layout.psdk_multieditinfo_birthday;
    public static final int psdk_multieditinfo_gender = R.layout.psdk_multieditinfo_gender;
    public static final int psdk_multieditinfo_nameicon = R.layout.psdk_multieditinfo_nameicon;
    public static final int psdk_sex_modify_popup_menu = R.layout.psdk_sex_modify_popup_menu;
}
