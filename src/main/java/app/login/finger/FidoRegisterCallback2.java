/*
 * Receives the string result of the FIDO registration that FidoRegisterRequestCallback2 starts,
 * and reaches the activity through that owner. An empty result or "cancel" closes the activity and
 * reports failure, while any other value is used to bind the finger login account.
 */
package app.login.finger;

import app.util.CommonUtils2;
import app.util.PingbackSender;
import org.velreren.video.module.icommunication.Callback;

class FidoRegisterCallback2 extends Callback<String> {
  final FidoRegisterRequestCallback2 owner;
  
  FidoRegisterCallback2(FidoRegisterRequestCallback2 owner) {
    this.owner = owner;
  }
  
  @Override
  public void onSuccess(String result)
  {
    if (!CommonUtils2.isEmpty(result))
    {
      // Only the literal "cancel" also sends a cancel click pingback before closing.
      if ("cancel".equals(result))
      {
        PingbackSender.click("psprt_cncl", "check_finger");
        this.owner.activity.finish();
        FingerLoginHelper.notifyPayFailed("cancel", "cancel");
      }
      else
      {
        FingerLoginHelper.bindFingerLoginAccount(this.owner.activity, result);
      }
    }
    else
    {
      // An empty result reports failure with an empty code and message.
      this.owner.activity.finish();
      FingerLoginHelper.notifyPayFailed("", "");
    }
  }
}
