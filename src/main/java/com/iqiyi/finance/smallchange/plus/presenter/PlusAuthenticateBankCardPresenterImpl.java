/*
 * Presenter for the bank-card step of an authentication or upgrade flow. Page data comes either
 * from a launch Bundle (setPageBundle) or from an upgrade-info request (getUpgradeInfo), and in
 * both cases it lands in nameResponse, whose card list is turned into view models for the view.
 * The field vfc is assigned only in setPageBundle and is attached to every request and most
 * pingbacks. authInfo is saved by a successful SMS send with auth_status 1 and supplies sms_key
 * and sms_trade_no to later sendSmsCode and openAccount calls. So setPageBundle should run first,
 * and sendSmsCode should run before openAccount for those SMS fields to be filled. Server success
 * is recognised by the code "SUC00000" throughout.
 */
package com.iqiyi.finance.smallchange.plus.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.commonbusiness.authentication.viewmodel.BankCardInfoViewModel;
import com.iqiyi.commonbusiness.authentication.viewmodel.BankRelateInfoViewModel;
import com.iqiyi.commonbusiness.authentication.viewmodel.BankSupportViewModel;
import com.iqiyi.commonbusiness.util.TextViewUtil;
import com.iqiyi.commonbusiness.viewmodel.ProtocolViewModel;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.contracts.PAuthenticateBankCardContract;
import com.iqiyi.finance.smallchange.plus.model.AuthInfo;
import com.iqiyi.finance.smallchange.plus.model.BankCardInfoModel;
import com.iqiyi.finance.smallchange.plus.model.CardData;
import com.iqiyi.finance.smallchange.plus.model.OpenAccountInfoModel;
import com.iqiyi.finance.smallchange.plus.model.UpgradeInfo;
import com.iqiyi.finance.smallchange.plus.model.VerifiedNameResponseModel;
import com.iqiyi.finance.smallchange.plus.pingback.PlusPingbackHelper;
import com.iqiyi.finance.smallchange.plus.request.WPlusRequestBuilder;
import com.iqiyi.finance.wrapper.ui.adapter.inter.ListItemModel;
import com.iqiyi.finance.wrapper.ui.adapter.inter.TypeViewModel;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the view contract's presenter and reuses the inherited upgrade-info request from
 * PlusAuthenticatePresenter.
 */
public class PlusAuthenticateBankCardPresenterImpl extends PlusAuthenticatePresenter implements PAuthenticateBankCardContract.PAuthenticateBankCardPresenter {

    private static final String TAG = PlusAuthenticateBankCardPresenterImpl.class.getSimpleName();
    /**
     * Read from the bundle key "v_fc" in setPageBundle. It is passed to WPlusRequestBuilder and
     * PlusPingbackHelper calls, and has no value until that assignment.
     */
    @NonNull
    private String vfc;

    @NonNull
    private Context context;
    @NonNull
    private PAuthenticateBankCardContract.PAuthenticateBankCardView view;
    /**
     * Written from the SMS-send network callback and read when the next sendSmsCode or openAccount
     * builds its request, hence volatile.
     */
    @Nullable
    private volatile AuthInfo authInfo;
    /**
     * Page model shared by every getter and list builder. It is filled from the bundle parcelable,
     * or created or overwritten field by field in applyUpgradeInfo.
     */
    @NonNull
    private VerifiedNameResponseModel nameResponse;
    /**
     * Data from the last successful openAccount response, handed out unchanged by
     * getUploadCardIdModel.
     */
    @Nullable
    private OpenAccountInfoModel openAccountInfo;
    /**
     * Kept only so getRichList can read its protocolMap; it stays null on the bundle-only path.
     */
    @Nullable
    private UpgradeInfo upgradeInfo;

