/*
 * Implements the face-auth presenter by turning each view action into a single PlusRequests call.
 * Each reply goes to a callback that holds this presenter and writes to its view field. The
 * presenter keeps no state besides the view, so each request and its callback act independently of
 * the others.
 */
package app.auth.name;

import finance.plus.recharge.request.PlusRequests;
import recharge.contract.FaceAuthPresenter;
import recharge.contract.FaceAuthView;

public class PlusPresenter2 implements FaceAuthPresenter {
    /**
     * The callbacks in this package read this field directly rather than through an accessor.
     */
    FaceAuthView view;

    public PlusPresenter2(FaceAuthView view) {
        this.view = view;
    }

    @Override
    public void uploadFace(String str, int i, String str2) {
        PlusRequests.getUploadPhotoRequest(str, i, str2).sendRequest(new ResultCallback(this));
    }

    @Override
    public void onProtocolClick(String str, String str2) {
        PlusRequests.getAccountOpenOrPromptRequest(str, str2).sendRequest(new OpenAccountCallback3(this));
    }

    @Override
    public void verifyFace(String str, String str2) {
        PlusRequests.getOcrPageInfoRequest(str, str2).sendRequest(new OcrDescCallback(this));
    }

    @Override
    public void retry() {
        PlusRequests.getBindCardRequest().sendRequest(new JsonCallback(this));
    }
}
