/*
 * Confirm handler for the protocol dialog. It calls dismissLoading, shows the solving message,
 * then calls openGallery, which is the same path onNextClick takes when no dialog is needed.
 */
package app.pay.withdraw.ui;

import android.view.View;

import app.colors.WalletStringIds;

class IdCardConfirmClickListener implements View.OnClickListener {
    final IdCardUploadFragment fragment;

    IdCardConfirmClickListener(IdCardUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismissLoading();
        fragment.showLoading(fragment.getString(WalletStringIds.f_c_authenticate_idcard_solving));
        fragment.openGallery();
    }
}
