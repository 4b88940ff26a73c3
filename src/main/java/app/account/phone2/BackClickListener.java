/*
 * Click listener that forwards a click to the owning fragment's activity as a back-key press.
 */
package app.account.phone2;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final VerifyQrCodeFragment fragment;

    BackClickListener(VerifyQrCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.handleBackKey();
    }
}
