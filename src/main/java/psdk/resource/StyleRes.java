package psdk.resource;

import org.velreren.android.video.ui.account.R;

/**
 * The style resources the passport pages use, under their resource names (aliases of R.style).
 */
public final class StyleRes {
    public static final int psdk_Theme_dialog = R.style.psdk_Theme_dialog;
}
