/*
 * Click handler that starts the pay-password flow from the fragment's hosting activity, passing
 * 1000 and the source tag pageSecurity.
 */
package app.pay.verify;

import android.view.View;

import pay.pwd.util.PayPwdLauncher;

class PageSecurityClickListener implements View.OnClickListener {
    final SecuritySettingFragment fragment;

    PageSecurityClickListener(SecuritySettingFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        PayPwdLauncher.startPayPwdFrom(fragment.getActivity(), 1000, "pageSecurity");
    }

}
