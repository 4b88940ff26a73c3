package bank.auth.page;

import android.view.View;

/**
 * Button of the showDialogMessage dialog. Dismisses loading first, then navigates back.
 */
class KnownDialogClickListener implements View.OnClickListener {
    final AuthenticateBaseFragment fragment;

    KnownDialogClickListener(AuthenticateBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissLoading();
        fragment.goBack();
    }
}
