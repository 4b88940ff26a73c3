/*
 * Click handler that sends every tap on its view to the safety page's openModifyPwd action,
 * whatever view was tapped.
 */
package account.security.ui;

import android.view.View;

class ActionClickListener2 implements View.OnClickListener {
    final AccountSafetyFragment page;

    ActionClickListener2(AccountSafetyFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.openModifyPwd();
    }
}
