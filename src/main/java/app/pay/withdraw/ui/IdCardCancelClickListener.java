/*
 * Cancel handler for the protocol dialog that onNextClick builds; a tap only calls the fragment's
 * dismissLoading.
 */
package app.pay.withdraw.ui;

import android.view.View;

class IdCardCancelClickListener implements View.OnClickListener {
    final IdCardUploadFragment fragment;

    IdCardCancelClickListener(IdCardUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismissLoading();
    }
}
