/*
 * Opens the share panel. It first stores the params' result, dismiss and item-click listeners in
 * the ShareResultTransfer singleton and logs the result listener. Then it shows a popup window
 * when given an Activity, or else starts SharePanelActivity in a new task with the params as the
 * "bean" extra.
 */
package com.velreren.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velreren.share.debug.DebugLog;
import com.velreren.share.helper.ShareBizHelper;
import com.velreren.share.helper.SharePanelActivity;
import com.velreren.share.model.ShareResultTransfer;

import org.velreren.share.bean.ShareParams;

public class ShareModule {

    private static final String TAG = "ShareModule--ShareResultTransfer:";

    /**
     * 底部弹出分享面版
     *
     * @param activity  activity
     * @param shareBean 分享参数
     */
    public static void showDialog(Context activity, ShareParams shareBean) {
        ShareResultTransfer shareResultTransfer = ShareResultTransfer.getInstance();
        // shareBean is dereferenced here before any check, so it must not be null.
        shareResultTransfer.setShareResultListener(shareBean.getShareResultListener());
        shareResultTransfer.setDimissListener(shareBean.getDismissListener());
        shareResultTransfer.setShareItemClickListener(shareBean.getShareItemClickListener());
        DebugLog.log(TAG, "shareResultListener : " + shareResultTransfer.getShareResultListener());
        if (activity instanceof Activity) {
            ShareBizHelper.sendShareToPopuWindow((Activity) activity, shareBean);
        } else {
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an Activity,
            // and passing ShareParams as an extra requires it to be Parcelable or Serializable.
            Intent intent = new Intent(activity, SharePanelActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("bean", shareBean);
            // 启动分享面板Activity
            if (activity != null) activity.startActivity(intent);
        }
    }
}
