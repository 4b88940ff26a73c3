/*
 * Re-exposes layout resources from the account module's R class as int constants with the same
 * names. Each value equals its R.layout field, so it can be passed to an inflater or to
 * setContentView in its place.
 */
package passport.app.base.res;

import org.velreren.android.video.ui.account.R;

/**
 * The layout resources the passport pages use, under their resource names (aliases of R.layout).
 */
public final class LayoutRes {
    public static final int psdk_add_trust_device = R.layout.psdk_add_trust_device;
    public static final int psdk_add_trust_device_item = R.layout.psdk_add_trust_device_item;
    public static final int psdk_online_device = R.layout.psdk_online_device;
    public static final int psdk_online_device_item_new = R.layout.psdk_online_device_item_new;
    public static final int psdk_phonenumber = R.layout.psdk_phonenumber;
    public static final int psdk_trust_device_item = R.layout.psdk_trust_device_item;
    public static final int psdk_under_login_new = R.layout.psdk_under_login_new;
    public static final int psdk_verify_code_dialog = R.layout.psdk_verify_code_dialog;
}
