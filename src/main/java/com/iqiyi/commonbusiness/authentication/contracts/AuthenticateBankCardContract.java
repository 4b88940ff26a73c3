/*
 * Declares the view and presenter interfaces for the bank-card authentication page, which the page
 * and its presenter implement against each other. The view type is bound to its presenter type
 * through IBaseView. The view exposes loading, toast, error-dialog and SMS-controller-dialog
 * hooks, plus setters for bank support and existing card data. The presenter takes the page
 * bundle, checks card numbers, supplies lists and comment texts, and records clicks.
 */
package com.iqiyi.commonbusiness.authentication.contracts;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.iqiyi.basefinance.base.IBaseView;
import com.iqiyi.commonbusiness.authentication.viewmodel.BankCardInfoViewModel;
import com.iqiyi.commonbusiness.authentication.viewmodel.BankRelateInfoViewModel;
import com.iqiyi.commonbusiness.viewmodel.ProtocolViewModel;
import com.iqiyi.finance.wrapper.ui.adapter.inter.TypeViewModel;

import java.util.List;

public class AuthenticateBankCardContract {
    /**
     * T ties each view implementation to a specific presenter subtype.
     */
    public interface AuthenticateBankCardView<T extends AuthenticateBankCardPresenter> extends IBaseView<T> {

        void showLoading();

        void dismissLoadingView();

        void updatePageError();

        void showToast(String msg);

        void showToast(int msg);

        /**
         * Unlike showToast(int), this parameter must be a string resource id.
         */
        void showProgressLoading(@StringRes int msg);

        void dismissProgressLoading();

        void showOpenAccountSuccessResult();
        /**
         * 使用短信验证码前关闭下前面的自控弹框
         */
        void sendSmsCodeBack();

        /**
         * 展示短信验证码自控制弹框
         */
        void showSmsControllerDialog();

        /**
         * 关闭短信验证码自控制弹框
         */
        void dismissSmsControllerDialog();

        void showBankCardEditContentErrorDialog(String title, String content);

        void setBankCodeCanUseEnable(boolean enable);

        void setBankSupportViewModel(BankRelateInfoViewModel model);

        void setUserExistBankCardInfo(BankCardInfoViewModel cardInfoViewModel);
    }

    /**
     * Unlike the list contract's presenter, this interface does not extend IBasePresenter.
     */
    public interface AuthenticateBankCardPresenter {

        void setPageBundle(Bundle bundle);

        String getUploadCardStr();

        void pingBackPositiveBtn();

        void pingBackNegativeBtn();

        void pingBackCancelDialog();

        boolean hasExistSupportBankCard();

        /**
         * The returned elements are TypeViewModel items with mixed view types for an adapter.
         */
        List<TypeViewModel<?>> getSupportExistBankCardList();

        /**
         * The card number must not be null.
         */
        void checkSupportBankCard(@NonNull String bankCardNo);

        void getUpgradeInfo(String cardNumber);

        List<ProtocolViewModel> getRichList();

        String[] getSupportBankComment();

        String[] getMobileComment();

        String getVfcParams();

        void pingBackClickUpgradeBank();
        void pingBackClickUpgradeChangeBank();
        void pingBackClickUpgradePhone();
        void pingBackClickUpgradeAddBank();
    }
}
