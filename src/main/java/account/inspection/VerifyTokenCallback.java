/*
 * Handles the verify-center reply that follows an environment check on the inspection page. On
 * code A00000 it sets the second inspect token: the reply's token when the environment result has
 * level 2 and auth type 3, or its second token otherwise. Every outcome, including failure, then
 * refreshes the page only if both pending requests are done. That joins this reply with the other
 * request before the page redraws.
 */
package account.inspection;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.register.RegisterManager;

    class VerifyTokenCallback implements ICallback<VerifyCenterInitResult> {
        public void onSuccess(final VerifyCenterInitResult verifyCenterInitResult) {
            if ("A00000".equals(verifyCenterInitResult.getCode())) {
                if (this.envResult.getLevel() == 2 && this.envResult.getAuth_type() == 3) {
                    RegisterManager.getInstance().setInspectToken2(verifyCenterInitResult.getToken());
                }
                else {
                    RegisterManager.getInstance().setInspectToken2(verifyCenterInitResult.getSecodToken());
                }
                if (this.fragment.isBothRequestsDone()) {
                    this.fragment.refreshPage();
                }
            }
            else {
                this.onFailed(verifyCenterInitResult.getMsg());
            }
        }
        
        public void onFailed(final Object o) {
            if (this.fragment.isBothRequestsDone()) {
                this.fragment.refreshPage();
            }
        }
        
        final PhoneSafetyInspectionUI fragment;
        final CheckEnvResult envResult;

        VerifyTokenCallback(final PhoneSafetyInspectionUI fragment, final CheckEnvResult envResult) {
            this.fragment = fragment;
            this.envResult = envResult;
        }
    }
