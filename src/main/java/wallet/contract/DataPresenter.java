/*
 * Adds a single getData call to BackActionProvider.
 */
package wallet.contract;

import ui.base.BackActionProvider;

public interface DataPresenter extends BackActionProvider {

    void getData();
}
