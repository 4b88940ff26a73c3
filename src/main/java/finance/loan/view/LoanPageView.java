/*
 * Actions the product page asks of its presenter: load the page data, and load the popups.
 */
package finance.loan.view;

import ui.base.BackActionProvider;

public interface LoanPageView extends BackActionProvider {

    void loadPageData(String entryPoint);

    void loadDialogs(String entryPoint);

}
