/*
 * Pairs a view and a presenter that each hold the other: the presenter builds and shows the view's
 * dialog, and each dialog event comes back to it as a presenter call.
 */
package com.velreren.share.contract;

import android.app.Activity;
import android.content.Context;

import org.velreren.share.bean.ShareParams;

import java.util.List;

/**
 * The share panel: SharePresenter decides, the view shows the platforms and reports the user's acts.
 */
public interface ShareContract {

    /**
     * initPop builds the dialog and must run before showPlatfroms, which can only show what
     * initPop built.
     */
    interface IView {
        void initPop(Activity activity, ShareParams shareParams);

        void showPlatfroms();

        void dismissDialog();

        void showDebugDialog(Activity activity, ShareParams shareParams, String errMsg);
    }

    interface IPresenter {
        void show(Activity activity, ShareParams shareParams);

        /**
         * Returns whether the platform took the share; false lets the caller fall back to the
         * panel, as sendShareToPopuWindow does.
         */
        boolean sendSingleShare(Context context, ShareParams shareParams, String platfrom);

        List<String> getUsefulSharePlatforms(Context context, ShareParams shareParams);

        void doItemClickEvent(Context context, ShareParams shareParams, String id);

        void doDismissByKeyDownEvent(Context context, ShareParams shareParams);

        void doDismissByCancelBtnEvent(Context context, ShareParams shareParams);

        void doDialogDismissEvent(Context context, ShareParams shareParams);

        void doWarnDialogDissmissEvent(Context context);
    }
}
