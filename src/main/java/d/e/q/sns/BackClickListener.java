/*
 * Back-button handler that stores Boolean false as the activity's extra data, then runs the
 * activity's back-key handling.
 */
package d.e.q.sns;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SnsLoginFragment fragment;

    BackClickListener(SnsLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.activity.setExtraData(Boolean.valueOf(false));
        this.fragment.activity.handleBackKey();
    }
}
