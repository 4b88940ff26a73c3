package passport.res;

import org.velreren.android.video.ui.account.R;

/**
 * The drawable resources the passport pages use, under their resource names (aliases of R.drawable).
 */
public final class DrawableRes {
    public static final int psdk_edit_head_icon = R.drawable.psdk_edit_head_icon;
    public static final int psdk_half_info_upload_img = R.drawable.psdk_half_info_upload_img;
}
