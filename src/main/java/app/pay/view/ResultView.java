/*
 * BackActionProvider with one onVerified call, used as BalancePresenter's view type.
 */
package app.pay.view;

import ui.base.BackActionProvider;

public interface ResultView extends BackActionProvider {

    void onVerified();
}
