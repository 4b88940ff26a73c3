/*
 * Closes the whole activity from the forbidden-state button that the entrance page binds after
 * inflating its stub.
 */
package app.account.modifypwd;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    CloseClickListener(final ModifyPwdEntranceUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        ui.activity.finish();
    }

    final ModifyPwdEntranceUI ui;
}
