/*
 * Handles the auth-info reply on behalf of a VerifyNamePresenter. A success reply with status 1 is
 * stored on the presenter, and also triggers showBack when source is "1". Status 2 shows the
 * description and error item, and a failed reply shows its message. Both callbacks call
 * view.onBack(), and a network error also sets the no-service step.
 */
package app.auth.name;

import app.colors.WalletStringIds;
import com.iqiyi.finance.smallchange.plus.model.AuthInfo;
import com.velreren.net.adapter.INetworkCallback;

class AuthInfoCallback2 implements INetworkCallback<AuthInfo> {

    final VerifyNamePresenter presenter;
    final String source;

    AuthInfoCallback2(VerifyNamePresenter presenter, String source) {
        this.presenter = presenter;
        this.source = source;
    }

    @Override
    public void onResponse(AuthInfo response) {
        // A null response shows no message but still reaches onBack below; a non-null response is
        // expected to carry a non-null code.
        if (response == null || !response.code.equals("SUC00000")) {
            if (response != null) {
                presenter.view.showMessage(response.msg);
            }
        } else {
            // Statuses other than 1 and 2 change nothing beyond the onBack call that follows.
            switch (response.auth_status) {
                case 1:
                    presenter.authInfo = response;
                    // Comparing from the literal means a null source just skips showBack instead
                    // of throwing.
                    if ("1".equals(this.source)) {
                        presenter.view.showBack();
                    }
                    break;

                case 2:
                    presenter.view.showMessagePair(response.description, response.errorItem);
                    break;
            }
        }
        presenter.view.onBack();
    }

    @Override
    public void onErrorResponse(Exception error) {
        presenter.view.onBack();
        presenter.view.setStep(WalletStringIds.p_have_no_service);
    }
}
