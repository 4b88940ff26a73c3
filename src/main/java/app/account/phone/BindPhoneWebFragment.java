/*
 * Hosts a full-screen web view for binding a phone number. The view is built in onCreateView, but
 * the fragment attaches the result listener and starts loading only in onViewCreated, so no result
 * can arrive before the listener is set. A "bind_number" show pingback fires each time the view is
 * created, and the activity is handed to ActivityTracker once loading has started.
 */
package app.account.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.passportsdk.thirdparty.BindPhoneWebView;

import account.ui.page.UiPageFragment;
import app.util.PingbackSender;
import passport.ui.dialog2.ActivityTracker;

/**
 * 绑定手机号码
 */
public class BindPhoneWebFragment extends UiPageFragment {

    private BindPhoneWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PingbackSender.show("bind_number");
        webView = new BindPhoneWebView(activity);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView.setBindResultListener(new BindPhoneResultListener(this));
        webView.loadBindPhone();
        ActivityTracker.track(activity);
    }
}
