/*
 * A click handler that does nothing; the fragment passes it as the second button of its exit
 * confirm dialog.
 */
package app.pendant;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final PendantHandleFragment fragment;

    EmptyClickListener(PendantHandleFragment pendanthandlefragment) {
        this.fragment = pendanthandlefragment;
    }

    @Override
    public void onClick(View view) {
    }
}
