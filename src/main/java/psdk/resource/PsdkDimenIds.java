package psdk.resource;

import org.velreren.android.video.ui.account.R;

/**
 * The dimen resources the passport pages use, under their resource names (aliases of R.dimen).
 */
public final class PsdkDimenIds {
    public static final int psdk_area_selected_margin_left = R.dimen.psdk_area_selected_margin_left;
}
