/*
 * Runnable that checks finger type support only when FIDO or keystore support is not reported.
 */
package app.login.finger;

import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;

final class FingerSupportChecker implements Runnable {
   @Override
   public void run() {
      if (!FingerSDKLoginHelper.checkSupportFidoOrKeystore()) {
         FingerSDKLoginHelper.checkSupportFingerType();
      }
   }
}
