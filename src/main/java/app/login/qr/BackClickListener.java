/*
 * Click listener that forwards every click to its fragment's dispatchSnsLogin, whichever view was
 * clicked.
 */
package app.login.qr;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ResnsLoginFragment fragment;

    BackClickListener(ResnsLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.dispatchSnsLogin();
    }
}
