package app.bankcard.contract;

import ui.base.BackActionProvider;

/**
 * Declares unbindCard plus the back action inherited from BackActionProvider.
 */
public interface UnbindCardPresenter extends BackActionProvider {

    void unbindCard();
}
