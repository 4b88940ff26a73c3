/*
 * Handles the result of a finger login request made during setup. A failure hides the loading bar
 * and hands the code and message, with the fragment and countdown handler kept here, to
 * FingerLoginHelper.handleFingerPayResult. A network error toasts and finishes the finger login
 * activity. Success records finger as the last login way, marks finger login available, stores
 * registration type 3, toasts a success message with the user name, and runs the activity's
 * post-login logic.
 */
package app.login.finger;

import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportSpUtils;

import account.ui.page.PhoneBaseFragment;
import app.phonelogin.CountDownHandler;
import app.util.LoginWayStore;
import app.util.PingbackSender;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import passport.core.PassportUtils;

final class FingerLoginCallback
  implements RequestCallback
{
  final PBActivity activity;
  final CountDownHandler handler;
  /**
   * The fragment and handler are used here only to pass them on to handleFingerPayResult on
   * failure.
   */
  final PhoneBaseFragment loginCallback;
  
  FingerLoginCallback(PBActivity activity, PhoneBaseFragment loginCallback, CountDownHandler handler)
  {
    this.activity = activity;
    this.loginCallback = loginCallback;
    this.handler = handler;
  }
  
  @Override
  public void onFailed(String code, String message)
  {
    this.activity.dismissLoadingBar();
    FingerLoginHelper.handleFingerPayResult(this.activity, code, message, this.loginCallback, this.handler);
  }
  
  @Override
  public void onNetworkError()
  {
    this.activity.dismissLoadingBar();
    PToast.toast(this.activity, R.string.psdk_tips_network_fail_and_try);
    FingerLoginHelper.finishFingerLoginActivity(this.activity);
  }
  
  @Override
  public void onSuccess()
  {
    // The show pingback is sent only when the host activity is a LiteAccountActivity.
    if ((this.activity instanceof LiteAccountActivity)) {
      PingbackSender.show("pssdkhf-fscs");
    }
    LoginWayStore.setLastLoginWay("login_last_by_finger");
    FingerSDKLoginHelper.saveFingerLoginAvailableSign(true);
    // Registration type 3 is stored before the success toast is shown.
    PassportSpUtils.setUserRegFingerType(3);
    this.activity.dismissLoadingBar();
    String userName = PassportUtils.getUserName();
    // The success string puts the current user name from PassportUtils into its placeholder.
    String message = this.activity.getString(R.string.psdk_set_finger_success, userName);
    PToast.toast(this.activity, message);
    FingerSDKLoginHelper.saveFingerLoginAvailableSign(true);
    this.activity.doLogicAfterLoginSuccess();
    PassportLog.d("FingerLoginHelper ", "login by finger success");
  }
}
