/*
 * Debug aids for the share flow. tipsForDebug shows an alert with an error message and the fields
 * of a ShareParams in red text. tipsForDebugAllShare opens an editable ShareDebugDialog, but only
 * when DebugLog reports debug mode. The public static flags are mutable switches that any code can
 * set.
 */
package com.velreren.share.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.TextView;

import org.velreren.share.bean.ShareParams;

public class BugHelper {

	public static boolean SHARE_DEBUG_OPEN = false;
	public static boolean setanim = false;
	
	public static boolean WEIXIN_SCHEME_SWITCH_OPEN = false;
	
	/**
	 * Each field is joined into the text as is, so a missing value shows up as "null"; the
	 * listener runs when the alert is dismissed.
	 */
	public static void tipsForDebug(final Activity mActivity, ShareParams bean, String msg,DialogInterface.OnDismissListener listener){
    	String title = bean.getTitle();
    	String des = bean.getDescription();
    	String img_url =  bean.getImgUrl();
    	String url = bean.getUrl();
    	String shareType = String.valueOf(bean.getShareType());
    	String errorTips = new StringBuilder()
    						.append("错误信息为："+msg)
    						.append("\n\n")
    						.append(" 当前传给分享的数据为：\n\n")
    						.append(" 标题title：" + title)
    						.append("\n").append("    (若为null，则有默认字段)")
    						.append("\n\n").append(" url：" + url)
    						.append("\n\n").append(" 描述des：" + des)
    						.append("\n").append("    (若为null，则有默认字段)")
    						.append("\n\n").append(" 图片：" + img_url)
    						.append("\n").append("    (若为null，非截图、非截GIF分享 有默认示例应用logo)")
    						.append("\n\n").append(" 分享类型shareType：" + shareType)
    						.append("\n").append("    (0：视频或截视频分享 1：网页分享 2：文字分享 3：截图分享 4：截GIF分享)")
    						.toString();
    	TextView tv = new TextView(mActivity);
    	tv.setTextColor(Color.RED);
    	tv.setText(errorTips);
    	// The dismiss listener is set on the dialog that show() returns, after the dialog is
    	// already visible.
    	new AlertDialog.Builder(mActivity).setTitle("Debug模式下分享数据错误弹框，通知调用方检查数据").setView(tv).show().setOnDismissListener(listener);
    }
	
    public static void tipsForDebugAllShare(final Activity mActivity, ShareParams bean, ShareDebugDismissListener listener){
    	// Outside debug mode nothing is shown and the listener is never called, so callers must
    	// not wait on it.
    	if(DebugLog.isDebug()){
	    	FragmentManager fm = mActivity.getFragmentManager();
	    	// Any earlier dialog under the same tag is removed in the same transaction, so only
	    	// one debug dialog is showing; show(ft, tag) commits that transaction.
	    	Fragment previousDialog = fm.findFragmentByTag("ShareDebugDialog");
			FragmentTransaction ft = fm.beginTransaction();
			if (previousDialog != null) {
			    ft.remove(previousDialog);
			}
			ShareDebugDialog shareDebugDialog = ShareDebugDialog.newInstance(bean);
			shareDebugDialog.setDismissInterface(listener);
			shareDebugDialog.show(ft, "ShareDebugDialog");
    	}
	}
    
}
