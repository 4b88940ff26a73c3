/*
 * Drives the share panel for a ShareContract view. show checks that no panel is open and that a
 * network is available, optionally pauses on a debug tips dialog, then validates parameters in
 * debug builds, settles the ordered platform list and asks the view to build and display the
 * panel. The user's close action comes back through doItemClickEvent, doDismissByKeyDownEvent or
 * doDismissByCancelBtnEvent, and each one sets one of three flags. doDialogDismissEvent reads
 * those flags to decide whether a plain dismissal still needs its own pingback and finish, and
 * then clears them. sendSingleShare shares straight to one platform id and sets isSingleShare,
 * which stops a later continueShare from showing the platform list.
 */
package com.velreren.share.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velreren.share.R;
import com.velreren.share.contract.ShareContract;
import com.velreren.share.debug.BugHelper;
import com.velreren.share.debug.DebugLog;
import com.velreren.share.debug.ShareDebugDismissListener;
import com.velreren.share.helper.ShareBizHelper;
import com.velreren.share.helper.SharePlatfromsHelper;
import com.velreren.share.model.ShareResultTransfer;
import com.velreren.share.model.factory.AbsSharePlatform;
import com.velreren.share.model.factory.ShareFactory;
import com.velreren.share.toast.ToastUtils;
import com.velreren.share.utils.NetWorkTypeUtils;
import com.velreren.share.utils.NetworkStatus;
import com.velreren.share.utils.ShareUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.velreren.share.bean.ShareParams;

public class SharePresenter implements ShareContract.IPresenter {

    /**
     * Platform ids in display order. continueShare replaces this with the list from ShareParams,
     * and getUsefulSharePlatforms reads it, so its value depends on continueShare having run.
     */
    private List<String> orderPlatforms;
    /**
     * These three flags record which user action closed the panel. doDialogDismissEvent reads them
     * to skip a second pingback and finish, and they are reset after each display and each
     * dismissal.
     */
    private boolean isDialogMissedByCancelBtn;
    private boolean isDialogMissedByBackKey;
    private boolean isDialogMissedByItemClick;
    private ShareContract.IView mIView;
    /**
     * Set by sendSingleShare. When true, continueShare builds the popup without calling
     * showPlatfroms. An empty id passed to sendSingleShare sets it back to false.
     */
    private boolean isSingleShare;
    /**
     * Message from the last failed checkArgs run, passed to the debug dialog. It is not cleared
     * when a later check succeeds.
     */
    private String errMsg;

    public SharePresenter(ShareContract.IView view) {
        this.mIView = view;
    }

    private void judgeIsFromSharePanelActivity(ShareParams shareParams) {

    }

    /**
     * Creates the list if it is null, then appends the given ids in argument order. Ids already in
     * the list are not filtered out.
     */
    private void addAllShareItems(String... platforms) {

        if (orderPlatforms == null) {
            orderPlatforms = new ArrayList<>();
        }
        orderPlatforms.addAll(Arrays.asList(platforms));
    }

    private boolean isQQEnable(Context context) {
        return ShareUtils.isMobileQQSupportShare(context);
    }

    private boolean isSinaEnable(Context context) {
        return ShareUtils.isSinaAppInstalled(context);
    }

    @Override
    public void show(Activity activity, ShareParams shareParams) {

        // doDialogDismissEvent clears this shared flag, which lets the next show call proceed.
        if (ShareBizHelper.isDialogShow()) {//避免连续弹出分享面板
            return;
        }

        judgeIsFromSharePanelActivity(shareParams);


        // With no network the error toast is shown and the host finishes before any panel is
        // built.
        if (NetWorkTypeUtils.getNetworkStatus(activity) == NetworkStatus.OFF) {
            ToastUtils.defaultToast(activity.getString(R.string.sns_net_error));
            ShareBizHelper.finish(activity);
            return;
        }

        // In debug share mode the flow waits on a tips dialog. It resumes in continueShare only
        // when that dialog reports dismissal, using the ShareParams the dialog hands back.
        if (BugHelper.SHARE_DEBUG_OPEN) {

            BugHelper.tipsForDebugAllShare(activity, shareParams, new ShareDebugDismissListener() {
                @Override
                public void onDismiss(ShareParams shareParams) {

                    continueShare(activity, shareParams);

                }
            });

        } else {

            continueShare(activity, shareParams);
        }


    }

