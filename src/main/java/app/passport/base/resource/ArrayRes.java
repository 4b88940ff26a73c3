package app.passport.base.resource;

import org.velreren.android.video.ui.account.R;

/**
 * The array resources the passport pages use, under their resource names (aliases of R.array).
 */
public final class ArrayRes {
    public static final int psdk_phone_register_region_name = R.array.psdk_phone_register_region_name;
}
