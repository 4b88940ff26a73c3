/*
 * Base for account pages. On creation it applies the view configuration to the host activity and
 * reports a show event keyed by the subclass's rpage. The back key reports a click without
 * consuming the event. Helpers put a register button in the top-right corner and choose which
 * login page to open when switching accounts.
 */
package org.velreren.android.video.ui.account.base;

import app.util.CommonUtils2;
import org.velreren.android.video.ui.account.UiId;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;

public abstract class AccountBaseUIPage extends A_BaseUIPage {

    protected View includeView = null;
    
    /**
     * Applies the view configuration before reporting the show event, so each page's rpage comes
     * from the subclass's getRpage.
     */
    protected void onUICreated() {
        PViewConfig.apply(mActivity);
        PassportPingback.show(getRpage());
    }

    protected abstract String getPageTag();

    protected abstract String getRpage();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            PassportPingback.click("psprt_back", getRpage());
        }
        // Returning false leaves back-key handling to the caller; the page only records the click.
        return false;
    }
    protected void initTopRightButton() {
        // The cast requires the host to be a PhoneAccountActivity; any other activity throws
        // ClassCastException here.
        final PhoneAccountActivity activity =  (PhoneAccountActivity)mActivity;
        TextView button = activity.getTopRightButton();
        button.setVisibility(View.VISIBLE);
        button.setText(R.string.psdk_phone_register);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Hides the soft keyboard before replacing the current page with the register
            	// page.
            	CommonUtils2.hideSoftkeyboard(activity);
            	activity.replaceUIPage(UiId.REGISTER.ordinal(), null);
            }
        });
    }
    // login
    public void changeAccout() {
        PhoneAccountActivity mActivity = (PhoneAccountActivity)this.mActivity;
        // A "LoginByMobileUI" tag in the current login flow goes to SMS login. Otherwise mobile
        // login opens only while the prefetch is valid, and SMS login is the fallback.
        if("LoginByMobileUI".equals(LoginFlow.get().getPageTag())){
            mActivity.openUIPage(UiId.LOGIN_SMS.ordinal());
        }else if(PassportHelper.isPrefetchValid()){
            mActivity.openUIPage(UiId.LOGIN_MOBILE.ordinal());
        }else{
            mActivity.openUIPage(UiId.LOGIN_SMS.ordinal());
        }
    }
}
