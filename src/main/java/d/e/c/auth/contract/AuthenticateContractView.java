/*
 * View contract for the ID verification page that receives a state view T through ValueReceiver;
 * AuthenticateBaseFragment implements it for model display, dialogs, loading and input focus.
 */
package d.e.c.auth.contract;

import ui.base.ValueReceiver;
import upload.idcard.model.AuthenticateModel;

public interface AuthenticateContractView<T extends AuthenticateStateView> extends ValueReceiver<T> {
    // 提示
    void showMessage(int what, String tips);

    void setCallback(AuthenticateModel authenticateModel);

    // 弹窗
    void showAuthenticateDialog(String tittle, String describe);

    void setName(String tips);

    void dismissLoading2();

    void showDialogMessage(String tips1, String tips2);

    void onInputChanged();

    void clearName();

    void clearIdCard();

    void dismissDialog();

    // 刷新
    void refresh();

}
