package app.psdk.base.res;

import org.velreren.android.video.ui.account.R;

/**
 * The string resources the pendant list uses, under their resource names (aliases of R.string).
 */
public final class PsdkStringRes {
    public static final int psdk_net_err = R.string.psdk_net_err;
}
