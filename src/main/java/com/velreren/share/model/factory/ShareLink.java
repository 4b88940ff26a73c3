/*
 * Copy-link platform. Argument checking only writes the bean's URL back to itself and always
 * passes. Sharing copies that URL, with social_platform=link appended, to the system clipboard,
 * then closes through ShareBizHelper.
 */
package com.velreren.share.model.factory;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.velreren.share.R;
import com.velreren.share.helper.ShareBizHelper;
import com.velreren.share.model.ShareResultTransfer;
import com.velreren.share.toast.ToastUtils;
import com.velreren.share.utils.ShareUtils;

import org.velreren.share.bean.ShareParams;

public class ShareLink extends AbsSharePlatform{

    @Override
    protected boolean checkAndSetArgs(Context context, ShareParams shareBean) {
        shareBean.setUrl(getUrl(shareBean));
        return true;
    }

    @Override
    protected void share(Context context, ShareParams bean) {
        shareToLink(context, bean);
    }

    private String getUrl(ShareParams shareBean) {
        return shareBean.getUrl();
    }

    private void copyToClipBoard (Context context, String url) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clipData;
        // API 16 and below get a plain-text clip; newer versions get an HTML clip whose text and
        // HTML are both the URL.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            clipData = ClipData.newPlainText("Html Text", url);
        } else {
            clipData = ClipData.newHtmlText("Html Text", url, url);
        }
        // Success is judged by the clipboard holding a clip afterwards: it toasts, reports
        // "success" and sends the type-5 pingback, and otherwise reports "failed". With no
        // clipboard service, nothing is reported or shown.
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
            if (clipboardManager.hasPrimaryClip()) {
                ToastUtils.defaultToast(context.getString(R.string.sns_copy_success));
                ShareResultTransfer.getInstance().transforResult("success");
                ShareBizHelper.sendPingback(5, "share_link");
            } else {
                ToastUtils.defaultToast(context.getString(R.string.sns_copy_failed));
                ShareResultTransfer.getInstance().transforResult("failed");
            }

        }
    }

    private void shareToLink(Context context, ShareParams shareBean) {
        copyToClipBoard(context, ShareUtils.append(shareBean.getUrl(), "social_platform=link"));
        // Closing runs after the copy attempt, whatever its outcome.
        ShareBizHelper.finish(context);
    }
}
