/*
 * Tracks whether the user-name field has text by writing the fragment's userNameValid flag on each
 * length change, switches the icon's background between a close image and an info image to match,
 * and refreshes the next button.
 */
package app.bankcard.bind2;

import android.widget.ImageView;

import app.ui.ids.DrawableResources;
import app.input.InputLengthListener;

class PwdVisibilityIconListener implements InputLengthListener {

    final VerifyUserInfoFragment fragment;
    final ImageView mTogglePasswordIcon;

    PwdVisibilityIconListener(VerifyUserInfoFragment fragment, ImageView mTogglePasswordIcon) {
        this.fragment = fragment;
        this.mTogglePasswordIcon = mTogglePasswordIcon;
    }

    @Override
    public void onLengthChanged(int length) {
        // ClearOrHelpClickListener reads this same flag to choose between clearing the field and
        // showing help.
        fragment.userNameValid = length > 0;

        if (fragment.userNameValid) {
            mTogglePasswordIcon.setBackgroundResource(DrawableResources.p_close_1);
        } else {
            mTogglePasswordIcon.setBackgroundResource(DrawableResources.p_w_info_1);
        }

        fragment.updateNextButton();
    }

}
