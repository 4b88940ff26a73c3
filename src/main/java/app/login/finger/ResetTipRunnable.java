/*
 * Clears FingerPromptDialog's status line and restores the neutral colour; it is posted 300 ms
 * after a state-2 message.
 */
package app.login.finger;

import app.util.CommonUtils2;

class ResetTipRunnable implements Runnable {
    final FingerPromptDialog owner;

    ResetTipRunnable(FingerPromptDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Skipped once the fragment is no longer added, since the dialog may close during the
        // delay.
        if (!owner.isAdded()) return;
        owner.stateText.setTextColor(CommonUtils2.parseColor(owner.uiBean.textColorLevel2));
        owner.stateText.setText("");
    }
}
