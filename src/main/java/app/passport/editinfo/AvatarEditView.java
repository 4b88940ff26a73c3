/*
 * Callbacks the avatar editor uses to drive its page: loading indicator, messages, nickname
 * updates, name errors and cancelled picks or crops.
 */
package app.passport.editinfo;

public interface AvatarEditView {
    void dismissLoading();

    void onNameError(String msg);

    void onNicknameChanged(String nick);

    void showMessage(String msg);

    void showLoading();

    void onPickCancelled();

    void onCropCancelled();
}
