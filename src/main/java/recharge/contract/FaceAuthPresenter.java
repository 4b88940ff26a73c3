/*
 * Presenter contract for face checks: upload an image with its confidence and threshold, verify
 * it, or retry.
 */
package recharge.contract;

import upload.idcard.contract.ProtocolCallback;

public interface FaceAuthPresenter extends ProtocolCallback {
    void uploadFace(String bestImage, int confidence, String threshold);
    void verifyFace(String vfc, String idCardHash);
    void retry();
}
