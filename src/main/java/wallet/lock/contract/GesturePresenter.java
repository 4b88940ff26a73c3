/*
 * Contract for the page that sets a new gesture password, with back handling inherited.
 */
package wallet.lock.contract;

import ui.base.BackActionProvider;

public interface GesturePresenter extends BackActionProvider {
    /**
     * 设置手势 密码
     */
    void setGesture(String gesturePassword);

    void onPageShow(String pageFc);
}
