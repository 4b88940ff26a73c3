/*
 * Adds nothing to BackActionProvider and serves as PassportVerifyPresenter's view type parameter.
 */
package app.pay.view;

import ui.base.BackActionProvider;

public interface EmptyView2 extends BackActionProvider {
}
