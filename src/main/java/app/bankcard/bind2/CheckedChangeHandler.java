/*
 * Keeps the fragment's bankProtocolValid flag equal to the checkbox state and asks the fragment to
 * refresh its next button after every change.
 */
package app.bankcard.bind2;

import android.widget.CompoundButton;

class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {

    final VerifyUserInfoFragment fragment;

    CheckedChangeHandler(VerifyUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        fragment.bankProtocolValid = checked;
        fragment.updateNextButton();
    }

}
