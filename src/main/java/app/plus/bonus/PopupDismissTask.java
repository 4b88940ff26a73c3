/*
 * Runnable that dismisses the fragment's tipPopup if one is set and otherwise does nothing.
 */
package app.plus.bonus;

class PopupDismissTask implements Runnable {

    final OldCustomerInterestFragment fragment;

    PopupDismissTask(OldCustomerInterestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.tipPopup != null) {
            fragment.tipPopup.dismiss();
        }
    }

}
