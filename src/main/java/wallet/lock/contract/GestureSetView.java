/*
 * Page the gesture-setting presenter drives: it shows messages by resource id and can close
 * itself.
 */
package wallet.lock.contract;

import app.ui.base.BaseView;

public interface GestureSetView extends BaseView<GesturePresenter> {
    /**
     * 显示信息
     */
    void showToast(final int message);

    /**
     * 完成页面
     */
    void finishPage();
}
