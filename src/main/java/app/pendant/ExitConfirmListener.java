/*
 * Handles the leave choice of the exit confirm dialog shown by the fragment's onKeyDown.
 */
package app.pendant;

import android.view.View;

class ExitConfirmListener implements View.OnClickListener {
    final PendantHandleFragment fragment;

    ExitConfirmListener(PendantHandleFragment pendanthandlefragment) {
        this.fragment = pendanthandlefragment;
    }

    @Override
    public void onClick(View view) {
        // Set before handleBackKey, because onKeyDown keeps opening this dialog while
        // avatarChanged is false.
        fragment.avatarChanged = true;
        this.fragment.activity.handleBackKey();
    }
}
