/*
 * Handles the environment-check reply for the inspection page. Only code A00000 is stored on the
 * fragment. With a token, the token goes to RegisterManager and the verify center is set up next.
 * Without a token, the page refreshes only once the other pending request is also done. Any other
 * code, or a failed request, stops the loading animation and shows a failure dialog; dismissing
 * that dialog leaves the page.
 */
package account.inspection;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.register.RegisterManager;

import org.velreren.android.video.ui.account.R;

import psdk.ui.dialog.PassportDialogs;
import app.util.CommonUtils2;

    class CheckEnvCallback implements ICallback<CheckEnvResult> {
        public void onSuccess(final CheckEnvResult checkEnvResult) {
            if ("A00000".equals(checkEnvResult.getCode())) {
                this.fragment.checkEnvResult = checkEnvResult;
                if (!CommonUtils2.isEmpty(checkEnvResult.getToken())) {
                    RegisterManager.getInstance().setInspectToken1(checkEnvResult.getToken());
                    this.fragment.initVerifyCenter(checkEnvResult);
                }
                else if (this.fragment.isBothRequestsDone()) {
                    this.fragment.refreshPage();
                }
            }
            else {
                this.onFailed(checkEnvResult.getMsg());
            }
        }
        
        public void onFailed(final Object o) {
            // A non-string failure gets the generic inspection error text. So does a null message
            // from a non-A00000 reply, because null is not an instance of String.
            final String s = (o instanceof String) ? ((String)o) : this.fragment.activity.getString(R.string.psdk_security_inspect_error);
            this.fragment.stopLoadingAnimation();
            PassportDialogs.showFailureDialog(this.fragment.activity, s, new DialogDismissListener(this));
        }
        
        final PhoneSafetyInspectionUI fragment;

        CheckEnvCallback(final PhoneSafetyInspectionUI fragment) {
            this.fragment = fragment;
        }
    }
