/*
 * Tracks whether a text field has any text by writing the fragment's idCardValid flag on each
 * length change, shows or hides the clear icon to match, and then refreshes the next button.
 */
package app.bankcard.bind2;

import android.view.View;
import android.widget.ImageView;

import app.input.InputLengthListener;

class ClearIconVisibilityListener implements InputLengthListener {

    final VerifyUserInfoFragment fragment;
    final ImageView mClearIcon;

    ClearIconVisibilityListener(VerifyUserInfoFragment fragment, ImageView mClearIcon) {
        this.fragment = fragment;
        this.mClearIcon = mClearIcon;
    }

    @Override
    public void onLengthChanged(int length) {
        fragment.idCardValid = length > 0;

        if (fragment.idCardValid) {
            mClearIcon.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so at zero length the icon also gives up its layout
            // space.
            mClearIcon.setVisibility(View.GONE);
        }

        fragment.updateNextButton();
    }

}
