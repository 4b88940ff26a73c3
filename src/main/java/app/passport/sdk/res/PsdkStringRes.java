/*
 * Holds int aliases of string resources for the passport pages, each taken from the R.string field
 * of the same name. Seven names also appear in app.passport.core.res.PsdkStringRes with the same
 * values: psdk_edit_info_male, the three half_info cant_set_future strings,
 * psdk_half_info_save_success, psdk_phone_my_account_save and psdk_tips_upload_avator_going.
 */
package app.passport.sdk.res;

import org.velreren.android.video.ui.account.R;

/**
 * The string resources the passport pages use, under their resource names (aliases of R.string).
 */
public final class PsdkStringRes {
    public static final int psdk_complete_user_info_and_get_vip = R.string.psdk_complete_user_info_and_get_vip;
    public static final int psdk_edit_info_birth_and_gender = R.string.psdk_edit_info_birth_and_gender;
    public static final int psdk_edit_info_birthday = R.string.psdk_edit_info_birthday;
    public static final int psdk_edit_info_edit_again = R.string.psdk_edit_info_edit_again;
    public static final int psdk_edit_info_get_now = R.string.psdk_edit_info_get_now;
    public static final int psdk_edit_info_ignore = R.string.psdk_edit_info_ignore;
    public static final int psdk_edit_info_leave = R.string.psdk_edit_info_leave;
    /**
     * psdk_edit_info_male is declared here without psdk_edit_info_female, which only the core
     * class aliases.
     */
    public static final int psdk_edit_info_male = R.string.psdk_edit_info_male;
    public static final int psdk_edit_info_sex = R.string.psdk_edit_info_sex;
    public static final int psdk_edit_info_success_obtain_vip = R.string.psdk_edit_info_success_obtain_vip;
    public static final int psdk_edit_info_uid = R.string.psdk_edit_info_uid;
    public static final int psdk_edit_info_zero = R.string.psdk_edit_info_zero;
    public static final int psdk_editinfo_cur_process = R.string.psdk_editinfo_cur_process;
    public static final int psdk_editinfo_good_name_hint = R.string.psdk_editinfo_good_name_hint;
    public static final int psdk_editinfo_intro_hint = R.string.psdk_editinfo_intro_hint;
    public static final int psdk_half_info_day_cant_set_future = R.string.psdk_half_info_day_cant_set_future;
    public static final int psdk_half_info_month_cant_set_future = R.string.psdk_half_info_month_cant_set_future;
    public static final int psdk_half_info_nickname_must_be_legal = R.string.psdk_half_info_nickname_must_be_legal;
    /**
     * psdk_half_info_save_failed has no alias in the core class; only its success counterpart is
     * shared.
     */
    public static final int psdk_half_info_save_failed = R.string.psdk_half_info_save_failed;
    public static final int psdk_half_info_save_success = R.string.psdk_half_info_save_success;
    public static final int psdk_half_info_year_cant_set_future = R.string.psdk_half_info_year_cant_set_future;
    public static final int psdk_intro_max = R.string.psdk_intro_max;
    /**
     * psdk_loading_wait and psdk_phone_loading_data_waiting are separate resources, each with its
     * own id.
     */
    public static final int psdk_loading_wait = R.string.psdk_loading_wait;
    /**
     * psdk_multieditinfo_exit, _exit_n and _exit_y are three separate resources with distinct ids.
     */
    public static final int psdk_multieditinfo_exit = R.string.psdk_multieditinfo_exit;
    public static final int psdk_multieditinfo_exit_n = R.string.psdk_multieditinfo_exit_n;
    public static final int psdk_multieditinfo_exit_y = R.string.psdk_multieditinfo_exit_y;
    public static final int psdk_phone_loading_data_waiting = R.string.psdk_phone_loading_data_waiting;
    /**
     * psdk_phone_my_account_is_save, _not_save and _reg_success exist only here; _save is the one
     * shared with the core class.
     */
    public static final int psdk_phone_my_account_is_save = R.string.psdk_phone_my_account_is_save;
    public static final int psdk_phone_my_account_not_save = R.string.psdk_phone_my_account_not_save;
    public static final int psdk_phone_my_account_reg_success = R.string.psdk_phone_my_account_reg_success;
    public static final int psdk_phone_my_account_save = R.string.psdk_phone_my_account_save;
    public static final int psdk_tips_saving = R.string.psdk_tips_saving;
    public static final int psdk_tips_upload_avator_going = R.string.psdk_tips_upload_avator_going;
}
