/*
 * Maps a channel name to the platform object that handles it and records the choice. "wechat" and
 * "wechat_pyq" both use ShareWeiXin, and "qq" and "qqzone" both use ShareQQ, so those classes tell
 * them apart by the channel stored on the bean here. Every call sends a type-1 pingback, stores
 * the channel on the bean and records it on ShareResultTransfer. This happens even for an unknown
 * channel, which returns null and sends an empty label.
 */
package com.velreren.share.model.factory;

import android.content.Context;

import com.velreren.share.helper.ShareBizHelper;
import com.velreren.share.model.ShareResultTransfer;

import org.velreren.share.bean.ShareParams;

public class ShareFactory {
    public static AbsSharePlatform createSharePlatfrom(Context context, ShareParams shareBean, String currentChannel) {
        AbsSharePlatform absSharePlatform = null;
        String pingbackStr = "";
        // A null channel throws here before any pingback or state change.
        switch (currentChannel) {
            case "wechat":
                pingbackStr = "share_wechat_friend";
                absSharePlatform = new ShareWeiXin();
                break;
            case "wechat_pyq":
                pingbackStr = "share_wechat_circle";
                absSharePlatform = new ShareWeiXin();
                break;
            case "qq":
                pingbackStr = "share_qq_friend";
                absSharePlatform = new ShareQQ();
                break;
            case "qqzone":
                pingbackStr = "share_qq_zone";
                absSharePlatform = new ShareQQ();
                break;
            case "sina":
                pingbackStr = "share_weibo";
                absSharePlatform = new ShareSina();
                break;
            case "copylink":
                pingbackStr = "share_link";
                absSharePlatform = new ShareLink();
                break;
            default:
                absSharePlatform = null;
                break;
        }
        ShareBizHelper.sendPingback(shareBean, 1, pingbackStr);
        shareBean.setChannel(currentChannel);
        ShareResultTransfer.getInstance().setSharePlatform(currentChannel);
        return absSharePlatform;
    }
}
