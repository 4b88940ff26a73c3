package passport.sdk.module.res;

import org.velreren.android.video.ui.account.R;

/**
 * The layout resources the passport pages use, under their resource names (aliases of R.layout).
 */
public final class LayoutIds {
    public static final int psdk_zalvofen = R.layout.psdk_zalvofen;
}
