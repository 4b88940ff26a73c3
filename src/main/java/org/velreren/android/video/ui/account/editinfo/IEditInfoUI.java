package org.velreren.android.video.ui.account.editinfo;

/**
 * A page that edits the avatar or nickname, as its helpers (photo, nickname holders) drive it.
 */
public interface IEditInfoUI {
    void showLoading();

    void dismissLoading();

    void unfreezeSaveButton();

    void onResultNotOK();

    void onUploadSuccess(String iconUrl);

    void onTextChanged(String text);
}
