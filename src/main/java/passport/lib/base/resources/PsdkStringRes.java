/*
 * Re-exposes string resources from the account module's R class as int constants with the same
 * names; each value equals its R.string field and can be used wherever that field is.
 */
package passport.lib.base.resources;

import org.velreren.android.video.ui.account.R;

/**
 * The string resources the authorization page uses, under their resource names (aliases of R.string).
 */
public final class PsdkStringRes {
    /**
     * psdk_auth_err here and in passport.res.PsdkStringRes read the same R.string field, so the
     * two constants are equal.
     */
    public static final int psdk_auth_err = R.string.psdk_auth_err;
    public static final int psdk_auth_ok = R.string.psdk_auth_ok;
    public static final int psdk_btn_OK = R.string.psdk_btn_OK;
    public static final int psdk_frequent_operation_tip = R.string.psdk_frequent_operation_tip;
    public static final int psdk_loading_login = R.string.psdk_loading_login;
    public static final int psdk_loading_wait = R.string.psdk_loading_wait;
    public static final int psdk_login_authorization_newdevice = R.string.psdk_login_authorization_newdevice;
    public static final int psdk_login_authorization_phoneweb = R.string.psdk_login_authorization_phoneweb;
    public static final int psdk_tips_network_fail_and_try = R.string.psdk_tips_network_fail_and_try;
}
