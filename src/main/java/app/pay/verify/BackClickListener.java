/*
 * Click handler for a SecuritySettingFragment view that only dismisses that fragment's loading
 * indicator.
 */
package app.pay.verify;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SecuritySettingFragment fragment;

    BackClickListener(SecuritySettingFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        fragment.dismissLoading();
    }

}
