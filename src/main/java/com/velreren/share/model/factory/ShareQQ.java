/*
 * Prepares a ShareParams for the "qq" or "qqzone" channel and hands it to ShareQQActivity.
 * checkAndSetArgs validates by channel and share type. It writes the channel title, description,
 * URL and image URL onto the bean in place. share then starts the activity with that bean and
 * closes the current screen, so the check must run first for the filled fields to travel. Title
 * and description are trimmed to per-channel character limits, and empty text is padded with
 * spaces.
 */
package com.velreren.share.model.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velreren.share.constant.ShareConstants;
import com.velreren.share.helper.ShareBizHelper;
import com.velreren.share.model.ShareQQActivity;
import com.velreren.share.utils.ShareUtils;

import org.velreren.share.bean.ShareParams;

public class ShareQQ extends AbsSharePlatform{
    public static final String TAG = "ShareQQ----> ";

    @Override
    protected boolean checkAndSetArgs(Context context, ShareParams bean) {
        boolean result = false;
        // Any channel other than "qq" gets the zone rules; this relies on the channel ShareFactory
        // stored on the bean.
        if("qq".equals(bean.getChannel())){
            result = checkQQArgs(context,bean);
        }else{
            result =  checkQQZoneArgs(context,bean);
        }
        return result;
    }

    private boolean checkQQArgs(Context context,ShareParams bean){
        String currentType =  bean.getShareType();
        boolean result = false;
        // gif and image need only a usable file path, with the gif path taking priority over
        // imgUrl when non-empty. The link types fill text fields. An unknown type returns false,
        // and a null type throws.
        switch (currentType) {
            case "gif":
                String gifPath = bean.getImgUrl();
                if(!ShareUtils.isEmpty(bean.getGifImagPath())){
                    gifPath = bean.getGifImagPath();
                }
                result = checkFilePath(gifPath);
                break;
            case "image":
                result = checkFilePath(bean.getImgUrl());
                break;
            case "text":
            case "webpage":
            case "video":
                result = checkVideoOrWebviewArgs(context,bean);
                break;
            default:break;
        }

        return result;
    }

    /**
     * Zone limits are 200 title and 600 description characters, wider than the 30 and 40 used for
     * "qq" link shares.
     */
    private boolean checkQQZoneArgs(Context context,ShareParams paramsBean) {
        if (!ShareUtils.checkUrlAndBitmapUrl(paramsBean.getUrl(), paramsBean.getImgUrl())) {
            return false;
        }
        paramsBean.setChannelTitle(getQQZoneTitle(context,paramsBean,200));
        paramsBean.setChannelDes(getQQZoneDes(paramsBean,600));
        paramsBean.setImgUrl(getBitmapUrl(paramsBean));
        paramsBean.setChannelUrl(getUrl(paramsBean));
        return true;
    }

    private boolean checkVideoOrWebviewArgs(Context context,ShareParams paramsBean) {
        // The URL check sees the raw imgUrl, before getBitmapUrl below substitutes the logo or
        // default.
        if (!ShareUtils.checkUrlAndBitmapUrl(paramsBean.getUrl(), paramsBean.getImgUrl())) {
            return false;
        }
        paramsBean.setChannelUrl(getUrl(paramsBean));
        paramsBean.setChannelDes(getDes(paramsBean,QQ_DesLimit));
        paramsBean.setChannelTitle(getTitle(paramsBean,QQ_TitleLimit));
        paramsBean.setImgUrl(getBitmapUrl(paramsBean));
        return true;
    }

    private static final int QQ_TitleLimit = 30;

    private static final int QQ_DesLimit = 40;

    private boolean checkFilePath(String path){
        return ShareUtils.checkFilePathAvaliable(path);
    }

    /**
     * Tags the link with a social_platform parameter per channel; any other channel leaves it
     * unchanged.
     */
    private String getUrl(ShareParams paramsBean) {
        String url = paramsBean.getUrl();
        switch (paramsBean.getChannel()) {
            case "qq":
                url = ShareUtils.append(url, "social_platform=qq_friend");
                break;
            case "qqzone":
                url = ShareUtils.append(url, "social_platform=qq_zone");
                break;
            default:
                break;
        }
        return url;
    }

    /**
     * A non-empty qqDes overrides the description. Empty text becomes two spaces, and long text is
     * cut, e.g. a 55-character description with limit 40 keeps characters 0 to 39.
     */
    private String getDes(ShareParams shareBean,int limit) {
        String des = shareBean.getDescription();
        if (!TextUtils.isEmpty(shareBean.getQqDes())) {
            des = shareBean.getQqDes();
        }
        if (TextUtils.isEmpty(des)) {
            des = "  ";
        } else if (des.length() > limit) {
            des = des.substring(0, limit);
        }
        return des;
    }

    /**
     * Same rule as getDes, but preferring qqTitle and using a single space for empty.
     */
    private String getTitle(ShareParams shareBean,int limit) {
        String title = shareBean.getTitle();
        if (!TextUtils.isEmpty(shareBean.getQqTitle())) {
            title = shareBean.getQqTitle();
        }
        if (TextUtils.isEmpty(title)) {
            title = " ";
        } else if (title.length() > limit) {
            title = title.substring(0, limit);
        }
        return title;
    }

    /**
     * Falls back from imgUrl to logoUrl, and then to the default logo URL constant.
     */
    private String getBitmapUrl(ShareParams shareBean) {
        String coverUrl = shareBean.getImgUrl();
        if (TextUtils.isEmpty(coverUrl) && !TextUtils.isEmpty(shareBean.getLogoUrl())) {
            coverUrl = shareBean.getLogoUrl();
        }
        return TextUtils.isEmpty(coverUrl) ? ShareConstants.IQIYI_LOGO_URL : coverUrl;
    }

    /**
     * Zone counterpart of getTitle, preferring qqZoneTitle.
     */
    private String getQQZoneTitle(Context context,ShareParams shareBean,int limit) {
        String title = shareBean.getTitle();
        if (!TextUtils.isEmpty(shareBean.getQqZoneTitle())) {
            title = shareBean.getQqZoneTitle();
        }
        if (TextUtils.isEmpty(title)) {
            title = " ";
        } else if (title.length() > limit) {
            title = title.substring(0, limit);
        }
        return title;
    }

    /**
     * Zone counterpart of getDes, preferring qqZoneDes.
     */
    private String getQQZoneDes(ShareParams shareBean,int limit) {
        String des = shareBean.getDescription();
        if (!TextUtils.isEmpty(shareBean.getQqZoneDes())) {
            des = shareBean.getQqZoneDes();
        }
        if (TextUtils.isEmpty(des)) {
            des = "  ";
        } else if (des.length() > limit) {
            des = des.substring(0, limit);
        }
        return des;
    }

    /**
     * Nests the bean as "bean" inside the "bundle" extra, the same layout ShareSinaActivity
     * unpacks, then closes the current screen right after launching.
     */
    private void shareToQQ(Activity activity,ShareParams shareBean) {
        Intent intent = new Intent(activity, ShareQQActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("bean", shareBean);
        intent.putExtra("bundle",mBundle);
        activity.startActivity(intent);
        ShareBizHelper.finish(activity);
    }

    /**
     * context must be an Activity for this cast.
     */
    @Override
    protected void share(Context context, ShareParams bean) {
        shareToQQ((Activity) context, bean);
    }

}
