/*
 * Ends the entrance page's environment check: either outcome hides the loading bar left up since
 * the SIM check, then the page routes on the result or falls back to normal verification.
 */
package app.account.modifypwd;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.external.http.ICallback;

class CheckEnvCallback implements ICallback<CheckEnvResult> {
    CheckEnvCallback(final ModifyPwdEntranceUI ui) {
        this.ui = ui;
    }

    @Override
    public void onSuccess(CheckEnvResult result) {
        ui.activity.dismissLoadingBar();
        ui.handleCheckEnvResult(result);
    }

    @Override
    public void onFailed(Object object) {
        ui.activity.dismissLoadingBar();
        ui.showNormalVerify();
    }

    final ModifyPwdEntranceUI ui;
}
