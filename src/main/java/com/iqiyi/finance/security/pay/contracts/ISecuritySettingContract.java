/*
 * Contract between the security-settings screen and its presenter. The presenter loads data
 * through getData and exposes the loaded state: whether a password is set, whether the gesture
 * lock is on, the phone number and an id. The view receives the model through getResultModel and
 * gets primary-account changes through setPrimaryAccountResult. Because IView extends
 * IGestureBaseView, implementations must also supply a Context.
 */
package com.iqiyi.finance.security.pay.contracts;

import android.support.annotation.StringRes;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.finance.security.gesturelock.viewinter.IGestureBaseView;
import com.iqiyi.finance.security.pay.models.WSecuritySettingModel;

/**
 * 安全设置页面的契约接口
 */
public interface ISecuritySettingContract {

    interface IView extends IGestureBaseView<IPresenter> {

        /**
         * 查询到用户是否设置支付密码后的回调
         *
         * @param securitySettingModel
         */
        void getResultModel(WSecuritySettingModel securitySettingModel);

        /**
         * * 更新页面中的图案解锁布局
         */
        void updateGestureView();

        /**
         * 更新页面的UI
         */
        void updateView();


        /**
         * 设置是否为主账号取消绑定的回调
         *
         * @param primaryAccount
         * @param handleType
         */
        void setPrimaryAccountResult(String primaryAccount, int handleType);

        /**
         * 只有返回错误信息的时候才会显示该页面
         */
        void showReloadView();

        /**
         * show toast
         *
         * @param resId
         */
        void showToast(@StringRes int resId);

        @Override
        void showDataError(String errorMsg);
    }

    interface IPresenter extends IBasePresenter {
        /**
         * 处理
         */
        void getData();

        /**
         * Pairs with IView.setPrimaryAccountResult, which receives the same handleType value back.
         */
        void setHandlePrimaryAccount(int handleType);

        /**
         * 是否展示绑卡的底部
         */
        boolean isShowBtn();

        /**
         * 获取用户手机号
         */
        String getTel();

        boolean isPwdSet();

        String getId();

        boolean isSetOnGestureLock();

        void toPingBackSecuritySettingPage();
    }
}
