package app.pay.verify;

import android.view.View;

import app.user.Navigator;

class PayPwdSettingClickListener implements View.OnClickListener {
    final SecuritySettingFragment fragment;

    PayPwdSettingClickListener(SecuritySettingFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        // Opens the pay-password settings page from the fragment's hosting activity.
        Navigator.openPayPwdSetting(fragment.getActivity());
    }

}
