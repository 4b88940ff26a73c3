/*
 * Holds int aliases of string resources for the passport pages, each taken from the R.string field
 * of the same name. Passing one to getString or a toast resolves the text for the current locale.
 */
package app.passport.core.res;

import org.velreren.android.video.ui.account.R;

/**
 * The string resources the passport pages use, under their resource names (aliases of R.string).
 */
public final class PsdkStringRes {
    public static final int psdk_auth_err = R.string.psdk_auth_err;
    public static final int psdk_btn_OK = R.string.psdk_btn_OK;
    /**
     * psdk_edit_info_female has no alias in the sdk PsdkStringRes, while psdk_edit_info_male is
     * declared there too.
     */
    public static final int psdk_edit_info_female = R.string.psdk_edit_info_female;
    public static final int psdk_edit_info_male = R.string.psdk_edit_info_male;
    public static final int psdk_frequent_operation_tip = R.string.psdk_frequent_operation_tip;
    public static final int psdk_frequent_operation_try_later = R.string.psdk_frequent_operation_try_later;
    /**
     * The day, month and year cant_set_future strings and psdk_half_info_save_success also appear
     * in app.passport.sdk.res.PsdkStringRes with the same values; psdk_half_info_enter_sdcard does
     * not.
     */
    public static final int psdk_half_info_day_cant_set_future = R.string.psdk_half_info_day_cant_set_future;
    public static final int psdk_half_info_enter_sdcard = R.string.psdk_half_info_enter_sdcard;
    public static final int psdk_half_info_month_cant_set_future = R.string.psdk_half_info_month_cant_set_future;
    public static final int psdk_half_info_save_success = R.string.psdk_half_info_save_success;
    public static final int psdk_half_info_year_cant_set_future = R.string.psdk_half_info_year_cant_set_future;
    public static final int psdk_net_err = R.string.psdk_net_err;
    public static final int psdk_obtain_pendant_list = R.string.psdk_obtain_pendant_list;
    public static final int psdk_pendant_exit = R.string.psdk_pendant_exit;
    public static final int psdk_pendant_exit_btn = R.string.psdk_pendant_exit_btn;
    public static final int psdk_pendant_exit_y = R.string.psdk_pendant_exit_y;
    public static final int psdk_phone_my_account_cancel = R.string.psdk_phone_my_account_cancel;
    /**
     * psdk_phone_my_account_save is shared with the sdk class; psdk_phone_my_account_cancel is
     * not.
     */
    public static final int psdk_phone_my_account_save = R.string.psdk_phone_my_account_save;
    public static final int psdk_please_enter_corrent_name = R.string.psdk_please_enter_corrent_name;
    public static final int psdk_please_enter_corrent_phone_num = R.string.psdk_please_enter_corrent_phone_num;
    public static final int psdk_please_enter_corrent_tail_identity = R.string.psdk_please_enter_corrent_tail_identity;
    public static final int psdk_please_upload_pic = R.string.psdk_please_upload_pic;
    public static final int psdk_please_verify_phone = R.string.psdk_please_verify_phone;
    public static final int psdk_tips_network_fail_and_try = R.string.psdk_tips_network_fail_and_try;
    /**
     * Of the three upload_avator strings, only psdk_tips_upload_avator_going is also declared in
     * the sdk class.
     */
    public static final int psdk_tips_upload_avator_failure = R.string.psdk_tips_upload_avator_failure;
    public static final int psdk_tips_upload_avator_going = R.string.psdk_tips_upload_avator_going;
    public static final int psdk_tips_upload_avator_success = R.string.psdk_tips_upload_avator_success;
    public static final int psdk_upload_again = R.string.psdk_upload_again;
    public static final int psdk_verification_phone_entrance_title = R.string.psdk_verification_phone_entrance_title;
    public static final int psdk_verify_phone_by_law = R.string.psdk_verify_phone_by_law;
    public static final int psdk_youth_identity_card_id_tail8 = R.string.psdk_youth_identity_card_id_tail8;
}
