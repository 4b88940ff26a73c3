/*
 * Marks leaving as confirmed before finishing the nickname edit.
 */
package app.passport.editinfo;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final NicknameEditFragment page;

    ConfirmClickListener(NicknameEditFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        this.page.leaveConfirmed = true;
        this.page.finishEdit();
    }
}
