/*
 * Posted by KeyboardLayoutListener2 after it resizes the placeholder. When it runs it scrolls the
 * form to the bottom and gives focus back to whichever input, name or card, holds it.
 */
package bank.auth.page;

import android.view.View;

class FocusScrollRunnable implements Runnable {
    final KeyboardLayoutListener2 owner;

    FocusScrollRunnable(KeyboardLayoutListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.fragment.nameInputView.hasFocus()) {
            owner.fragment.scrollView.fullScroll(View.FOCUS_DOWN);
            owner.fragment.nameInputView.focusInput();
        } else if (owner.fragment.cardInputView.hasFocus()) {
            owner.fragment.scrollView.fullScroll(View.FOCUS_DOWN);
            owner.fragment.cardInputView.focusInput();
        }
    }
}
