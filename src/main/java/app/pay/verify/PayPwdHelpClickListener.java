package app.pay.verify;

import android.view.View;

import com.iqiyi.basefinance.user.UserLoginTools;

class PayPwdHelpClickListener implements View.OnClickListener {
    final SecuritySettingFragment fragment;

    PayPwdHelpClickListener(SecuritySettingFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        // A bound phone: opens the change-phone page from the fragment's hosting activity.
        UserLoginTools.toChangePhone(fragment.getActivity());
    }

}
