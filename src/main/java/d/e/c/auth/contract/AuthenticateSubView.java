/*
 * Sub-view contract that adds an attach callback to BackActionProvider.
 */
package d.e.c.auth.contract;

import ui.base.BackActionProvider;

public interface AuthenticateSubView extends BackActionProvider {
    // attach
    void onAttach();
}
