/*
 * Backs the bank-card binding step. Its card state lives in verifiedModel, which restoreState
 * fills from the bundle saved under "authenticate_name_data" and applyUpgradeInfo fills from an
 * upgrade-page reply; getFormItems, getCardToken and isValid return empty or false while it is
 * null. flowCode, restored from "v_fc", goes with many tracking events and with the card-bin and
 * submit requests. Many interface methods only report a tracking event through LoanTracker.
 * Network calls go through PlusRequests to callbacks that receive this presenter: the card-bin
 * check, the two submitCard variants and the page "2" upgrade request.
 */
package app.auth.name;

import android.content.Context;
import android.os.Bundle;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.smallchange.plus.model.AuthInfo;
import com.iqiyi.finance.smallchange.plus.model.BankCardInfoModel;
import com.iqiyi.finance.smallchange.plus.model.CardData;
import com.iqiyi.finance.smallchange.plus.model.OpenAccountInfoModel;
import com.iqiyi.finance.smallchange.plus.model.UpgradeInfo;
import com.iqiyi.finance.smallchange.plus.model.VerifiedNameResponseModel;
import com.iqiyi.finance.wrapper.ui.adapter.item.ListItem;
import com.iqiyi.finance.wrapper.ui.adapter.item.SimpleListItem;
import com.velreren.net.adapter.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import app.colors.WalletStringIds;
import app.loan.track.LoanTracker;
import app.ui.text.SpanUtils;
import app.log.Logger2;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import finance.core.business.model.ProtocolItem;
import finance.plus.recharge.request.PlusRequests;
import recharge.contract.CardPresenter;
import recharge.contract.CardView2;
import upload.idcard.model.IdCardImage;
import upload.idcard.model.IdCardOcrResult;
import upload.idcard.model.UploadPayload;

/**
 * 认证绑卡步骤presenter
 */
public class VerifyNamePresenter extends BasePresenter implements CardPresenter {
    static final String TAG = "i";
    private Context context;
    CardView2 view;
    private VerifiedNameResponseModel verifiedModel;
    /**
     * volatile makes a value written on another thread visible to the submit methods, which read
     * its SMS key and trade number; while it is null, both are sent as null.
     */
    volatile AuthInfo authInfo;
    /**
     * Restored from the bundle and returned by getName.
     */
    String flowCode;
    OpenAccountInfoModel openAccountInfo;
    /**
     * Last reply given to applyUpgradeInfo; getCardList builds the protocol list from it.
     */
    private UpgradeInfo upgradeInfo;

