/*
 * Builds and rewrites share URLs. replaceAccessTokenReg rewrites or strips named query parameters
 * with regular expressions. setPlayerObj reads a JSON argument string and fields of a ShareBean,
 * builds a query string from them and writes the result back into the same bean.
 */
package com.iqiyi.webcontainer.utils;

import android.text.TextUtils;

import com.velreren.baselib.utils.StringUtils;

import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.context.QyContext;

public class WebShareUtils {
    public static String bitmapUrl = "http://img.example/mobact2rd/public/img/default.jpg";

    public static final String WEIXIN_PARAM_MSRC = "3_31_56";
    public static final int FROM_TYPE_WEIXIN = 27;
    public static final int FROM_TYPE_SUB_WEIXIN = 1;

	private static final String TAG = "PlayerShareUtils";
	public static String imgSrc = "";
	public static String title = "";
	public static String desc = "";
	public static String actionURL ="";
	public static Stack<String> actionURLStack;
	
	/**
	 * url 替换access token等信息；newValue 为空时删除对应参数。
	 */
	public static String replaceAccessTokenReg(final String url, final String []exps, final String newValue){
		// A null or empty url is returned unchanged before exps is read.
		if(StringUtils.isEmpty(url)){
			return url;
		}
       // Each name is put into the regex unescaped, and matches only at the start of a parameter.
       int len = exps.length;
       String urlTmp = url;
       for(int i= 0;i<len;i++){
    	   if(StringUtils.isEmpty(newValue)){
    		   // The lookbehind lets a match start only right after '?', '&' or the start of the
    		   // string. Removal keeps the separators, so "h?token=abc&id=7" with exps {"token"}
    		   // and an empty newValue gives "h?&id=7".
    		   urlTmp = urlTmp.replaceAll("(?<![^?&])("+exps[i]+"=[^&]*)", "");
    	   }else{
    		   // Each matching name=value becomes name=newValue, and every other parameter is left
    		   // as it was.
    		   urlTmp = urlTmp.replaceAll("(?<![^?&])("+exps[i]+"=[^&]*)", exps[i]+"="+newValue);
    	   }
       }
       return urlTmp;
	}
	/**
	 * 拼接微信分享链接并设置到 ShareBean
	 * @param info
	 * @param plyArgs
	 */
	public static  void setPlayerObj(ShareBean info, String plyArgs) {
		String webUrl="";
		String albumId = info.getCopyLink();
		//添加微信分享参数
		String msrc = WEIXIN_PARAM_MSRC;
		String identifier = "weixinv1";
		String tpc = "";
		String vippc = String.valueOf(info.getOrientation());
		String tvId = info.getPlatformTag();
		
		int ftype = FROM_TYPE_WEIXIN;
		int subType = FROM_TYPE_SUB_WEIXIN;
		
		if(!TextUtils.isEmpty(plyArgs)){
			try {
				// Only the JSONObject constructor can throw here, so on bad JSON both webUrl and
				// tpc stay empty.
				JSONObject obj = new JSONObject(plyArgs);
				webUrl = obj.optString("web_url","");
				tpc = obj.optString("t_pc","");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		StringBuilder weixinSb = new StringBuilder(100);
		weixinSb.append(TextUtils.isEmpty(webUrl) ? "" : webUrl);
		// A '?' is added only when the base has none, so an empty web_url gives a URL that begins
		// with "?key=".
		if(weixinSb.toString().indexOf('?')<0){
			weixinSb.append('?');
		}
		// aid comes from the copy link, tvid from the platform tag and vip_pc from the
		// orientation, each as the bean returns it.
		weixinSb.append("key=").append(QyContext.getAppKey()).append('&')
		.append("msrc=").append(msrc).append('&')
		.append("aid=").append(albumId).append('&')
		.append("tvid=").append(tvId).append('&')
		.append("cid=").append(info.getChannelName()).append('&')
		.append("identifier=").append(identifier).append('&')
		.append("ftype=").append(ftype).append('&')
		.append("subtype=").append(subType).append('&')
		.append("vip_pc=").append(vippc).append('&')
		.append("vip_tpc=").append(tpc).append('&')
		.append("isrd=").append(1);
		
		info.setUrl(weixinSb.toString());
	}
}
