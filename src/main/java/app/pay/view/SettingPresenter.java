/*
 * Settings screen contract built on BaseView typed with SettingView.
 */
package app.pay.view;

import com.iqiyi.finance.security.pay.models.WSecuritySettingModel;

import app.ui.base.BaseView;

public interface SettingPresenter extends BaseView<SettingView> {

    void setMode(int mode);

    void showSettings(WSecuritySettingModel model);

    @Override
    void showError(String msg);

    void showColoredMessage(String message, int color);

    void onNext();

    void onBack();

    void clearInput();
}
