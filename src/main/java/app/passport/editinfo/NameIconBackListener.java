/*
 * Title-bar back handler for the nickname and avatar step; it delegates to
 * NameIconFragment.confirmExit.
 */
package app.passport.editinfo;

import android.view.View;

class NameIconBackListener implements View.OnClickListener {
    final NameIconFragment fragment;

    NameIconBackListener(NameIconFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmExit();
    }
}
