/*
 * Shows a full-screen BindPhoneWebView as the page's whole view and starts new-device verification
 * in it. onCreateView builds the web view and stores it. onViewCreated then attaches a
 * BindResultHandler for this fragment, loads the verification page and registers the activity with
 * ActivityTracker. The listener is attached before the load starts.
 */
package app.account.phone2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.passportsdk.thirdparty.BindPhoneWebView;

import account.ui.page.UiPageFragment;
import passport.ui.dialog2.ActivityTracker;

public class NewDeviceFragment extends UiPageFragment {

    /**
     * Set in onCreateView; onViewCreated reads it, so it depends on that call having run first.
     */
    private BindPhoneWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new BindPhoneWebView(activity);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView.setBindResultListener(new BindResultHandler(this));
        webView.loadVerifyNewDevice();
        ActivityTracker.track(activity);
    }
}
