/*
 * View contract for a step-based upload page that receives an AuthenticateView through
 * ValueReceiver, covering the title, back, steps, image item, upload result, messages, enabled
 * state and loading.
 */
package d.e.c.auth.contract;

import ui.base.ValueReceiver;
import upload.idcard.model.IdCardImage;
import upload.idcard.model.UploadPayload;

public interface AuthenticateFragmentView<T extends AuthenticateView> extends ValueReceiver<T> {
    // 显示标题
    void showTitle();

    // 显示返回按钮
    void showBack();

    // 设置步数
    void setStep(int step);

    void showItem(IdCardImage idCardImage);

    void showResult(UploadPayload uploadPayload);

    // 显示步骤
    void showStepIndex(int step);

    // 显示信息
    void showMessage(String tips);

    // 显示双行提示信息
    void showMessagePair(String tips1,String tips2);

    void setEnabled(boolean enabled);

    void dismissLoading3();

    void onBack();

    void refresh();
}
