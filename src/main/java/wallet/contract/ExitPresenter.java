/*
 * Adds no members of its own; it only fixes LoadingView2's type parameter to ExitView.
 */
package wallet.contract;

import app.loading.LoadingView2;

public interface ExitPresenter extends LoadingView2<ExitView> {

}
