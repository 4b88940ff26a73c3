/*
 * Adds a single getData call to BackActionProvider.
 */
package wallet.contract;

import ui.base.BackActionProvider;

public interface WithdrawView extends BackActionProvider {

    void getData();
}
