/*
 * Shows a full-screen BindPhoneWebView that loads the new-device verification web page and acts on
 * its result. onCreateView builds the web view as the page's whole layout, and onViewCreated
 * attaches the result listener before starting the load. On success, the page is either swapped
 * for the logged-in page or the activity finishes with result 1000. On failure, a toast is shown.
 */
package org.velreren.android.video.ui.account.verify;

import org.velreren.android.video.ui.account.UiId;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.passportsdk.thirdparty.BindPhoneWebView;
import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPage;
import org.velreren.android.video.ui.account.view.PViewConfig;

/**
 * Verifies a new device through an H5 page.
 */

public class PhoneVerifyDeviceH5UI extends A_BaseUIPage {
    private BindPhoneWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
            public void onBindResult(boolean succeed) {
                if (succeed) {
                    // If the intent has no actionid extra, the default is 1. So only an explicit 0
                    // leads to the UNDERLOGIN page, and any other value sets result 1000 and
                    // finishes.
                    if (mActivity.getIntent().getIntExtra("actionid", 1) == 0) {
                        mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
                    } else {
                        mActivity.setResult(1000);
                        mActivity.finish();
                    }
                } else {
                    PToast.toast(mActivity, getString(R.string.psdk_phone_my_account_new_device_fail));
                }
            }
        });
        // The listener is attached above, before this call starts loading, so no result is
        // reported while the page has no listener.
        webView.loadVerifyNewDevice();

        PViewConfig.apply(mActivity);
    }

}
