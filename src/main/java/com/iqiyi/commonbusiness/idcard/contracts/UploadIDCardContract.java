/*
 * Defines the view and presenter contract for the ID card upload screen. The view receives
 * recognition results, server errors, toasts and progress dismissal. The presenter takes a confirm
 * call carrying two strings.
 */
package com.iqiyi.commonbusiness.idcard.contracts;

import android.support.annotation.StringRes;

import com.iqiyi.basefinance.base.IBaseView;

public class UploadIDCardContract {

    public interface IUploadIDCardView<T extends IUploadIDCardPresenter> extends IBaseView<T> {
        /**
         * 服务器出错
         */
        void serverError(String errorMsg);

        /**
         * 显示Toast信息
         */
        void showToast(@StringRes int message);

        /**
         * 确认出错
         */
        void confirmError(String error);

        /**
         * 关闭进度对话框
         */
        void dissmissProgressLoading();

        /**
         * 图片身份状态
         *
         * @param status 识别状态
         */
        void idcardDistinguishStatus(boolean status);
    }

    /**
     * Only confirmUpload is declared, so a presenter can be implemented without any image-upload
     * method.
     */
    public interface IUploadIDCardPresenter {

        /**
         * 待认证
         */
        void confirmUpload(String v_fc, String name);
    }
}
