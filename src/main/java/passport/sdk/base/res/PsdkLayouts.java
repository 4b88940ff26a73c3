package passport.sdk.base.res;

import org.velreren.android.video.ui.account.R;

/**
 * The layout resources the passport pages use, under their resource names (aliases of R.layout).
 */
public final class PsdkLayouts {
    public static final int psdk_lite = R.layout.psdk_lite;
}
