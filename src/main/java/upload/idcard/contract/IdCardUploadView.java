package upload.idcard.contract;

import ui.base.ValueReceiver;

public interface IdCardUploadView<T extends ProtocolCallback> extends ValueReceiver<T> {

    /**
     * 单面识别完成
     * @param success have information or not
     */
    void onRecognized(boolean success);

    /**
     * 隐藏进度条
     */
    void hideProgress();


    /**
     * The fragment shows code as a toast only while it is active.
     */
    void showErrorCode(int code);

    /**
     * 上传失败
     */
    void onUploadFailed(String error);
}