    private void continueShare(Activity activity, ShareParams shareParams) {

        // Validation runs only in debug builds. On failure the view shows errMsg and the panel is
        // not built.
        if (DebugLog.isDebug() && hasError(shareParams)) {
            mIView.showDebugDialog(activity, shareParams, errMsg);
            return;
        }

        // The defaults below are added to whatever list getOrderPlatfroms returned. A null return
        // would fail at size().
        orderPlatforms = shareParams.getOrderPlatfroms();

        // Example for an empty list: with isShowPaopao true the result is paopao, wechat,
        // wechat_pyq, qq, qqzone, sina, copylink, in that order. Otherwise it is the same list
        // without paopao.
        if (orderPlatforms.size() == 0) {

            if (shareParams.isShowPaopao()) {
                orderPlatforms.add("paopao");
            }

            addAllShareItems("wechat", "wechat_pyq", "qq", "qqzone", "sina", "copylink");
        }


        // initPop runs before showPlatfroms so the popup exists first. The flags are reset
        // afterwards, so each new display starts with no recorded close action.
        mIView.initPop(activity, shareParams);
        if (!isSingleShare) {
            mIView.showPlatfroms();
        }
        isDialogMissedByCancelBtn = false;
        isDialogMissedByBackKey = false;
        isDialogMissedByItemClick = false;
    }

    private boolean hasError(ShareParams shareParams) {
        return !checkArgs(shareParams);
    }

    /**
     * Only the video, webpage, image and gif share types are checked, and any other type passes.
     * Video and webpage need a url that is non-empty and starts with http after trimming, plus an
     * imgUrl that is empty or starts with http. Image checks getImgUrl and gif checks getUrl as a
     * local file path.
     */
    private boolean checkArgs(ShareParams shareParams) {

        if ("video".equals(shareParams.getShareType()) || "webpage".equals(shareParams.getShareType())) {
            if (TextUtils.isEmpty(shareParams.getUrl())) {
                errMsg = "视频或网页分享，url字段不能为空";
                return false;
            }
            if (!shareParams.getUrl().trim().startsWith("http")) {
                errMsg = "传入的url字段必须为网络地址";
                return false;
            }

            if (!ShareUtils.isBitmapAvailable(shareParams.getImgUrl())) {
                errMsg = "视频或网页分享，bitmapUrl字段必须为网络地址";
                return false;
            }


        } else if ("image".equals(shareParams.getShareType())) {
            return checkLocalFilePath(shareParams.getImgUrl(), "截图分享", "imgUrl");
        } else if ("gif".equals(shareParams.getShareType())) {
            return checkLocalFilePath(shareParams.getUrl(), "截GIF分享", "imgUrl");
        }


        return true;
    }

    /**
     * 检测高清图 或者 Gif图本地路径是否正确
     */
    private boolean checkLocalFilePath(String filePath, String prefix, String fieldName) {

        // The checks run in this order: empty, network address, missing file. Each failure writes
        // errMsg as prefix plus fieldName plus a reason, then returns false.
        if (TextUtils.isEmpty(filePath)) {
            errMsg = prefix + fieldName + "字段不能为空";
            return false;
        }

        if (filePath.trim().startsWith("http")) {
            errMsg = prefix + fieldName + "地址必须为本地地址，不能为网络地址";
            return false;
        }

        if (!ShareUtils.checkFilePathAvaliable(filePath)) {
            errMsg = prefix + fieldName + "地址找不到文件";
            return false;
        }

        return true;
    }

    @Override
    public boolean sendSingleShare(Context context, ShareParams shareParams, String platfrom) {
        // An empty id turns single-share mode off and returns false, which tells the caller
        // nothing was sent.
        if (TextUtils.isEmpty(platfrom)) {
            isSingleShare = false;
            return false;
        }

        isSingleShare = true;

        boolean qqSupportsShare = ShareUtils.isMobileQQSupportShare(context);
        boolean sinaAppInstalled = ShareUtils.isSinaAppInstalled(context);
        // For qq or qqzone without a supporting app, and for sina without its app, a toast
        // replaces the share and the host finishes. It still returns true because the request was
        // handled.
        if (("qq".equals(platfrom) || "qqzone".equals(platfrom)) && !qqSupportsShare) {
            ToastUtils.defaultToast(context.getString(R.string.sns_need_install_qq));
            ShareBizHelper.finish(context);
            return true;
        }

        if ("sina".equals(platfrom) && !sinaAppInstalled) {
            ToastUtils.defaultToast(context.getString(R.string.sns_need_install_weibo));
            ShareBizHelper.finish(context);
            return true;
        }

        // sendShare finishes the host itself on both of its paths, so nothing else needs to
        // follow.
        sendShare(context, shareParams, platfrom);
        return isSingleShare;

    }

