package bank.auth.page;

import android.view.View;

import upload.idcard.model.AuthenticateModel;

/**
 * End icon on a prefilled name. Reports the click through onNextClicked before showing the model's
 * title and message.
 */
class ConfirmCardClickListener implements View.OnClickListener {
    final AuthenticateBaseFragment fragment;
    final AuthenticateModel cardInfo;

    ConfirmCardClickListener(AuthenticateBaseFragment fragment, AuthenticateModel cardInfo) {
        this.fragment = fragment;
        this.cardInfo = cardInfo;
    }

    @Override
    public void onClick(View v) {
        fragment.onNextClicked();
        fragment.showConfirmDialog(cardInfo.title, cardInfo.message);
    }
}
