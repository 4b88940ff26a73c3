/*
 * Eight view ids, each copied from its R.id entry when the class is initialized. Renaming or
 * removing one of those ids in the resources stops this class from compiling.
 */
package app.sdk.passport.res;

import org.velreren.android.video.ui.account.R;

/**
 * The id resources the passport pages use, under their resource names (aliases of R.id).
 */
public final class IdRes {
    /**
     * The field names must match their R.id entries exactly. No value here is computed.
     */
    public static final int psdk_half_info_avatar = R.id.psdk_half_info_avatar;
    public static final int psdk_half_info_better = R.id.psdk_half_info_better;
    public static final int psdk_half_info_close = R.id.psdk_half_info_close;
    public static final int psdk_half_info_confirm = R.id.psdk_half_info_confirm;
    public static final int psdk_half_info_images_left = R.id.psdk_half_info_images_left;
    public static final int psdk_half_info_images_right = R.id.psdk_half_info_images_right;
    public static final int psdk_half_info_text_default = R.id.psdk_half_info_text_default;
    public static final int psdk_half_info_title = R.id.psdk_half_info_title;
}
