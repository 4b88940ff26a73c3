/*
 * Eleven string ids for the passport pages, each taken from the R.string entry of the same name
 * when the class loads, so a missing resource fails the build here.
 */
package app.sdk.passport.res;

import org.velreren.android.video.ui.account.R;

/**
 * The string resources the passport pages use, under their resource names (aliases of R.string).
 */
public final class PsdkStringRes {
    /**
     * The primary-device success texts come in pairs, each with an _edit variant kept as a
     * separate resource.
     */
    public static final int psdk_account_primarydevice_setsuccuss = R.string.psdk_account_primarydevice_setsuccuss;
    public static final int psdk_account_primarydevice_setsuccuss_edit = R.string.psdk_account_primarydevice_setsuccuss_edit;
    public static final int psdk_account_primarydevice_setsuccusstext = R.string.psdk_account_primarydevice_setsuccusstext;
    public static final int psdk_account_primarydevice_setsuccusstext_edit = R.string.psdk_account_primarydevice_setsuccusstext_edit;
    public static final int psdk_half_info_edit_num_count = R.string.psdk_half_info_edit_num_count;
    public static final int psdk_half_info_enter_sdcard = R.string.psdk_half_info_enter_sdcard;
    public static final int psdk_half_info_nickname_within_number = R.string.psdk_half_info_nickname_within_number;
    public static final int psdk_half_info_text_default = R.string.psdk_half_info_text_default;
    /**
     * The avatar upload success and failure tips are two separate ids. Each name, spelling
     * included, must match its string resource.
     */
    public static final int psdk_modify_nickname_and_icon_can_publish = R.string.psdk_modify_nickname_and_icon_can_publish;
    public static final int psdk_tips_upload_avator_failure = R.string.psdk_tips_upload_avator_failure;
    public static final int psdk_tips_upload_avator_success = R.string.psdk_tips_upload_avator_success;
}
