/*
 * Handles the outcome of the registration request that comes before finger setup. On success it
 * starts FIDO registration with the request and enable flag held by the RegisterManager singleton.
 * It passes itself to FidoRegisterCallback2 so that callback can reach the activity. Failures
 * branch by code: one code moves to an SMS step, another hands the error to a verify code
 * fragment, and any other failure, like a network error, closes the activity and reports failure.
 */
package app.login.finger;

import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.finger.FingerPassportUtils;

import account.ui.page.PhoneBaseFragment;
import app.account.phone2.VerifyCodeFragment;
import app.phonelogin.CountDownHandler;
import app.util.PingbackSender;
import org.velreren.android.video.ui.account.base.PBActivity;
import passport.core.PassportUtils;

final class FidoRegisterRequestCallback2
  implements RequestCallback
{
  final PBActivity activity;
  final CountDownHandler handler;
  final PhoneBaseFragment loginCallback;
  
  FidoRegisterRequestCallback2(PBActivity activity, PhoneBaseFragment loginCallback, CountDownHandler handler)
  {
    this.activity = activity;
    this.loginCallback = loginCallback;
    this.handler = handler;
  }
  
  @Override
  public void onFailed(String code, String message)
  {
    // P01100 does not end the flow: an SMS code is sent to the user's stored phone with request
    // type 32, and the activity stays open.
    if ("P01100".equals(code))
    {
      String userPhone = PassportUtils.getUserPhone();
      PingbackSender.click("get_sms", "sms_fingerchack");
      FingerLoginHelper.sendSmsCodeAfterFinger(this.activity, userPhone, 32);
      return;
    }
    // P00405 is handled in place only when the caller is a VerifyCodeFragment and a countdown
    // handler was supplied. Otherwise it falls through to the generic failure path below.
    if (("P00405".equals(code)) && ((this.loginCallback instanceof VerifyCodeFragment)) && (this.handler != null))
    {
      this.activity.dismissLoadingBar();
      VerifyCodeFragment fragment = (VerifyCodeFragment)this.loginCallback;
      // Message 2 goes to the countdown handler before the fragment is told of the error.
      this.handler.sendEmptyMessage(2);
      fragment.onVerifyError(message, code);
      return;
    }
    this.activity.dismissLoadingBar();
    this.activity.finish();
    FingerLoginHelper.notifyPayFailed(code, message);
  }
  
  @Override
  public void onNetworkError()
  {
    this.activity.finish();
    FingerLoginHelper.notifyPayFailed("", "");
  }
  
  @Override
  public void onSuccess()
  {
    FingerPassportUtils.registerToFido(RegisterManager.getInstance().getUafResquest(), RegisterManager.getInstance().isFidoEnable(), new FidoRegisterCallback2(this));
  }
}
