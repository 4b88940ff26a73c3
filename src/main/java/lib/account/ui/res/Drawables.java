package lib.account.ui.res;

import org.velreren.android.video.ui.account.R;

/**
 * The drawable resources the passport pages use, under their resource names (aliases of R.drawable).
 */
public final class Drawables {
    public static final int psdk_account_question = R.drawable.psdk_account_question;
    public static final int psdk_phone_title_bar_back_normal = R.drawable.psdk_phone_title_bar_back_normal;
    public static final int psdk_phone_title_bar_back_pressed = R.drawable.psdk_phone_title_bar_back_pressed;
}
