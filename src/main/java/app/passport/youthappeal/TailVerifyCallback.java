/*
 * Handles the reply to the ID-tail check sent by YouthAppealPage.submitTailNum, and each method
 * first dismisses the loading bar. On success it builds a QYIntent for the routed screen, adds the
 * integer parameter type 4 and the returned token, starts it and finishes the current activity.
 * Failures show the server message in a dialog, and network errors show a toast.
 */
package app.passport.youthappeal;

import com.iqiyi.passportsdk.register.RequestCallbackNew;
import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import app.passport.core.res.PsdkStringRes;

import psdk.ui.dialog.PassportDialogs;

class TailVerifyCallback implements RequestCallbackNew<String> {
    final YouthAppealPage page;

    TailVerifyCallback(YouthAppealPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(String token) {
        page.activity.dismissLoadingBar();
        QYIntent intent = new QYIntent("iqiyi://router/youth_model_set");
        intent.withParams("type", 4);
        intent.withParams("token", token);
        ActivityRouter.getInstance().start(page.activity, intent);
        // Finished only after the new screen has started, so Back does not return to this
        // activity.
        page.activity.finish();
    }

    @Override
    public void onFailed(String code, String msg) {
        page.activity.dismissLoadingBar();
        PassportDialogs.showFailureDialog(page.activity, msg, null);
    }

    @Override
    public void onNetworkError(Object obj) {
        page.activity.dismissLoadingBar();
        PToast.toast(page.activity.getApplicationContext(), PsdkStringRes.psdk_net_err);
    }
}
