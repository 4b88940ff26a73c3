package passport.lib.base.resources;

import org.velreren.android.video.ui.account.R;

/**
 * The layout resources the authorization page uses, under their resource names (aliases of R.layout).
 */
public final class LayoutRes {
    public static final int psdk_authorization = R.layout.psdk_authorization;
}
