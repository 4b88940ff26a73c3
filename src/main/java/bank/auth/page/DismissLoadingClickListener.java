package bank.auth.page;

import android.view.View;

/**
 * Confirm button of showAuthenticateDialog. Only dismisses loading, and the page stays open.
 */
class DismissLoadingClickListener implements View.OnClickListener {
    final AuthenticateBaseFragment fragment;

    DismissLoadingClickListener(AuthenticateBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissLoading();
    }
}
