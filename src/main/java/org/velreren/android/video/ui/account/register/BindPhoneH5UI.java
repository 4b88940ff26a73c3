/*
 * Shows a full-screen web view for binding a phone number and toasts the outcome. onCreateView
 * logs a page pingback and builds the view, and onViewCreated sets the result listener before
 * loading the bind page.
 */
package org.velreren.android.video.ui.account.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.passportsdk.thirdparty.BindPhoneWebView;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPage;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class BindPhoneH5UI extends A_BaseUIPage{
    private BindPhoneWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PassportPingback.show("bind_number");
        // The web view is built in code, not inflated from a layout, and is kept in a field so
        // onViewCreated can attach its listener and start loading.
        webView = new BindPhoneWebView(mActivity);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView.setBindResultListener(new BindPhoneWebView.BindResultListener() {
            @Override
            public void onBindResult(boolean result) {
                // A true result logs a success pingback and shows the success toast; false shows
                // only the failure toast.
                if (result) {
                    PassportPingback.show("bind_successs");
                    PToast.toast(mActivity, getString(R.string.psdk_phone_my_account_bind_success));
                } else {
                    PToast.toast(mActivity, getString(R.string.psdk_phone_my_account_bind_fail));
                }
            }
        });
        // Loading starts only after the listener is set, so a result cannot arrive before
        // something is listening for it.
        webView.loadBindPhone();
        PViewConfig.apply(mActivity);
    }
}
