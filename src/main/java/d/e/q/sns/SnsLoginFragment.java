/*
 * Hosts a web view that performs third-party login for the SNSType passed through the activity's
 * extra data. onViewCreated picks up the type, finishes the activity when none was given, sets the
 * back button and title, attaches SnsLoginCallback and starts the login. snsType is
 * package-visible because the callback reads it to choose pingbacks, titles and the stored login
 * type.
 */
package d.e.q.sns;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.SNSType;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyLoginCallback;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyWebView;

import app.login.finger.FingerLoginHelper;
import app.login.qr.MultiAccountFragment;
import passport.ui.dialog2.ActivityTracker;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class SnsLoginFragment extends MultiAccountFragment {
    private ThirdpartyLoginCallback loginCallback = new SnsLoginCallback(this);
    SNSType snsType;
    private ThirdpartyWebView webView;

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public String getPingbackRpage() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_sns_webview;
    }

    @Override
    protected void initViews() {
        FingerLoginHelper.resendSmsWhenLogout(this.activity);
    }

    public void initViews5() {
        ((TextView) this.rootView.findViewById(R.id.phoneTopMyAccountBack)).setOnClickListener(new BackClickListener(this));
        ((TextView) this.rootView.findViewById(R.id.phoneTitle)).setText(this.activity.getString(PassportHelper.getSnsTitleResId(this.snsType.login_type)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        // Extra data that is not an SNSType leaves snsType unchanged; if it is still null the
        // activity is finished and nothing else is set up.
        Object extra = this.activity.getExtraData();
        if (extra instanceof SNSType) {
            this.snsType = (SNSType) extra;
        }
        if (this.snsType == null) {
            this.activity.finish();
            return;
        }
        // rootView and snsType must be set first, since initViews5 finds its views through
        // rootView and builds the title from snsType.login_type.
        initViews5();
        this.webView = this.rootView.findViewById(R.id.thirdpartyWebView);
        // The callback is attached before login starts so that every outcome reaches
        // SnsLoginCallback.
        this.webView.setThirdpartyLoginCallback(this.loginCallback);
        this.webView.login(this.snsType.login_type);
        ActivityTracker.track(this.activity);
    }
}
