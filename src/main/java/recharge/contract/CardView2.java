package recharge.contract;

import d.e.c.auth.contract.AuthenticateFragmentView;
import upload.idcard.model.IdCardImage;

/**
 * Card fragment view; its presenter type is CardPresenter.
 */
public interface CardView2 extends AuthenticateFragmentView<CardPresenter> {
    void showIdCardImage(IdCardImage frontImage);

    void showCardNo(String number);
    /**
     * "1" in the first flag hides the SMS dialog, "1" in the second clears its input.
     */
    void handleSmsDialogStatus(String dismissSmsControllerDialog, String clearSmsDialogContent);
}
