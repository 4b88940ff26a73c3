/*
 * Handles the OK button of the bind-phone prompt in VerifyBindPhoneFragment. It closes the dialog
 * first, then finishes the fragment's hosting activity through ActivityUtils.
 */
package app.pay.verify;

import android.content.DialogInterface;

import app.input.ActivityUtils;

class BindPhoneDialogListener implements DialogInterface.OnClickListener {
    final VerifyBindPhoneFragment fragment;

    BindPhoneDialogListener(VerifyBindPhoneFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActivityUtils.finishActivity(fragment.getActivity());
    }

}
