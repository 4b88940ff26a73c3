/*
 * Adds a closePage call to BackActionProvider.
 */
package wallet.contract;

import ui.base.BackActionProvider;

public interface ExitView extends BackActionProvider {

    void closePage();
}
