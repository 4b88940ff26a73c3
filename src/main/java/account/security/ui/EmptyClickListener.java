/*
 * Click handler that accepts taps and does nothing with them, so its view stays clickable but has
 * no effect.
 */
package account.security.ui;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final AccountSafetyFragment page;

    EmptyClickListener(AccountSafetyFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
    }
}
