/*
 * Pairs a presenter and view for the upgraded home page: the presenter submits a quick withdrawal,
 * and the view answers by closing the password and SMS dialogs, clearing the password box and
 * showing a result dialog.
 */
package com.iqiyi.finance.smallchange.plus.contracts;

/**
 * 升级页面suplus接口。
 */

public class IHomeUpgadedContract {

    /**
     * Inherits initDialogData, so this presenter also feeds the home-page dialogs.
     */
    public interface IHomeUpgadedPresenter extends IPlusBaseHomeContract.IPlusHomePresenter {

        /**
         * 快速提现，直接提交
         */
        void quickWithdraw(long amount, String vfc, String pwd, long fee, String smsCode);
    }

    public interface IHomeUpgadedView extends IPlusBaseHomeContract.IPlusHomeView {

        /**
         * 清空密码框
         */
        void clearPwdInputContent();

        void dismissLoading();

        /**
         * 展示结果弹窗
         */
        void showResultDialog(String title, String msg, boolean isSuccess);

        /**
         * 关闭提现的密码弹窗
         */
        void dismissPwdDialog();

        /**
         * 关闭提现的短信弹窗
         */
        void dismissSmsDialog();
    }
}
