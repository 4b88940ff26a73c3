/*
 * Re-exposes string resources from the account module's R class as int constants with the same
 * names. Each value equals its R.string field, so it can be passed to getString or a toast in its
 * place, and renaming a string resource requires the matching alias here to change as well.
 */
package passport.app.base.res;

import org.velreren.android.video.ui.account.R;

/**
 * The string resources the passport pages use, under their resource names (aliases of R.string).
 */
public final class PsdkStringRes {
    public static final int psdk_account_phonenumber_modify = R.string.psdk_account_phonenumber_modify;
    public static final int psdk_account_primarydevice_benji = R.string.psdk_account_primarydevice_benji;
    /**
     * psdk_btn_OK, psdk_loading_wait and psdk_tips_network_fail_and_try also appear in
     * passport.lib.base.resources.PsdkStringRes, and psdk_btn_cancel and psdk_loading_wait in
     * passport.res.PsdkStringRes; every copy reads the same R.string field, so the values are
     * equal.
     */
    public static final int psdk_btn_OK = R.string.psdk_btn_OK;
    public static final int psdk_btn_cancel = R.string.psdk_btn_cancel;
    public static final int psdk_confirm_logout_finger = R.string.psdk_confirm_logout_finger;
    public static final int psdk_delete = R.string.psdk_delete;
    public static final int psdk_loading_wait = R.string.psdk_loading_wait;
    public static final int psdk_logout = R.string.psdk_logout;
    public static final int psdk_logout_device_tip = R.string.psdk_logout_device_tip;
    public static final int psdk_logout_failed = R.string.psdk_logout_failed;
    public static final int psdk_logout_success = R.string.psdk_logout_success;
    public static final int psdk_logout_tip = R.string.psdk_logout_tip;
    public static final int psdk_modify_pwd_emailsent_resend = R.string.psdk_modify_pwd_emailsent_resend;
    public static final int psdk_online_detail = R.string.psdk_online_detail;
    public static final int psdk_phone_my_account_bind = R.string.psdk_phone_my_account_bind;
    public static final int psdk_phone_my_account_bind_qq = R.string.psdk_phone_my_account_bind_qq;
    public static final int psdk_phone_my_account_bind_wx = R.string.psdk_phone_my_account_bind_wx;
    /**
     * psdk_phone_my_account_cancel here and in passport.res.PsdkStringRes alias one R.string
     * field, so either class can be used.
     */
    public static final int psdk_phone_my_account_cancel = R.string.psdk_phone_my_account_cancel;
    public static final int psdk_phone_my_account_not_bind_qq = R.string.psdk_phone_my_account_not_bind_qq;
    public static final int psdk_phone_my_account_not_bind_wx = R.string.psdk_phone_my_account_not_bind_wx;
    public static final int psdk_phone_my_account_primarydevice_cantset = R.string.psdk_phone_my_account_primarydevice_cantset;
    public static final int psdk_phone_my_account_primarydevice_danger = R.string.psdk_phone_my_account_primarydevice_danger;
    public static final int psdk_phone_my_account_unbind = R.string.psdk_phone_my_account_unbind;
    public static final int psdk_phone_my_account_user_not_bind = R.string.psdk_phone_my_account_user_not_bind;
    public static final int psdk_phone_my_account_user_set = R.string.psdk_phone_my_account_user_set;
    public static final int psdk_resend_count = R.string.psdk_resend_count;
    public static final int psdk_sms_sended = R.string.psdk_sms_sended;
    public static final int psdk_tips_network_fail_and_try = R.string.psdk_tips_network_fail_and_try;
}
