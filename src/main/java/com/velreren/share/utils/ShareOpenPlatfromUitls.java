/*
 * Public static entry points that list usable share platform ids for default, GIF and image
 * shares, each delegating straight to SharePlatfromsHelper. The one-argument forms call the helper
 * without an isCheckWechat flag, and the two-argument forms pass the flag through unchanged. The
 * class adds no filtering or caching of its own.
 */
package com.velreren.share.utils;

import android.content.Context;

import com.velreren.share.helper.SharePlatfromsHelper;

import java.util.List;

public class ShareOpenPlatfromUitls {


    public static List<String> getUsefulDefaultPlatfroms(Context context){
        return SharePlatfromsHelper.getUsefulSharePlatfroms(context);
    }


    public static List<String> getUsefulGifPlatfroms(Context context){
        return SharePlatfromsHelper.getUsefulGifSharePlatfroms(context);
    }

    public static List<String> getUsefulImagePlatfroms(Context context){
        return SharePlatfromsHelper.getUsefulImageSharePlatfroms(context);
    }


    public static List<String> getUsefulDefaultPlatfroms(Context context,boolean isCheckWechat){
        return SharePlatfromsHelper.getUsefulSharePlatfroms(context,isCheckWechat);
    }


    public static List<String> getUsefulGifPlatfroms(Context context,boolean isCheckWechat){
        return SharePlatfromsHelper.getUsefulGifSharePlatfroms(context,isCheckWechat);
    }

    public static List<String> getUsefulImagePlatfroms(Context context,boolean isCheckWechat){
        return SharePlatfromsHelper.getUsefulImageSharePlatfroms(context,isCheckWechat);
    }
}
