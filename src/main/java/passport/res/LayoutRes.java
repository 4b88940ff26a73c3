package passport.res;

import org.velreren.android.video.ui.account.R;

/**
 * The layout resources the passport pages use, under their resource names (aliases of R.layout).
 */
public final class LayoutRes {
    public static final int psdk_avatar_modify_popup_menu_bottom_layout = R.layout.psdk_avatar_modify_popup_menu_bottom_layout;
    public static final int psdk_avatar_modify_popup_menu_layout = R.layout.psdk_avatar_modify_popup_menu_layout;
    public static final int psdk_half_info_pic_select = R.layout.psdk_half_info_pic_select;
    public static final int psdk_half_info_single_avatar = R.layout.psdk_half_info_single_avatar;
    public static final int psdk_half_info_single_nickname = R.layout.psdk_half_info_single_nickname;
}
