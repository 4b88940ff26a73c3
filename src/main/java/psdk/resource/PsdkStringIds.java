/*
 * Names the passport pages' text as string resource ids. Each constant is the R.string int of the
 * same name, resolved through Context.getString or getText so the user's locale picks the
 * translation.
 */
package psdk.resource;

import org.velreren.android.video.ui.account.R;

/**
 * The string resources the passport pages use, under their resource names (aliases of R.string).
 */
public final class PsdkStringIds {
    /**
     * Constant and resource names must match exactly as written, because each line reads R.string
     * by that name. Renaming the resource alone stops this class compiling.
     */
    public static final int psdk_agree = R.string.psdk_agree;
    public static final int psdk_auth_err = R.string.psdk_auth_err;
    public static final int psdk_bind_phone_number_get_msg_text = R.string.psdk_bind_phone_number_get_msg_text;
    public static final int psdk_bind_phone_number_get_verify_code = R.string.psdk_bind_phone_number_get_verify_code;
    public static final int psdk_bind_phone_number_remain_counter = R.string.psdk_bind_phone_number_remain_counter;
    /**
     * These are ids, not text. Passing one where a CharSequence is expected is a type error, but
     * an int overload such as TextView.setText(int) looks the text up.
     */
    public static final int psdk_btn_OK = R.string.psdk_btn_OK;
    public static final int psdk_default_protocol = R.string.psdk_default_protocol;
    public static final int psdk_loading_wait = R.string.psdk_loading_wait;
    public static final int psdk_login_failure = R.string.psdk_login_failure;
    /**
     * This reads the same R.string field as PsdkStrings.psdk_login_success, so the two constants
     * are equal.
     */
    public static final int psdk_login_success = R.string.psdk_login_success;
    public static final int psdk_member_sign_in_failed = R.string.psdk_member_sign_in_failed;
    public static final int psdk_net_err = R.string.psdk_net_err;
    public static final int psdk_not_agree = R.string.psdk_not_agree;
    public static final int psdk_phone_email_register_vcodesuccess = R.string.psdk_phone_email_register_vcodesuccess;
    public static final int psdk_phone_my_account_reg_success = R.string.psdk_phone_my_account_reg_success;
    public static final int psdk_phone_my_account_vcode_success = R.string.psdk_phone_my_account_vcode_success;
    public static final int psdk_phone_my_setting_region_mainland = R.string.psdk_phone_my_setting_region_mainland;
    public static final int psdk_phone_my_setting_region_taiwan = R.string.psdk_phone_my_setting_region_taiwan;
    public static final int psdk_phone_register_common_region = R.string.psdk_phone_register_common_region;
    public static final int psdk_register_protocol = R.string.psdk_register_protocol;
    public static final int psdk_register_protocol_tips = R.string.psdk_register_protocol_tips;
    public static final int psdk_rigister_protocol_and_private = R.string.psdk_rigister_protocol_and_private;
    public static final int psdk_send_count_authcode = R.string.psdk_send_count_authcode;
    public static final int psdk_slide_to_secure_detect = R.string.psdk_slide_to_secure_detect;
    public static final int psdk_slide_to_verify = R.string.psdk_slide_to_verify;
    public static final int psdk_sms_over_limit_tips = R.string.psdk_sms_over_limit_tips;
    /**
     * A stored id stays valid across locale changes. Text read from it once keeps the language
     * that was active when it was read.
     */
    public static final int psdk_tips_network_fail_and_try = R.string.psdk_tips_network_fail_and_try;
}
