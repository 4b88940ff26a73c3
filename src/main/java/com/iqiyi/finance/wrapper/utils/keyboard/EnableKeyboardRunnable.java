/*
 * Re-enables the EditText held by the dismiss listener; it is posted with a delay after the
 * keyboard popup closes.
 */
package com.iqiyi.finance.wrapper.utils.keyboard;

class EnableKeyboardRunnable implements Runnable {
    final PopupDismissListener dismissListener;

    EnableKeyboardRunnable(PopupDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void run() {
        dismissListener.editText.setEnabled(true);
    }
}
