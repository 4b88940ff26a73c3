package passport.app.base.res;

import org.velreren.android.video.ui.account.R;

/**
 * The drawable resources the passport pages use, under their resource names (aliases of R.drawable).
 */
public final class DrawableRes {
    public static final int psdk_my_main_login_img = R.drawable.psdk_my_main_login_img;
}
