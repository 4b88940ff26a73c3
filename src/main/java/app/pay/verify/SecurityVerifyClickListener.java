/*
 * Click handler that starts the pay-password flow from the fragment's activity, passing 1001
 * instead of the 1000 used by the page-security handler.
 */
package app.pay.verify;

import android.view.View;

import pay.pwd.util.PayPwdLauncher;

class SecurityVerifyClickListener implements View.OnClickListener {
    final SecuritySettingFragment fragment;

    SecurityVerifyClickListener(SecuritySettingFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        PayPwdLauncher.startPayPwd(fragment.getActivity(), 1001);
    }

}
