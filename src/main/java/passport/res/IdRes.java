/*
 * Re-exposes view ids from the account module's R class as int constants with the same names. Each
 * value equals its R.id field, so it can be used with findViewById or in click handlers in its
 * place, and a renamed view id must be renamed here too, or compilation fails.
 */
package passport.res;

import org.velreren.android.video.ui.account.R;

/**
 * The id resources the passport pages use, under their resource names (aliases of R.id).
 */
public final class IdRes {
    /**
     * The avatar_popup_ names alias distinct R.id fields, one per view, so no two of them share a
     * value.
     */
    public static final int avatar_popup_cancel = R.id.avatar_popup_cancel;
    public static final int avatar_popup_menu_choice_one = R.id.avatar_popup_menu_choice_one;
    public static final int avatar_popup_menu_choice_qq = R.id.avatar_popup_menu_choice_qq;
    public static final int avatar_popup_menu_choice_two = R.id.avatar_popup_menu_choice_two;
    public static final int avatar_popup_menu_choice_wechat = R.id.avatar_popup_menu_choice_wechat;
    public static final int avatar_root_layout = R.id.avatar_root_layout;
    public static final int psdk_half_info_avatar = R.id.psdk_half_info_avatar;
    public static final int psdk_half_info_back = R.id.psdk_half_info_back;
    public static final int psdk_half_info_close = R.id.psdk_half_info_close;
    public static final int psdk_half_info_edit_count = R.id.psdk_half_info_edit_count;
    public static final int psdk_half_info_edit_delete = R.id.psdk_half_info_edit_delete;
    public static final int psdk_half_info_edit_name = R.id.psdk_half_info_edit_name;
    /**
     * psdk_half_info_images_left and psdk_half_info_images_right are separate ids, each matching
     * its own R.id field.
     */
    public static final int psdk_half_info_images_left = R.id.psdk_half_info_images_left;
    public static final int psdk_half_info_images_right = R.id.psdk_half_info_images_right;
    public static final int psdk_half_info_nickname_already_used = R.id.psdk_half_info_nickname_already_used;
    public static final int psdk_half_info_save = R.id.psdk_half_info_save;
    public static final int psdk_half_info_title = R.id.psdk_half_info_title;
    public static final int rl_qq_import = R.id.rl_qq_import;
    public static final int rl_wx_import = R.id.rl_wx_import;
}
