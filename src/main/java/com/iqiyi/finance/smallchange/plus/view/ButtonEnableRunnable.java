/*
 * When run, re-enables the bank view's next button, reaching it through the submit listener that
 * posted it; a null button is skipped.
 */
package com.iqiyi.finance.smallchange.plus.view;

class ButtonEnableRunnable implements Runnable {
    final SubmitClickListener host;

    ButtonEnableRunnable(SubmitClickListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.view.nextButton != null) {
            host.view.nextButton.setButtonClickable(true);
        }
    }
}
