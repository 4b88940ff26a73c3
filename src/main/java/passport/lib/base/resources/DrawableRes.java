package passport.lib.base.resources;

import org.velreren.android.video.ui.account.R;

/**
 * The drawable resources the authorization page uses, under their resource names (aliases of R.drawable).
 */
public final class DrawableRes {
    public static final int psdk_login_authorization_pc = R.drawable.psdk_login_authorization_pc;
    public static final int psdk_login_authorization_phone = R.drawable.psdk_login_authorization_phone;
    public static final int psdk_login_authorization_tv = R.drawable.psdk_login_authorization_tv;
}
