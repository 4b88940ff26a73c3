/*
 * BackActionProvider that adds a single getData call and serves as BankCardVerifyPresenter's view
 * type.
 */
package app.pay.view;

import ui.base.BackActionProvider;

public interface DataView extends BackActionProvider {

    void getData();
}
