/*
 * Identity-verification contract: the presenter fetches user info, the view fills name and id from
 * the returned model, reads or clears those inputs, and moves on to setting the password.
 */
package com.iqiyi.finance.security.pay.contracts;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.finance.security.pay.models.WGetBalanceModel;
import com.iqiyi.finance.wrapper.base.IBalanceBaseView;

/**
 * 验证身份的契约接口
 *
 */
public interface IVerifyIdNumberContract {
    interface IView extends IBalanceBaseView<IPresenter> {

        void toSetPwdPage();

        void clearName();

        void clearId();

        void showCancelDialog();

        void updateNameAndId(WGetBalanceModel model);

        String getUserName();

        String getUserId();
    }

    interface IPresenter extends IBasePresenter {
        void getUserInfo();
    }
}
