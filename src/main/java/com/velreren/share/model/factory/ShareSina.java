/*
 * Prepares a ShareParams for ShareSinaActivity by share type, then starts it. checkAndSetArgs
 * writes the fields that activity reads: channelTitle for text, channelDes for image, gif, video
 * and webpage, and channelUrl for links. Image and gif also require a usable file path. share
 * nests the bean in the intent and closes the current screen through ShareBizHelper.
 */
package com.velreren.share.model.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velreren.share.helper.ShareBizHelper;
import com.velreren.share.model.ShareSinaActivity;
import com.velreren.share.utils.ShareUtils;

import org.velreren.share.bean.ShareParams;

public class ShareSina extends AbsSharePlatform {
    public static final String TAG = "ShareWeibo-----> ";

    @Override
    protected boolean checkAndSetArgs(Context context, ShareParams bean) {
        boolean result = false;

        String currentType =  bean.getShareType();

        // Unknown types return false; a null type throws from the switch.
        switch (currentType) {
            case "text":
                result = checkText(context,bean);
                break;
            case "image":
                result =checkImage(context,bean);
                break;
            case "gif":
                String gifPath = bean.getImgUrl();
                if(!ShareUtils.isEmpty(bean.getGifImagPath())){
                    gifPath = bean.getGifImagPath();
                }
                // The gif path overrides imgUrl when non-empty, and only that path is checked.
                bean.setChannelDes(getImageOrGifDes(context,bean));
                result = checkFilePath(gifPath);
                break;
            case "video":
            case "webpage":
                result = checkVideoOrWebPageArgs(context,bean);
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    protected void share(Context context, ShareParams bean) {
        shareToWeibo(context, bean);
    }

    private boolean checkImage(Context context,ShareParams bean){
        bean.setChannelDes(getImageOrGifDes(context,bean));
        return checkFilePath(bean.getImgUrl());
    }

    private boolean checkVideoOrWebPageArgs(Context context,ShareParams bean){
        if (!ShareUtils.checkUrlAndBitmapUrl(bean.getUrl(), bean.getImgUrl())) {
            return false;
        }
        // channelUrl is set first because getDes appends it.
        bean.setChannelUrl(getUrl(bean));
        bean.setChannelDes(getDes(context,bean));
        return true;
    }

    private boolean checkText(Context context,ShareParams bean){
        bean.setChannelTitle(getText(context,bean));
        return true;
    }

    private boolean checkFilePath(String path){
        return ShareUtils.checkFilePathAvaliable(path);
    }

    /**
     * Uses the "bundle"/"bean" layout that ShareSinaActivity.onCreate unpacks.
     */
    private void shareToSina(Activity activity, ShareParams shareBean) {
        Intent intent = new Intent(activity, ShareSinaActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("bean", shareBean);
        intent.putExtra("bundle",mBundle);
        activity.startActivity(intent);
        ShareBizHelper.finish(activity);
    }

    private void shareToWeibo(Context context, ShareParams shareBean) {
        shareToSina((Activity) context, shareBean);
    }

    private String getUrl(ShareParams paramsBean) {
        return ShareUtils.append(paramsBean.getUrl(), "social_platform=weibo");
    }

    /**
     * A non-empty sinaDes overrides the description, and null becomes empty. If the text has no
     * "http", the channel URL is appended with no separator, e.g. "Watch" followed directly by the
     * tagged link.
     */
    private String getDes(Context context, ShareParams shareDes) {
        String des = shareDes.getDescription();
        if (!TextUtils.isEmpty(shareDes.getSinaDes())) {
            des = shareDes.getSinaDes();
        }
        if (des == null) {
            des = "";
        }
        if (!des.contains("http")) {
            des = String.format("%s%s", des, shareDes.getChannelUrl());
        }
        return des;
    }

    /**
     * Blank results, including a lone space, become empty.
     */
    private String getImageOrGifDes(Context context, ShareParams shareDes){
        String des = shareDes.getDescription();
        if (!TextUtils.isEmpty(shareDes.getSinaDes())) {
            des = shareDes.getSinaDes();
        }
        if(" ".equals(des)){
            des = "";
        }
        if(TextUtils.isEmpty(des)){
            des = "";
        }
        return des;
    }

    /**
     * Text shares start from the title rather than the description. They append the bean's current
     * channelUrl when no "http" appears, and fall back to a single space only if the result is
     * empty.
     */
    private String getText(Context context, ShareParams shareDes) {
        String des = shareDes.getTitle();
        if (!TextUtils.isEmpty(shareDes.getSinaDes())) {
            des = shareDes.getSinaDes();
        }
        if (!des.contains("http")) {
            des = String.format("%s%s", des, shareDes.getChannelUrl());
        }
        if (TextUtils.isEmpty(des)) {
            des = " ";
        }
        return des;
    }

}