    public VerifyNamePresenter(Context context, CardView2 view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Logs ready2 when there is a mobile and at least one card, ready1 when there is a mobile but
     * no cards, and ready0 when there is neither. Cards without a mobile log nothing.
     */
    private void reportReadyState(VerifiedNameResponseModel model){
        if (!BaseCoreUtil.isEmpty(model.reg_mobile) && model.cards != null && model.cards.size() > 0) {
            LoanTracker.trackNewUpdate2Block("lq_new_update_2_ready2", flowCode);
        } else if ((model.cards != null && model.cards.size() != 0) || !BaseCoreUtil.isEmpty(model.reg_mobile)) {
            if ((model.cards == null || model.cards.size() == 0) && !BaseCoreUtil.isEmpty(model.reg_mobile)) {
                LoanTracker.trackNewUpdate2Block("lq_new_update_2_ready1", flowCode);
            }
        } else {
            LoanTracker.trackNewUpdate2Block("lq_new_update_2_ready0", flowCode);
        }
    }

    @Override
    public List<ListItem<?>> getFormItems() {
        if (verifiedModel == null) {
            return new ArrayList<>();
        }
        return buildCardItems(verifiedModel);
    }

    @Override
    public void clearInput() {
        LoanTracker.trackAddBankcard();
    }

    @Override
    public String[] getProtocolNames() {
        String mobileComment = "";
        if (verifiedModel != null && verifiedModel.mobileComment != null) {
            mobileComment = verifiedModel.mobileComment;
        }
        // A null model or null comment is passed on as an empty string.
        return SpanUtils.splitKeyValueDefaultValue(mobileComment);
    }

    @Override
    public void onNextStep() {
        LoanTracker.reportNewUpdate2Box(flowCode, LoanTracker.enterSeat);
    }

    @Override
    public void onBackPressed() {
        LoanTracker.reportNewUpdate2Box(flowCode, LoanTracker.cancelSeat);
    }

    @Override
    public void onRetry() {
        LoanTracker.trackChangeBankcard();
    }

    @Override
    public void loadCardInfo() {
        LoanTracker.trackNewUpdate3ResultAgain(flowCode);
    }

    @Override
    public void onCardSelected() {
        LoanTracker.trackPhoneSign();
    }

    @Override
    public boolean isValid() {
        // True only after a model with at least one card has been restored or applied.
        return verifiedModel != null && verifiedModel.cards != null && verifiedModel.cards.size() > 0;
    }

    public void trackFlow() {
        LoanTracker.trackNewUpdate2Next(flowCode);
    }

    @Override
    public void selectCard(String key) {
        LoanTracker.trackNewUpdate2Result(key);
    }

    @Override
    public void showLoading() {
        LoanTracker.trackNewUpdate2BoxResult(flowCode);
    }

    @Override
    public void dismissLoading() {
        LoanTracker.trackBankSign();
    }

    /**
     * Sends a card-bin check for cardId with flowCode to SupportBankCardCallback; an empty id
     * sends nothing.
     */
    @Override
    public void showToast(String cardId) {
        if (BaseCoreUtil.isEmpty(cardId)) {
            return;
        }
        Logger2.log(TAG, "checkSupportBankCard: " + cardId);
        PlusRequests.getCardBinRequest(cardId, flowCode)
                .sendRequest(new SupportBankCardCallback(
                        this));

    }

    /**
     * Maps a card-bin response to an upload payload. Only code "SUC00000" counts as success, and
     * the error flag passed on is its negation. Without data the card fields are null.
     */
    UploadPayload toBankCardData(FinanceBaseResponse<BankCardInfoModel>ayRequest) {
        String name = ayRequest.data == null ? null : ayRequest.data.bankCode;
        String title = ayRequest.data == null ? null : ayRequest.data.bankName;
        String tip = ayRequest.data == null ? null : ayRequest.data.tip;
        String cardFaceImg = ayRequest.data == null ? null : ayRequest.data.iconLink;
        boolean isSuccess = "SUC00000".equals(ayRequest.code);
        String desc = ayRequest.msg;
        return new UploadPayload(name, title, cardFaceImg, tip, !isSuccess, desc);
    }

    @Override
    public void restoreState(Bundle saveData) {
        if (saveData == null) {
            return;
        }
        verifiedModel = saveData.getParcelable("authenticate_name_data");
        // A null bundle changes nothing. A bundle without a model sets verifiedModel to null and
        // leaves flowCode unchanged.
        if (verifiedModel == null) {
            return;
        }
        // flowCode is restored first, so reportReadyState below logs with the restored value.
        this.flowCode = saveData.getString("v_fc");
        reportReadyState(verifiedModel);
        // Shows the model's content, then the first available card, or the mobile-only result when
        // the model has no cards.
        view.showCardNo(verifiedModel.content);
        view.showItem(buildCardResult(verifiedModel));
    }

    @Override
    public void submitCard(String partnerCode, String valid, String
            token, IdCardOcrResult<CardData> infoModel) {
        trackFlow();
        // Partner code "2" also reports an SMS retrieval event.
        if ("2".equals(partnerCode)) {
            LoanTracker.trackRetrieveSms(flowCode);
        }
        String cardId = null;
        String realCardId = null;
        String realName = infoModel != null ? infoModel.name : null;
        // Only a payload supplies the card id, and an empty one is sent as null.
        if (infoModel != null && infoModel.payload != null) {
            cardId = infoModel.payload.card_id;
            realCardId = !BaseCoreUtil.isEmpty(cardId) ? infoModel.payload.card_id : null;
            // With a payload, the name becomes payload.bank_code only when it and birth are
            // non-empty and it differs from name; otherwise it is null. Name "A" with bank code
            // "B" gives "B", and bank code "A" gives null.
            realName = !BaseCoreUtil.isEmpty(infoModel.payload.bank_code) && !BaseCoreUtil.isEmpty(infoModel.birth) && !infoModel.name.equals(infoModel.payload.bank_code) ? infoModel.payload.bank_code : null;
        }
        String sms_key = null;
        String sms_no = null;
        // Here the SMS values are passed as stored, empty ones included.
        if (authInfo != null) {
            sms_key = authInfo.sms_key;
            sms_no = authInfo.sms_trade_no;
        }
        // The loading tip is shown before the request goes out; AuthInfoCallback2 also gets
        // partnerCode.
        view.showStepIndex(WalletStringIds.f_c_loading_tips_one);
        PlusRequests.getPromoteRequest(flowCode, partnerCode, realCardId, valid, token, realName, sms_key, sms_no)
                .sendRequest(new AuthInfoCallback2(this, partnerCode));
    }


    /**
     * 提交卡信息
     */
    @Override
    public void submitCard(String mobile, String token, IdCardOcrResult<CardData> infoModel, String realName) {
        // infoModel must be non-null. Without a payload, the bank code falls back to name, the
        // bank name to gender and the card id to null.
        String cardId = infoModel.payload != null ? infoModel.payload.card_id : null;
        String bankCode = infoModel.payload != null ? infoModel.payload.bank_code : infoModel.name;
        String bankName = infoModel.payload != null ? infoModel.payload.bank_name : infoModel.gender;
        String sms_key = null;
        // An empty SMS key or trade number is sent as null, unlike in the other submitCard.
        if (authInfo != null && !BaseCoreUtil.isEmpty(authInfo.sms_key)) {
            sms_key = authInfo.sms_key;
        }
        String sms_no = null;
        if (authInfo != null && !BaseCoreUtil.isEmpty(authInfo.sms_trade_no)) {
            sms_no = authInfo.sms_trade_no;
        }
        // The bank name fills the request's cert id argument and the card id fills its remark
        // argument.
        String certId = bankName;
        String cardIdRemark = cardId;
        HttpRequest<FinanceBaseResponse<OpenAccountInfoModel>> request = PlusRequests.getVerifySmsRequest(flowCode, cardIdRemark, mobile, certId, token, bankCode, sms_key, sms_no, realName);
        view.showStepIndex(WalletStringIds.f_c_loading_tips_one);
        request.sendRequest(new OpenAccountCallback2(this));
    }

    @Override
    public String getCardToken() {
        // Returns the model's go-back comment, or an empty string when there is no model.
        return verifiedModel == null ? "" : verifiedModel.goBackComment;
    }

    // 请求升级页面信息
    @Override
    public void showNameError(String errorPageStep) {
        // Asks for upgrade page "2" with the given step as status; NameAuthPresenter uses page
        // "1".
        super.requestUpgradeInfo("2", errorPageStep, new UpgradeInfoCallback2(this));
    }

    /**
     * Available cards ("1") come first, then one blank entry whose valid flag is true, then the
     * unavailable cards, each group in input order. Unavailable A followed by available B gives
     * [B, blank, A]. No cards gives an empty list without the blank entry.
     */
    private List<ListItem<?>> buildCardItems(VerifiedNameResponseModel response) {
        List<CardData> cardDataList = response.cards;
        List<ListItem<?>> list = new ArrayList<>();
        if (cardDataList == null || cardDataList.size() <= 0) {
            return list;
        }

        List<ListItem<?>> invalideCards = new ArrayList<>();
        List<ListItem<?>> validCards = new ArrayList<>();
        for (CardData item : cardDataList) {
            if ("1".equals(item.available)) {
                IdCardOcrResult<CardData> result = new IdCardOcrResult<>(item.card_id, item.bank_code, item.bank_name, item.bank_icon, item.mobile, item.tip, item.available, item.card_num_last, item.card_num_last, item);
                validCards.add(new SimpleListItem<IdCardOcrResult<CardData>>(result, 258));
            } else {
                IdCardOcrResult<CardData> result = new IdCardOcrResult<>(item.card_id, item.bank_code, item.bank_name, item.bank_icon, item.mobile, item.tip, item.available, item.card_num_last, item.card_num_last, item);
                invalideCards.add(new SimpleListItem<IdCardOcrResult<CardData>>(result, 258));
            }

        }
        list.addAll(validCards);
        IdCardOcrResult<CardData> disable = new IdCardOcrResult<>();
        disable.valid = true;
        list.add(new SimpleListItem<IdCardOcrResult<CardData>>(disable, 258));
        list.addAll(invalideCards);
        return list;
    }

    /**
     * With cards, wraps the first available one and returns null when none is available. Without
     * cards, returns a blank result that carries the registered mobile as address, mobileComment
     * as imageUrl and goBackComment as imageDesc.
     */
    private IdCardImage buildCardResult(VerifiedNameResponseModel response) {
        List<CardData> cards = response.cards;
        if (cards != null && cards.size() > 0) {
            for (CardData item : cards) {
                if ("1".equals(item.available)) {
                    IdCardOcrResult<CardData> result = new IdCardOcrResult<>(item.card_id, item.bank_code, item.bank_name, item.bank_icon, item.mobile, item.tip, item.available, item.card_num_last, item.card_num_last, item);
                    return new IdCardImage(null, null, result);
                }
            }
            return null;
        } else {
            IdCardOcrResult<CardData> result = new IdCardOcrResult<>();
            IdCardImage idCardImage = new IdCardImage(null, null, result);
            idCardImage.getOcrResult().address = response.reg_mobile;
            idCardImage.imageUrl = response.mobileComment;
            idCardImage.imageDesc = response.goBackComment;
            return idCardImage;
        }
    }

    /**
     * Keeps result for getCardList and creates verifiedModel when it is missing, so the getters
     * that read it work after this call. The content is shown before the other fields are copied.
     */
    IdCardImage applyUpgradeInfo(UpgradeInfo result) {
        upgradeInfo = result;
        if (verifiedModel == null) {
            verifiedModel = new VerifiedNameResponseModel();
        }
        verifiedModel.content = result.content;
        view.showCardNo(verifiedModel.content);
        verifiedModel.title = result.title;
        verifiedModel.reg_mobile = result.reg_mobile;

        verifiedModel.mobileComment = result.mobileComment;
        verifiedModel.supportBankComment = upgradeInfo.supportBankComment;
        verifiedModel.goBackComment = upgradeInfo.goBackComment;
        verifiedModel.goBackIcon = upgradeInfo.goBackIcon;
        verifiedModel.cards = result.cards;
        reportReadyState(verifiedModel);
        // May return null when cards exist but none is available.
        return buildCardResult(verifiedModel);
    }

    @Override
    public String[] getCardNames() {
        // A missing model gives an empty string to the splitter.
        return SpanUtils.splitKeyValueDefaultValue(verifiedModel == null ? "" : verifiedModel.supportBankComment);
    }

    @Override
    public String getIdCard() {
        if (authInfo != null) {
            return authInfo.forwardOcrComment;
        }
        return "";
    }

    @Override
    public String getName() {
        return flowCode;
    }

    @Override
    public OpenAccountInfoModel getOpenAccountInfo() {
        return openAccountInfo;
    }

    @Override
    public List<ProtocolItem> getCardList() {
        // Converts protocolMap to key/value ProtocolItems in the same order; without upgrade info
        // or a map, the result is an empty list.
        if (upgradeInfo != null && upgradeInfo.protocolMap != null) {
            List<UpgradeInfo.MapList> protocolItems = upgradeInfo.protocolMap;
            if (protocolItems == null) {
                return null;
            }

            List<ProtocolItem> items = new ArrayList<>(protocolItems.size());
            for (UpgradeInfo.MapList item : protocolItems) {
                items.add(new ProtocolItem(item.key, item.value));
            }
            return items;

        }
        return new ArrayList<>();

    }
}
