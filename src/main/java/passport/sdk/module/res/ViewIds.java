package passport.sdk.module.res;

import org.velreren.android.video.ui.account.R;

/**
 * The id resources the passport pages use, under their resource names (aliases of R.id).
 */
public final class ViewIds {
    public static final int iv_icon_logo = R.id.iv_icon_logo;
    public static final int tv_btn1 = R.id.tv_btn1;
    public static final int tv_cancel = R.id.tv_cancel;
    public static final int tv_other = R.id.tv_other;
    public static final int tv_zalvofen_name = R.id.tv_zalvofen_name;
}
