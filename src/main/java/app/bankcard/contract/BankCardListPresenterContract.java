package app.bankcard.contract;

import ui.base.BackActionProvider;

/**
 * Same members as BankCardListPresenter2; BankCardListView takes this type in setCallback.
 */
public interface BankCardListPresenterContract extends BackActionProvider {

    void getData();
}
