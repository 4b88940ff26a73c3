package app.account.phone2;

import android.view.View;
import android.widget.AdapterView;

/**
 * See {@link #onItemClick(AdapterView, View, int, long)}.
 *
 */
class DropdownItemClickListener implements AdapterView.OnItemClickListener {
    final VerifyCodeFragment fragment;

    DropdownItemClickListener(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Dismisses the problems dialog and runs the action of the clicked item. Which action the first two items run
     * depends on the page action (1 or 2 versus the others).
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed before the switch, so any click closes it.
        fragment.problemsDialog.dismiss();

        // With page action 1 or 2, positions map to SMS delay, help, help. Otherwise they map to
        // appeal, SMS delay, help. Other positions do nothing more.
        switch (position) {
        case 0:
            if (fragment.pageAction == 2
                || fragment.pageAction == 1) {
                fragment.onSmsDelayClick();
            } else {
                fragment.onAppealClick();
            }

            break;
        case 1:
            if (fragment.pageAction == 2
                || fragment.pageAction == 1) {
                fragment.onHelpClick();
            } else {
                fragment.onSmsDelayClick();
            }

            break;
        case 2:
            fragment.onHelpClick();
            break;
        }
    }
}
