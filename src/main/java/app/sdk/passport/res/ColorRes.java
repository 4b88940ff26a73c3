package app.sdk.passport.res;

import org.velreren.android.video.ui.account.R;

/**
 * The color resources the passport pages use, under their resource names (aliases of R.color).
 */
public final class ColorRes {
    public static final int psdk_text_hint_color = R.color.psdk_text_hint_color;
}
