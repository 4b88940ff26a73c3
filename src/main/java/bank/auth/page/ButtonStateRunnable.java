/*
 * Recomputes whether the next button can be clicked from four flags on BaseBankCardAuthFragment.
 * It is enabled only when the bank force check, bank check, protocol and phone flags are all true,
 * and disabled otherwise.
 */
package bank.auth.page;

import app.log.Logger2;

class ButtonStateRunnable implements Runnable {
    final BaseBankCardAuthFragment fragment;

    ButtonStateRunnable(BaseBankCardAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Logger2.debug(BaseBankCardAuthFragment.TAG, "isBankCanUse: " + fragment.forceCheckBankFlag + "isCheckBank: " + fragment.checkBankFlag + "isCheckSelectProtocol: " +
                fragment.protocolChecked + "isCheckMobile: " + fragment.checkPhoneFlag);
        // When nextButton is null neither branch runs, so nothing changes.
        if (fragment.forceCheckBankFlag && fragment.checkBankFlag && fragment.protocolChecked && fragment.checkPhoneFlag && fragment.nextButton != null) {
            fragment.nextButton.setButtonClickable(true);
        } else if (fragment.nextButton != null) {
            fragment.nextButton.setButtonClickable(false);
        }
    }
}
