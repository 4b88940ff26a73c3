/*
 * Re-exposes string resources from the account module's R class as int constants with the same
 * names. Each value equals its R.string field and can be passed to getString or a toast in its
 * place; several names also appear in the other passport string classes, and every copy reads the
 * same R.string field.
 */
package passport.res;

import org.velreren.android.video.ui.account.R;

/**
 * The string resources the passport pages use, under their resource names (aliases of R.string).
 */
public final class PsdkStringRes {
    public static final int psdk_account_as_primary_device = R.string.psdk_account_as_primary_device;
    public static final int psdk_account_phonenumber_root = R.string.psdk_account_phonenumber_root;
    /**
     * psdk_auth_err equals the constant of the same name in
     * passport.lib.base.resources.PsdkStringRes, since both read R.string.psdk_auth_err.
     */
    public static final int psdk_auth_err = R.string.psdk_auth_err;
    /**
     * psdk_btn_cancel, psdk_loading_wait, psdk_phone_my_account_cancel and
     * psdk_tips_network_fail_and_try equal their namesakes in passport.app.base.res.PsdkStringRes,
     * since each pair reads one R.string field.
     */
    public static final int psdk_btn_cancel = R.string.psdk_btn_cancel;
    public static final int psdk_continue_close = R.string.psdk_continue_close;
    public static final int psdk_delete_device = R.string.psdk_delete_device;
    public static final int psdk_delete_device_continue = R.string.psdk_delete_device_continue;
    public static final int psdk_delete_device_fail = R.string.psdk_delete_device_fail;
    public static final int psdk_delete_device_success = R.string.psdk_delete_device_success;
    public static final int psdk_delete_device_warn = R.string.psdk_delete_device_warn;
    public static final int psdk_device_as_primary_device = R.string.psdk_device_as_primary_device;
    public static final int psdk_edit_info_female = R.string.psdk_edit_info_female;
    public static final int psdk_edit_info_male = R.string.psdk_edit_info_male;
    public static final int psdk_editinfo_select_city = R.string.psdk_editinfo_select_city;
    public static final int psdk_editinfo_select_province = R.string.psdk_editinfo_select_province;
    /**
     * psdk_half_info_nickname_must_be_legal and psdk_half_info_nickname_within_number are distinct
     * string ids, each tied to its own R.string field.
     */
    public static final int psdk_half_info_nickname_must_be_legal = R.string.psdk_half_info_nickname_must_be_legal;
    public static final int psdk_half_info_nickname_within_number = R.string.psdk_half_info_nickname_within_number;
    public static final int psdk_half_info_save_failed = R.string.psdk_half_info_save_failed;
    public static final int psdk_half_info_save_success = R.string.psdk_half_info_save_success;
    public static final int psdk_intro_max = R.string.psdk_intro_max;
    public static final int psdk_keep_on = R.string.psdk_keep_on;
    public static final int psdk_loading_wait = R.string.psdk_loading_wait;
    public static final int psdk_logout_finger_success = R.string.psdk_logout_finger_success;
    public static final int psdk_phone_my_account_cancel = R.string.psdk_phone_my_account_cancel;
    public static final int psdk_phone_my_account_mustchangepsw0 = R.string.psdk_phone_my_account_mustchangepsw0;
    public static final int psdk_phone_my_account_primarydevice_bindbtn = R.string.psdk_phone_my_account_primarydevice_bindbtn;
    public static final int psdk_phone_my_account_primarydevice_onlybind = R.string.psdk_phone_my_account_primarydevice_onlybind;
    public static final int psdk_primary_device_is = R.string.psdk_primary_device_is;
    public static final int psdk_primary_device_is_current = R.string.psdk_primary_device_is_current;
    public static final int psdk_primarydevice_close_warn = R.string.psdk_primarydevice_close_warn;
    public static final int psdk_primarydevice_closed = R.string.psdk_primarydevice_closed;
    public static final int psdk_primarydevice_opened = R.string.psdk_primarydevice_opened;
    public static final int psdk_protect_close_failed = R.string.psdk_protect_close_failed;
    public static final int psdk_protect_close_warn = R.string.psdk_protect_close_warn;
    public static final int psdk_protect_closed = R.string.psdk_protect_closed;
    public static final int psdk_this_by_account_occupy = R.string.psdk_this_by_account_occupy;
    public static final int psdk_tips_network_fail_and_try = R.string.psdk_tips_network_fail_and_try;
    public static final int psdk_tips_saving = R.string.psdk_tips_saving;
    /**
     * psdk_tips_upload_avator_failure and psdk_tips_upload_avator_success keep the resource
     * spelling "avator"; the alias names must match the R.string fields exactly.
     */
    public static final int psdk_tips_upload_avator_failure = R.string.psdk_tips_upload_avator_failure;
    public static final int psdk_tips_upload_avator_success = R.string.psdk_tips_upload_avator_success;
    public static final int psdk_toast_account_vip_net_failure = R.string.psdk_toast_account_vip_net_failure;
    /**
     * psdk_youth_upload_pic_failed and psdk_youth_upload_pic_success alias separate R.string
     * fields from the avator pair above, so the two pairs are not interchangeable.
     */
    public static final int psdk_youth_upload_pic_failed = R.string.psdk_youth_upload_pic_failed;
    public static final int psdk_youth_upload_pic_success = R.string.psdk_youth_upload_pic_success;
}
