/*
 * Forwards taps on the top bar's back view to the activity's handleBackKey.
 */
package app.pendant;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PendantHandleFragment fragment;

    BackClickListener(PendantHandleFragment pendanthandlefragment) {
        this.fragment = pendanthandlefragment;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.handleBackKey();
    }
}
