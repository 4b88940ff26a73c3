package bank.auth.page;

import android.view.View;

import upload.idcard.model.AuthenticateModel;

/**
 * End icon when nothing is prefilled. Only shows the model's title and message, without calling
 * onNextClicked.
 */
class UseCardClickListener implements View.OnClickListener {
    final AuthenticateBaseFragment fragment;
    final AuthenticateModel cardInfo;

    UseCardClickListener(final AuthenticateBaseFragment fragment, final AuthenticateModel cardInfo) {
        this.fragment = fragment;
        this.cardInfo = cardInfo;
    }

    @Override
    public void onClick(View v) {
        fragment.showConfirmDialog(cardInfo.title, cardInfo.message);
    }
}
