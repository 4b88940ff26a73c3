package app.passport.core.res;

import org.velreren.android.video.ui.account.R;

/**
 * The array resources the passport pages use, under their resource names (aliases of R.array).
 */
public final class ResArray {
    public static final int psdk_astro = R.array.psdk_astro;
}
