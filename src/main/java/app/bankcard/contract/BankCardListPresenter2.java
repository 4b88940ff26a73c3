package app.bankcard.contract;

import ui.base.BackActionProvider;

/**
 * Declares the one call, getData, that a card-list view can make on this presenter, beside the
 * inherited back action.
 */
public interface BankCardListPresenter2 extends BackActionProvider {

    void getData();
}
