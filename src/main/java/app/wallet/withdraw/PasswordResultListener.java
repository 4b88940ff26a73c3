/*
 * Completion callback that passes its boolean result straight to setLoading on the presenter of
 * PayPasswordPresenter2; the message is ignored.
 */
package app.wallet.withdraw;

import app.pay.callback.CompletionCallback;

class PasswordResultListener implements CompletionCallback {
    final PayPasswordPresenter2 page;

    PasswordResultListener(PayPasswordPresenter2 page) {
        this.page = page;
    }

    @Override
    public void onComplete(final boolean result, final String msg) {
        page.presenter.setLoading(result);
    }
}
