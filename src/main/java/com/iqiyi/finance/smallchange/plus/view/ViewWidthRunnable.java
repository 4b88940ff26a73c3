/*
 * When run, stores moneyEdit's current width as its original width. Before layout, getWidth()
 * returns 0.
 */
package com.iqiyi.finance.smallchange.plus.view;

class ViewWidthRunnable implements Runnable {
    final RechargeAndWithdrawCommonView view;

    ViewWidthRunnable(RechargeAndWithdrawCommonView commonView) {
        view = commonView;
    }

    @Override
    public void run() {
        view.moneyEdit.setOriginalViewWidth(view.moneyEdit.getWidth());
    }
}
