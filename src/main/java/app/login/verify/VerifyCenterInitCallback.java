/*
 * Sits between the verify center init request and InspectController.dispatchAuthType. The
 * InspectCallback given at construction is passed on untouched, and only a result code of A00000
 * changes RegisterManager state.
 */
package app.login.verify;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;

/**
 * Stores the verify center init tokens. The routing by auth type always runs, whether the call succeeded,
 * returned another code or failed.
 */
class VerifyCenterInitCallback implements ICallback<VerifyCenterInitResult> {
    final InspectController owner;
    final InspectCallback callback;

    VerifyCenterInitCallback(InspectController owner, InspectCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(VerifyCenterInitResult result) {
        if ("A00000".equals(result.getCode())) {
            RegisterManager.getInstance().setVerifyInitResult(result);
            CheckEnvResult environment = LoginFlow.get().getSecondaryCheckEnvResult();
            // The primary token is stored only when the secondary environment check reports level
            // 2 with auth type 3. A missing check result or any other pair, for example level 1
            // with auth type 3, stores the secod token instead.
            if (environment != null && environment.getLevel() == 2 && environment.getAuth_type() == 3) {
                RegisterManager.getInstance().setInspectToken2(result.getToken());
            } else {
                RegisterManager.getInstance().setInspectToken2(result.getSecodToken());
            }
            // Clears any help token left from earlier, so only the fresh init values are set when
            // dispatch runs.
            RegisterManager.getInstance().setInspectHelpToken(null);
            owner.dispatchAuthType(callback);
        } else {
            owner.dispatchAuthType(callback);
        }
    }

    @Override
    public void onFailed(Object exception) {
        owner.dispatchAuthType(callback);
    }
}
