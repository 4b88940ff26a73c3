package app.bankcard.bind2;

import android.widget.ImageView;

import app.input.InputLengthListener;
import app.ui.ids.DrawableResources;

/**
 * Tracks the phone input: any text marks it valid and turns the icon into a clear button, empty
 * text shows the help icon.
 */
class LikeViewListener implements InputLengthListener {
    final VerifyUserInfoFragment fragment;
    final ImageView clearIcon;

    LikeViewListener(VerifyUserInfoFragment fragment, ImageView clearIcon) {
        this.fragment = fragment;
        this.clearIcon = clearIcon;
    }

    @Override
    public void onLengthChanged(int length) {
        // FingerLoginActions reads this flag to decide between clearing and showing help.
        fragment.telValid = length > 0;
        if (fragment.telValid) {
            clearIcon.setBackgroundResource(DrawableResources.p_close_1);
        } else {
            clearIcon.setBackgroundResource(DrawableResources.p_w_info_1);
        }
        fragment.updateNextButton();
    }
}
