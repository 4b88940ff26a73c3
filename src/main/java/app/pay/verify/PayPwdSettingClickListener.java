package app.pay.verify;

import android.view.View;

import com.iqiyi.basefinance.user.UserLoginTools;

class PayPwdSettingClickListener implements View.OnClickListener {
    final SecuritySettingFragment fragment;

    PayPwdSettingClickListener(SecuritySettingFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        // No bound phone: opens the bind-phone page from the fragment's hosting activity.
        UserLoginTools.toBindPhone(fragment.getActivity());
    }

}
