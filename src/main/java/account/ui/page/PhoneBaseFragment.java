/*
 * Base for phone login pages. It logs Back presses as pingbacks, routes to a login page based on
 * the login flow and the device, and can turn the host activity's right title text into a register
 * link.
 */
package account.ui.page;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginFlow;

import app.util.LoginPingback;
import app.util.PingbackSender;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.util.PassportHelper;

import passport.ui.dialog2.ActivityTracker;

/**
 * Phone线上的页面基类
 */
public abstract class PhoneBaseFragment extends UiPageFragment {
	protected View rootView = null;
	
	/** @return 本页面的名称 */
	public abstract String getPageName();
	
	/**
	 * @return pingback R页面的名称
	 */
	public abstract String getPingbackRpage();
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The pingbacks go out before the default handling returns false, so the navigator still
		// pops the page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PingbackSender.click("psprt_back", getPingbackRpage());
			
			LoginPingback.cancelLogin(getPingbackRpage());
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	public void gotoLoginPage(){
		// The cast requires a PhoneAccountActivity host, and activity is only set after onAttach.
		PhoneAccountActivity a = (PhoneAccountActivity) activity;
		// The tag LoginByMobileUI selects LOGIN_SMS; otherwise LOGIN_MOBILE is used when
		// PassportHelper reports it available, and LOGIN_SMS when it does not.
		if("LoginByMobileUI".equals(LoginFlow.get().getPageTag())){
			a.switchPage(UiId.LOGIN_SMS.ordinal());
		}else if (PassportHelper.isMobileLoginAvailable(activity)) {
			a.switchPage(UiId.LOGIN_MOBILE.ordinal());
		} else {
			a.switchPage(UiId.LOGIN_SMS.ordinal());
		}
	}
	
	/**
	 * 显示注册入口
	 */
	protected void showRegisterLink() {
		PhoneAccountActivity a = (PhoneAccountActivity) activity;
		TextView rightText = a.getRightTextView();
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(R.string.psdk_phone_register);
		rightText.setOnClickListener(new RegisterClickListener(this, a));
	}
	
	protected void sendShowPingback() {
		ActivityTracker.track(activity);
		PingbackSender.show(getPingbackRpage());
	}
}