    @Override
    public List<String> getUsefulSharePlatforms(Context context, ShareParams shareParams) {

        // Filters the current orderPlatforms, so the result depends on continueShare having set
        // that list first.
        return SharePlatfromsHelper.getUsefulSharePlatfroms(context, shareParams.isCheckWechat(), orderPlatforms);
    }

    @Override
    public void doItemClickEvent(Context context, ShareParams shareParams, String id) {
        // Set before any dismissDialog call, so doDialogDismissEvent treats the close as an item
        // click and does not send the plain-dismiss pingback.
        isDialogMissedByItemClick = true;

        if (NetWorkTypeUtils.getNetworkStatus(context) == NetworkStatus.OFF) {
            ToastUtils.defaultToast(context.getString(R.string.sns_net_error));
            mIView.dismissDialog();
            ShareBizHelper.finish(context);
            return;
        }

        // The share is sent first, then the panel is dismissed, and only then is the item-click
        // listener given the platform id.
        sendShare(context, shareParams, id);
        mIView.dismissDialog();
        doItemClickListener(id);


    }

    /**
     * The factory can return null. Either way the host is finished, and when a platform exists
     * this happens after its sendShare.
     */
    private void sendShare(Context context, ShareParams shareParams, String id) {
        AbsSharePlatform platfrom = ShareFactory.createSharePlatfrom(context, shareParams, id);
        if (platfrom == null) {
            ShareBizHelper.finish(context);
            return;
        }
        platfrom.sendShare(context, shareParams);
        ShareBizHelper.finish(context);
    }

    @Override
    public void doDismissByKeyDownEvent(Context context, ShareParams shareParams) {
        isDialogMissedByBackKey = true;
        // Each close path sends its own pingback code: 3 for the back key, 2 for the cancel
        // button, 4 for any other dismissal.
        ShareBizHelper.sendPingback(shareParams, 3);
        ShareBizHelper.finish(context);

    }

    @Override
    public void doDismissByCancelBtnEvent(Context context, ShareParams shareParams) {
        isDialogMissedByCancelBtn = true;
        ShareBizHelper.sendPingback(shareParams, 2);
        // Unlike the back-key path, this path dismisses the view explicitly before finishing.
        mIView.dismissDialog();
        ShareBizHelper.finish(context);
    }

    @Override
    public void doDialogDismissEvent(Context context, ShareParams shareParams) {
        // Only a dismissal with none of the three flags set sends pingback 4 and finishes here,
        // because the flagged paths have already finished the host.
        if (!isDialogMissedByBackKey
                && !isDialogMissedByCancelBtn
                && !isDialogMissedByItemClick) {
            ShareBizHelper.sendPingback(shareParams, 4);
            ShareBizHelper.finish(context);
        }
        // Clearing the shared flag lets the next show call through. The flags are reset only after
        // doDismissListener has read isDialogMissedByItemClick.
        ShareBizHelper.setIsDialogShow(false);
        doDismissListener();
        isDialogMissedByCancelBtn = false;
        isDialogMissedByBackKey = false;
        isDialogMissedByItemClick = false;

    }

    @Override
    public void doWarnDialogDissmissEvent(Context context) {
        ShareBizHelper.finish(context);
    }

    private void doDismissListener() {
        ShareResultTransfer instance = ShareResultTransfer.getInstance();
        // The dismiss listener fires once and is then removed.
        if (instance.getDimissListener() != null) {
            instance.getDimissListener().onDismiss();
            instance.setDimissListener(null);

        }
        // After an item-click close the result listener stays in place for the share that was
        // sent. On any other close, both the result listener and the item-click listener are
        // dropped.
        if (!isDialogMissedByItemClick) {
            instance.setShareResultListener(null);
            instance.setShareItemClickListener(null);
        }
    }

    private void doItemClickListener(String id) {
        ShareResultTransfer instance = ShareResultTransfer.getInstance();

        // The item-click listener also fires once, and is cleared right after it receives the id.
        if (instance.getShareItemClickListener() != null) {
            instance.getShareItemClickListener().onItemClick(id);
            ShareResultTransfer.getInstance().setShareItemClickListener(null);
        }
    }
}
