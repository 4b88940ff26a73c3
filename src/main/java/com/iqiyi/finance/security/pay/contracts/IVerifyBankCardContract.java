/*
 * Contract for bank-card verification: the view exposes each form field the presenter reads (card
 * number, validity, CVV2, mobile, SMS code, names and ids), the presenter loads data with getData,
 * and the view moves to the set-password page with a message-code model.
 */
package com.iqiyi.finance.security.pay.contracts;

import android.widget.TextView;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.finance.security.pay.models.WVerifyBankCardModel;
import com.iqiyi.finance.security.pay.models.WVerifyMsgCodeModel;
import com.iqiyi.finance.wrapper.base.IBalanceBaseView;

/**
 * 验证银行卡契约接口
 *
 */
public interface IVerifyBankCardContract {
    interface IView extends IBalanceBaseView<IPresenter> {

        void updateView(WVerifyBankCardModel model);

        void toSetPwdPage(WVerifyMsgCodeModel model);

        void showCancelDialog();

        void toBankCardListPage();

        String getCardNum();

        String getRealName();

        String getCardId();

        String getCardValidity();

        String getCardCvv2();

        String getUserMobile();

        String getSmsCode();

        String getUserCardId();

        void dismissLoad();

        TextView getTimerTv();
    }

    interface IPresenter extends IBasePresenter {
        void getData();
    }
}
