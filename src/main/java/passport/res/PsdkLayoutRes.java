package passport.res;

import org.velreren.android.video.ui.account.R;

/**
 * The layout resources the passport pages use, under their resource names (aliases of R.layout).
 */
public final class PsdkLayoutRes {
    public static final int psdk_primarydevice_new = R.layout.psdk_primarydevice_new;
}
