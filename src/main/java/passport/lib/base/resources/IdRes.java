package passport.lib.base.resources;

import org.velreren.android.video.ui.account.R;

/**
 * The id resources the authorization page uses, under their resource names (aliases of R.id).
 */
public final class IdRes {
    public static final int iv_icon_authorization = R.id.iv_icon_authorization;
    public static final int phoneTitleLayout = R.id.phoneTitleLayout;
    public static final int tv_authorization_cancel = R.id.tv_authorization_cancel;
    public static final int tv_authorization_name = R.id.tv_authorization_name;
    public static final int tv_authorization_ok = R.id.tv_authorization_ok;
}
