/*
 * Runs the nickname validation and save again when retry is clicked.
 */
package app.passport.editinfo;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final NicknameEditFragment page;

    RetryClickListener(NicknameEditFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        this.page.validateAndSave();
    }
}
