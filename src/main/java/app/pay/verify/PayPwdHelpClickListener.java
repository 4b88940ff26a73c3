package app.pay.verify;

import android.view.View;

import app.user.Navigator;

class PayPwdHelpClickListener implements View.OnClickListener {
    final SecuritySettingFragment fragment;

    PayPwdHelpClickListener(SecuritySettingFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        // Opens the pay-password help page from the fragment's hosting activity.
        Navigator.openPayPwdHelp(fragment.getActivity());
    }

}
