/*
 * Handles a completion result for the pay presenter. Only a true result with non-empty data does
 * anything; the presenter's inputReady flag then picks between finishing and paying.
 */
package app.bankcard.bind;

import android.text.TextUtils;

import app.bankcard.launch.BankCardRouter;
import app.pay.callback.CompletionCallback;
import app.pay.callback.ResultCallback;

class PayResultCallback implements CompletionCallback {
    final BankCardPayPresenterImpl presenter;

    PayResultCallback(BankCardPayPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete(boolean result, String data) {
        if(result && !TextUtils.isEmpty(data)) {
            // With inputReady set, the flow ends: the dialog closes, result 1 with empty data goes
            // to BankCardRouter's callback if one is set, and the view goes back.
            if(this.presenter.inputReady) {
                this.presenter.dismissDialog();
                ResultCallback callback = BankCardRouter.callback;
                if(callback != null) {
                    callback.onResult(1, "");
                }

                this.presenter.view.goBack();
            } else {
                // Otherwise the data becomes the new codeBuilder content and is paid with at once,
                // so codeBuilder and the paid code match.
                this.presenter.codeBuilder = new StringBuilder(data);
                this.presenter.payWithPassword(data);
            }
        }

    }
}
