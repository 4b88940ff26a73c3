package app.sdk.passport.res;

import org.velreren.android.video.ui.account.R;

/**
 * The layout resources the passport pages use, under their resource names (aliases of R.layout).
 */
public final class LayoutRes {
    public static final int psdk_half_info_avater_nickname_default = R.layout.psdk_half_info_avater_nickname_default;
}
