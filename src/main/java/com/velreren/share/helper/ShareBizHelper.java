/*
 * Links a PanelView and a SharePresenter to each other, then either hands a share with a preset
 * platform straight to the presenter or lets the presenter open the panel. The panel is a plain
 * AlertDialog. Its list, cancel button, back key and dismissal each become one presenter call. A
 * static flag records that a panel has been shown. The pingback methods drop their event when the
 * app configured no pingback.
 */
package com.velreren.share.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.velreren.share.R;
import com.velreren.share.contract.ShareContract;
import com.velreren.share.deliver.IPingback;
import com.velreren.share.delegate.ShareDelegate;
import com.velreren.share.presenter.SharePresenter;

import org.velreren.share.bean.ShareParams;

import java.util.List;

/**
 * Starts a share from an activity, sends the share pingbacks and finishes SharePanelActivity, the
 * host used when the caller had no activity.
 */
public class ShareBizHelper {
    /**
     * Shared by every panel in the process; it is set true whenever one is shown and is reset only
     * through setIsDialogShow.
     */
    private static boolean isDialogShow;

    /**
     * A share with a platform goes straight to it; otherwise the panel of platforms is shown.
     */
    public static void sendShareToPopuWindow(Activity activity, ShareParams shareParams) {
        PanelView view = new PanelView();
        SharePresenter presenter = new SharePresenter(view);
        // The view needs its presenter for every dialog callback, so the link is set before the
        // presenter can ask the view to build anything.
        view.presenter = presenter;
        // An empty platform goes straight to the panel; if sendSingleShare returns false, for
        // example for a platform the presenter rejects, the code falls through and shows the panel
        // as well.
        if (!TextUtils.isEmpty(shareParams.getPlatfrom())
                && presenter.sendSingleShare(activity, shareParams, shareParams.getPlatfrom())) {
            return;
        }
        presenter.show(activity, shareParams);
    }

    public static boolean isDialogShow() {
        return isDialogShow;
    }

    public static void setIsDialogShow(boolean show) {
        isDialogShow = show;
    }

    /** Ends SharePanelActivity when it hosts the share; any other activity stays. */
    public static void finish(Context context) {
        if (context instanceof SharePanelActivity) {
            ((Activity) context).finish();
        }
    }

    public static void sendPingback(ShareParams shareParams, int type) {
        // Uses the params' channel as the tag; null params give a null tag.
        sendPingback(type, shareParams == null ? null : shareParams.getChannel());
    }

    public static void sendPingback(ShareParams shareParams, int type, String tag) {
        // The params are not read here; only the given tag is sent.
        sendPingback(type, tag);
    }

    /**
     * Types: 1 platform chosen, 2 cancelled, 3 back key, 4 closed otherwise, 5 shared.
     */
    public static void sendPingback(int type, String tag) {
        // With no pingback in the configure, the event is dropped without error.
        IPingback pingback = ShareDelegate.getInstance().getPingback();
        if (pingback != null) {
            pingback.sendPingback(type, tag);
        }
    }

    /** The panel: a dialog listing the platforms that can be used. */
    private static class PanelView implements ShareContract.IView {
        /**
         * Set by sendShareToPopuWindow right after construction; dialog stays null until initPop
         * runs.
         */
        private ShareContract.IPresenter presenter;
        private AlertDialog dialog;

        @Override
        public void initPop(final Activity activity, final ShareParams shareParams) {
            // labels is built index for index from platforms, so the which of a click maps
            // straight back to its platform id. An empty list gives a dialog with only the title
            // and the cancel button.
            final List<String> platforms = presenter.getUsefulSharePlatforms(activity, shareParams);
            String[] labels = new String[platforms.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = label(activity, platforms.get(i));
            }
            dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.share_panel_title)
                    .setItems(labels, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            // A list click also closes the AlertDialog, so doDialogDismissEvent
                            // follows this call.
                            presenter.doItemClickEvent(activity, shareParams, platforms.get(which));
                        }
                    })
                    .setNegativeButton(R.string.share_panel_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            // The button closes the dialog too, so the dismiss event follows this
                            // cancel event.
                            presenter.doDismissByCancelBtnEvent(activity, shareParams);
                        }
                    })
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                            // Both the down and the up of one back press reach here; testing
                            // ACTION_UP reports the press once.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                                presenter.doDismissByKeyDownEvent(activity, shareParams);
                            }
                            // Returning false leaves the back key to the dialog, which closes and
                            // so fires the dismiss listener after this event.
                            return false;
                        }
                    })
                    .create();
            // Runs for every way the dialog closes, dismissDialog included, so the presenter hears
            // a close after each of the events above.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    presenter.doDialogDismissEvent(activity, shareParams);
                }
            });
        }

        @Override
        public void showPlatfroms() {
            // If initPop has not built the dialog yet, nothing is shown and the flag is left as it
            // was.
            if (dialog != null) {
                setIsDialogShow(true);
                dialog.show();
            }
        }

        @Override
        public void dismissDialog() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void showDebugDialog(final Activity activity, ShareParams shareParams, String errMsg) {
            // Closing the debug tips dialog is reported as doWarnDialogDissmissEvent; shareParams
            // and errMsg are passed on to BugHelper for the tips.
            com.velreren.share.debug.BugHelper.tipsForDebug(activity, shareParams, errMsg, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    presenter.doWarnDialogDissmissEvent(activity);
                }
            });
        }

        /**
         * Maps a platform id to its string resource; an id not listed, such as "foo", is shown as
         * "foo" itself.
         */
        private static String label(Context context, String platform) {
            switch (platform) {
                case "wechat":
                    return context.getString(R.string.share_platform_wechat);
                case "wechat_pyq":
                    return context.getString(R.string.share_platform_wechat_pyq);
                case "qq":
                    return context.getString(R.string.share_platform_qq);
                case "qqzone":
                    return context.getString(R.string.share_platform_qqzone);
                case "sina":
                    return context.getString(R.string.share_platform_sina);
                case "copylink":
                    return context.getString(R.string.share_platform_copylink);
                default:
                    return platform;
            }
        }
    }
}