    public PlusAuthenticateBankCardPresenterImpl(@NonNull Context context, @NonNull PAuthenticateBankCardContract.PAuthenticateBankCardView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getUpgradeInfo(String vfc) {
        // The literal "2" is the first argument to the inherited request. The vfc parameter is
        // only forwarded and does not update the field of the same name.
        super.getUpgradeInfo("2", vfc, new INetworkCallback<UpgradeInfo>() {

            @Override
            public void onResponse(UpgradeInfo response) {
                handleUpgradeInfo(response);
            }

            // The loading view is dismissed on every outcome. A success code updates the page, a
            // non-success code only shows a toast and keeps the current page, and a null body
            // marks the page as failed as well.
            public void handleUpgradeInfo(UpgradeInfo info) {
                view.dismissLoadingView();
                if(info != null) {
                    if(info.code.equals("SUC00000"))
                        view.updatePage(applyUpgradeInfo(info));
                    else
                        view.showToast(R.string.p_try_again);
                } else {
                    view.updatePageError();
                    view.showToast(R.string.p_try_again);
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                view.dismissLoadingView();
                view.updatePageError();
                view.showToast(R.string.p_try_again);
            }
        });
    }

    /**
     * Chooses one of three page-show events from whether a registered mobile and any cards exist.
     * With mobile plus cards it sends ready2, with neither it sends ready0, and with mobile only
     * it sends ready1. Cards without a mobile match no branch and send nothing.
     */
    private void sendUpgradeStatePingback(VerifiedNameResponseModel model) {
        if(!BaseCoreUtil.isEmpty(model.reg_mobile) && model.cards != null && model.cards.size() > 0) {
            PlusPingbackHelper.showUpgradePage2("lq_new_update_2_ready2", vfc);
        } else if((model.cards == null || model.cards.size() == 0) && BaseCoreUtil.isEmpty(model.reg_mobile)) {
            PlusPingbackHelper.showUpgradePage2("lq_new_update_2_ready0", vfc);
        } else if((model.cards == null || model.cards.size() == 0) && !BaseCoreUtil.isEmpty(model.reg_mobile)) {
            PlusPingbackHelper.showUpgradePage2("lq_new_update_2_ready1", vfc);
        }
    }

    /**
     * Copies the response into nameResponse so that later getters and list builders read one model
     * whichever path loaded the page. It then fires the state pingback and returns the single-card
     * view model for updatePage.
     */
    private BankCardInfoViewModel applyUpgradeInfo(UpgradeInfo upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
        // nameResponse is otherwise set only from the bundle, so this path may have to create it
        // before copying fields.
        if(nameResponse == null) {
            nameResponse = new VerifiedNameResponseModel();
        }
        nameResponse.content = upgradeInfo.content;
        // The step view is shown as soon as content is copied, before the remaining fields and the
        // pingback.
        this.view.showStepView(nameResponse.content);
        nameResponse.title = upgradeInfo.title;
        nameResponse.reg_mobile = upgradeInfo.reg_mobile;
        nameResponse.mobileComment = upgradeInfo.mobileComment;
        nameResponse.supportBankComment = this.upgradeInfo.supportBankComment;
        nameResponse.goBackComment = this.upgradeInfo.goBackComment;
        nameResponse.goBackIcon = this.upgradeInfo.goBackIcon;
        nameResponse.cards = upgradeInfo.cards;
        sendUpgradeStatePingback(nameResponse);
        return buildBankCardInfo(nameResponse);
    }

    @Override
    public void checkSupportBankCard(String bankCode) {
        // A null or empty bank code sends no request and leaves the view state unchanged.
        if (!BaseCoreUtil.isEmpty(bankCode)) {
            DbLog.d(TAG, "checkSupportBankCard: " + bankCode);
            HttpRequest<FinanceBaseResponse<BankCardInfoModel>> request = WPlusRequestBuilder.getBankCardInfo(bankCode, vfc);
            INetworkCallback<FinanceBaseResponse<BankCardInfoModel>> iNetworkCallback = new INetworkCallback<FinanceBaseResponse<BankCardInfoModel>>() {

                @Override
                public void onResponse(FinanceBaseResponse<BankCardInfoModel> response) {
                    handleBankCardResponse(response);
                }

                public void handleBankCardResponse(FinanceBaseResponse<BankCardInfoModel> responseData) {
                    // On failure with a body, the view still gets a relate-info model carrying the
                    // server message and an error flag, so it can explain why the card was
                    // rejected. A network error only disables the button.
                    if (responseData != null && "SUC00000".equals(responseData.code)) {
                        view.setBankCodeCanUseEnable(true);
                        view.setBankSupportViewModel(toRelateInfoViewModel(responseData));
                        DbLog.d(TAG, "check Support Bank Card success");
                    } else {
                        view.setBankCodeCanUseEnable(false);
                        if (responseData != null)
                            view.setBankSupportViewModel(toRelateInfoViewModel(responseData));
                        DbLog.d(TAG, "check Support Bank Card fail");
                    }
                }

                @Override
                public void onErrorResponse(Exception error) {
                    view.setBankCodeCanUseEnable(false);
                    DbLog.d(TAG, "check Support Bank Card fail");
                }
            };
            request.sendRequest(iNetworkCallback);
        }
    }

    /**
     * Every bank field becomes null when data is absent. The fifth argument is true exactly when
     * the code is not "SUC00000", for example false for a success response and true for any error
     * code.
     */
    private BankRelateInfoViewModel toRelateInfoViewModel(FinanceBaseResponse<BankCardInfoModel> responseData) {
        return new BankRelateInfoViewModel(
                responseData.data == null ? null : responseData.data.bankCode,
                responseData.data == null ? null : responseData.data.bankName,
                responseData.data == null ? null : responseData.data.iconLink,
                responseData.data == null ? null : responseData.data.tip,
                !"SUC00000".equals(responseData.code),
                responseData.msg
        );
    }

    /**
     * 认证流程开始
     *
     * @param bundle 绑卡页面跳转需要携带的bundle对象
     */
    @Override
    public void setPageBundle(Bundle bundle) {
        // A null bundle, or one without the "authenticate_name_data" parcelable, leaves every
        // field untouched, including vfc.
        if (bundle != null) {
            nameResponse = bundle.getParcelable("authenticate_name_data");
            if (nameResponse != null) {
                sendUpgradeStatePingback(nameResponse);
                view.showStepView(nameResponse.content);
                // Pre-selects the first available existing card, or an empty card carrying the
                // registered mobile when there are no cards (see buildBankCardInfo).
                view.setUserExistBankCardInfo(buildBankCardInfo(nameResponse));
                vfc = bundle.getString("v_fc");
            }
        }
    }

    @Override
    public void sendSmsCode(final String type, String bankCardCvv2Code, String expiredDate, BankSupportViewModel<CardData> bankCardModel) {
        // The next-click pingback fires on every send. A type of "2" also records a resend click.
        pingBackOnNextClick();
        if("2".equals(type))
            PlusPingbackHelper.clickUpgradeResendSms(vfc);
        String card_id = null;
        String bank_code = null;
        String sms_key = null;
        String sms_trade_no = null;
        // For an existing card, card_id is taken when non-empty. bank_code is sent only when the
        // original card has a bank code, the view model has an icon and its bank code differs from
        // the original's. Otherwise bank_code stays null.
        if (bankCardModel != null && bankCardModel.originData != null) {
            if(!BaseCoreUtil.isEmpty(bankCardModel.originData.card_id))
                card_id = bankCardModel.originData.card_id;
            if(!BaseCoreUtil.isEmpty(bankCardModel.originData.bank_code) && !BaseCoreUtil.isEmpty(bankCardModel.bank_icon)
                    && !bankCardModel.bank_code.equals(bankCardModel.originData.bank_code))
                bank_code = bankCardModel.originData.bank_code;
        } else
            bank_code = bankCardModel.bank_code;
        // Keys from the previous successful send are reused, so a resend carries the earlier
        // session's sms_key and sms_trade_no.
        if(authInfo != null) {
            sms_key = authInfo.sms_key;
            sms_trade_no = authInfo.sms_trade_no;
        }
        view.showProgressLoading(R.string.f_c_loading_tips_one);
        HttpRequest<AuthInfo> request = WPlusRequestBuilder.sendSmsCode(vfc, type, card_id, bankCardCvv2Code, expiredDate, bank_code, sms_key, sms_trade_no);
        request.sendRequest(new INetworkCallback<AuthInfo>() {
            @Override
            public void onResponse(AuthInfo response) {
                handleAuthInfo(response);
            }

            public void handleAuthInfo(AuthInfo info) {
                // Status 1 stores the auth info, and only a first send (type "1") opens the SMS
                // dialog; a resend just refreshes the keys. Status 2 shows the edit-error dialog
                // with the failing item. Other statuses change nothing but the loading view.
                if(info != null && info.code.equals("SUC00000")) {
                    switch (info.auth_status) {
                        case 1:
                            authInfo = info;
                            if("1".equals(type)) {
                                view.showSmsControllerDialog();
                            }
                            break;
                        case 2:
                            view.showBankCardEditContentErrorDialog(info.description, info.errorItem);
                            break;
                    }
                } else if (info != null) {
                    view.showToast(info.msg);
                }
                // Reached for every response, including null, so the progress loading view is
                // always closed.
                view.dismissProgressLoading();
            }

            @Override
            public void onErrorResponse(Exception error) {
                view.dismissProgressLoading();
                view.showToast(R.string.p_have_no_service);
            }
        });
    }


    @Override
    public void openAccount(String name, final String idCard, final BankSupportViewModel<CardData> bankCardModel, String smsCode) {
        String card_id = null;
        String bank_code = null;
        String bank_name = null;
        // With originData the request uses that existing card's id, code and name. Without it
        // card_id stays null and code and name come from the view model itself.
        if (bankCardModel.originData != null) {
            card_id = bankCardModel.originData.card_id;
            bank_code = bankCardModel.originData.bank_code;
            bank_name = bankCardModel.originData.bank_name;
        } else {
            bank_code = bankCardModel.bank_code;
            bank_name = bankCardModel.bank_name;
        }
        String sms_key = null;
        String sms_trade_no = null;
        // Empty keys are treated like missing ones and sent as null.
        if (authInfo != null) {
            if (!BaseCoreUtil.isEmpty(authInfo.sms_key))
                sms_key = authInfo.sms_key;
            if (!BaseCoreUtil.isEmpty(authInfo.sms_trade_no))
                sms_trade_no = authInfo.sms_trade_no;
        }
        HttpRequest<FinanceBaseResponse<OpenAccountInfoModel>> request = WPlusRequestBuilder.openSmsAccount(vfc, card_id, name, bank_name, idCard, bank_code, sms_key, sms_trade_no, smsCode);
        view.showProgressLoading(R.string.f_c_loading_tips_one);
        request.sendRequest(new INetworkCallback<FinanceBaseResponse<OpenAccountInfoModel>>() {
            @Override
            public void onResponse(FinanceBaseResponse<OpenAccountInfoModel> response) {
                handleOpenAccountResponse(response);
            }

            public void handleOpenAccountResponse(FinanceBaseResponse<OpenAccountInfoModel> responseData) {
                view.dismissProgressLoading();
                // The fold and wipe flags are applied before the code check, so a failed
                // verification can also fold the dialog or clear the typed code.
                if (responseData != null)
                    view.handleSmsDialogStatus(responseData.is_window_fold, responseData.is_wipe_input);
                if (responseData != null && responseData.code.equals("SUC00000")) {
                    view.showOpenAccountSuccessResult();
                    PlusPingbackHelper.clickVerifySmsSuccess("2", vfc);
                    // Stored only on success, so getUploadCardIdModel returns the last successful
                    // result or null.
                    openAccountInfo = responseData.data;
                } else {
                    if (responseData != null)
                        view.showToast(responseData.msg);
                    else
                        view.showToast(R.string.p_try_again);
                    PlusPingbackHelper.clickVerifySmsFailure(vfc);
                    DbLog.d(TAG, "response: fail");
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                view.dismissProgressLoading();
                PlusPingbackHelper.clickVerifySmsFailure(vfc);
                view.showToast(R.string.p_have_no_service);
            }
        });
    }

    @Override
    public List<TypeViewModel<?>> getSupportExistBankCardList() {
        // Returns a fresh empty list before any page data is loaded.
        return nameResponse == null ? new ArrayList<TypeViewModel<?>>() : buildSupportBankList(nameResponse);
    }

    @Override
    public boolean hasExistSupportBankCard() {
        // Counts every card, available or not, so a list of only unavailable cards still returns
        // true.
        if (nameResponse == null || nameResponse.cards == null || nameResponse.cards.size() <= 0) {
            return false;
        }
        return true;
    }

    @Override
    public String getVfcParams() {
        return this.vfc;
    }

    @Override
    public List<ProtocolViewModel> getRichList() {
        // On the bundle path upgradeInfo is null and an empty list is returned. Otherwise each key
        // and value pair becomes a ProtocolViewModel in its original order.
        if(upgradeInfo != null && upgradeInfo.protocolMap != null) {
            List<UpgradeInfo.MapList> list = upgradeInfo.protocolMap;
            if (list == null) {
                return null;
            }
            int size = list.size();
            List<ProtocolViewModel> newList = new ArrayList<>(size);
            for (UpgradeInfo.MapList i : list) {
                newList.add(new ProtocolViewModel(i.key, i.value));
            }
            return newList;
        }
        return new ArrayList<>();
    }

    @Override
    public String[] getSupportBankComment() {
        // An absent model becomes an empty string before splitting. The comment itself is passed
        // through even when it is null.
        return TextViewUtil.getTitleAndContent(nameResponse == null ? "" : nameResponse.supportBankComment);
    }

    @Override
    public String[] getMobileComment() {
        // Unlike the support-bank comment, a null mobile comment is also mapped to an empty
        // string.
        return TextViewUtil.getTitleAndContent(nameResponse == null ? "" : nameResponse.mobileComment == null ? "" : nameResponse.mobileComment);
    }

    @Override
    public void pingBackShowBankCardPage(String s) {
        // Uses the overload that takes only the event name, without vfc.
        PlusPingbackHelper.showUpgradePage2(s);
    }

    @Override
    public void pingBackOnNextClick() {
        PlusPingbackHelper.clickUpgradePage2Next(vfc);
    }

    @Override
    public void pingBackCancelDialog() {
        PlusPingbackHelper.blockShowStepTwoDetainDialog(vfc);
    }

    @Override
    public void pingBackPositiveBtn() {
        // The positive button is reported with the CANCEL constant.
        PlusPingbackHelper.clickStepTwoDetainDialogBtn(vfc, PlusPingbackHelper.PLUS_UPGRADE_DETAIN_DIALOG_CANCEL);
    }

    @Override
    public void pingBackNegativeBtn() {
        // The negative button is reported with the ENTER constant.
        PlusPingbackHelper.clickStepTwoDetainDialogBtn(vfc, PlusPingbackHelper.PLUS_UPGRADE_DETAIN_DIALOG_ENTER);
    }

    @Override
    public void pingBackClickUpgradePhone() {
        PlusPingbackHelper.clickUpgradePhone();
    }

    @Override
    public void pingBackClickUpgradeBank() {
        PlusPingbackHelper.clickUpgradeBank();
    }

    @Override
    public void pingBackClickUpgradeChangeBank() {
        PlusPingbackHelper.clickUpgradeChangeBank();
    }

    @Override
    public void pingBackClickUpgradeAddBank() {
        PlusPingbackHelper.clickUpgradeAddBank();
    }

    @Override
    public String getUploadCardStr() {
        // Comes from the last successful SMS send. It is an empty string before one has succeeded.
        if(authInfo != null)
             return authInfo.forwardOcrComment;
        return "";
    }

    @Override
    public OpenAccountInfoModel getUploadCardIdModel() {
        return openAccountInfo;
    }

    @Override
    public String getGoComment() {
        return nameResponse == null ? "" : nameResponse.goBackComment;
    }

    @Override
    public void showVerifySms() {
        PlusPingbackHelper.showVerifySmsPage(vfc);
    }

    //构建支持银行卡列表
    private List<TypeViewModel<?>> buildSupportBankList(@NonNull VerifiedNameResponseModel nameResponse) {
        List<CardData> listBankCardInfo = nameResponse.cards;
        List<TypeViewModel<?>> items = new ArrayList<>();
        if (listBankCardInfo != null && listBankCardInfo.size() > 0) {
            List<TypeViewModel<?>> useItems = new ArrayList<>();
            List<TypeViewModel<?>> disUseItems = new ArrayList<>();
            BankSupportViewModel<CardData> model;
            for(CardData bankCardModel : listBankCardInfo) {
                if ("1".equals(bankCardModel.available)) {
                    // card_num_last fills two constructor slots.
                    model = new BankSupportViewModel<>(
                            bankCardModel.card_id,
                            bankCardModel.bank_code,
                            bankCardModel.bank_name,
                            bankCardModel.bank_icon,
                            bankCardModel.mobile,
                            bankCardModel.tip,
                            bankCardModel.available,
                            bankCardModel.card_num_last,
                            bankCardModel.card_num_last,
                            bankCardModel);
                    useItems.add(new ListItemModel(model, 258));
                } else {
                    model = new BankSupportViewModel<>(
                            bankCardModel.card_id,
                            bankCardModel.bank_code,
                            bankCardModel.bank_name,
                            bankCardModel.bank_icon,
                            bankCardModel.mobile,
                            bankCardModel.tip,
                            bankCardModel.available,
                            bankCardModel.card_num_last,
                            bankCardModel.card_num_last,
                            bankCardModel);
                    disUseItems.add(new ListItemModel(model, 258));
                }
            }
            items.addAll(useItems);
            // The placeholder has no card fields and is marked only by isNewCard, which lets the
            // view offer adding a card.
            BankSupportViewModel<CardData> newCard = new BankSupportViewModel<>();
            newCard.isNewCard = true;
            items.add(new ListItemModel(newCard, 258));
            items.addAll(disUseItems);
        }
        return items;
    }

    /**
     * Picks the first card whose available is "1" and stops there. If cards exist but none is
     * available, the result is null.
     */
    private BankCardInfoViewModel buildBankCardInfo(@NonNull VerifiedNameResponseModel nameResponse) {
        List<CardData> listBankCardInfo = nameResponse.cards;
        BankCardInfoViewModel model = null;
        if (listBankCardInfo != null && listBankCardInfo.size() > 0) {
            for(CardData bankCardModel : listBankCardInfo) {
                if ("1".equals(bankCardModel.available)) {
                    BankSupportViewModel<CardData> bankSupportViewModel = new BankSupportViewModel<>(
                            bankCardModel.card_id,
                            bankCardModel.bank_code,
                            bankCardModel.bank_name ,
                            bankCardModel.bank_icon,
                            bankCardModel.mobile,
                            bankCardModel.tip,
                            bankCardModel.available,
                            bankCardModel.card_num_last,
                            bankCardModel.card_num_last,
                            bankCardModel);
                    model = new BankCardInfoViewModel(null,
                            null,
                            bankSupportViewModel);
                    break;
                }
            }
        } else {
            // With no cards, an empty card model carries the registered mobile plus the mobile and
            // go-back comments, so the view can prompt for a new card. For example, reg_mobile
            // "138..." and zero cards give a model whose support view model's mobile is "138...".
            model = new BankCardInfoViewModel(null,
                    null,
                    new BankSupportViewModel<CardData>());
            model.getBankSupportViewModel().mobile = nameResponse.reg_mobile;
            model.mobileComment = nameResponse.mobileComment;
            model.goBackComment = nameResponse.goBackComment;
        }
        return model;
    }
}
