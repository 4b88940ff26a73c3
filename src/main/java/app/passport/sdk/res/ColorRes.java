package app.passport.sdk.res;

import org.velreren.android.video.ui.account.R;

/**
 * The color resources the passport pages use, under their resource names (aliases of R.color).
 */
public final class ColorRes {
    public static final int default_grean = R.color.default_grean;
    public static final int psdk_editinfo_progress_bg = R.color.psdk_editinfo_progress_bg;
    public static final int psdk_editinfo_progress_bg_green = R.color.psdk_editinfo_progress_bg_green;
}
