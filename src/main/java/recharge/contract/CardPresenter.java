/*
 * Presenter contract for a card step built on AuthenticateView. It loads and selects cards,
 * exposes the card token and open-account info, and submits a card in one of two forms, each
 * carrying an IdCardOcrResult.
 */
package recharge.contract;

import com.iqiyi.finance.smallchange.plus.model.CardData;
import com.iqiyi.finance.smallchange.plus.model.OpenAccountInfoModel;

import d.e.c.auth.contract.AuthenticateView;
import upload.idcard.model.IdCardOcrResult;

public interface CardPresenter extends AuthenticateView {
    void loadCardInfo();
    void selectCard(String cardId);
    String getCardToken();
    OpenAccountInfoModel getOpenAccountInfo();
    void submitCard(String cardId, String phone, String vfc, IdCardOcrResult<CardData> ocrInfo);
    void submitCard(String bankCard, String cardNumHash, IdCardOcrResult<CardData> ocrInfo,
                              String submitTag);
}
