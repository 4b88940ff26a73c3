/*
 * Forwards a tap on a nickname row to the adapter's listener, if one is set, with the nickname at
 * the position captured at bind time.
 */
package app.passport.editinfo;

import android.view.View;

class NicknameClickListener implements View.OnClickListener {
    final NicknameAdapter adapter;
    final int position;

    NicknameClickListener(NicknameAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onNicknameClick(this.adapter.nicknames.get(this.position));
        }
    }
}
