/*
 * Shows an H5 page in a JSSDKWebView and can hand a token from it back to the caller. start and
 * startWithTitle pack the URL, an optional title and an H5TYPE of 0 into an intent. onCreate reads
 * these back and picks the full layout, or for H5TYPE 2 the lite layout plus listener create and
 * destroy notifications, then loads the URL. The page drives the screen through uiCallback, which
 * can retitle the bar or close the activity.
 */
package org.velreren.android.video.ui.account.inspection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.http.CommonParams;
import com.iqiyi.passportsdk.thirdparty.JSSDKWebView;

import passport.core.PassportApi2;
import app.util.CommonUtils2;
import app.util.LoginPingback;
import psdk.resource.IdRes;
import psdk.resource.LayoutRes;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.PBActivity;

import psdk.view.PTB;

public class PWebViewActivity extends PBActivity {
	private JSSDKWebView webView;
	private TextView titleText,leftBackView;
	/**
	 * Read from the H5TYPE extra with a default of 0; onCreate and onDestroy both branch on it, so
	 * it must not change after onCreate.
	 */
	private int h5Type;//2:使用精简布局
	private String h5Url;
	private String h5Title;
	private PTB titleLayout;

	private void notifyCreate(PWebViewActivity pBProxyActivity) {
		PassportApi2.client().listener().onActivityCreate(pBProxyActivity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils2.setOrientation(this);
		h5Type = CommonUtils2.getIntExtra(getIntent(), "H5TYPE",0);
		h5Url = CommonUtils2.getStringExtra(getIntent(), "H5URL");
		h5Title = CommonUtils2.getStringExtra(getIntent(), "H5TITLE");
		if(h5Type == 2) {
			notifyCreate(this);
			setContentView(LayoutRes.psdk_pwebview_lite);
			RelativeLayout rl_wv = (RelativeLayout) findViewById(IdRes.rl_wv);
			ViewGroup.LayoutParams params = rl_wv.getLayoutParams();
			// The web area gets the screen height minus a 16:9 band of the screen width; on a
			// 1080x1920 display 1080*9/16 is 607 with integer division, so the height becomes
			// 1920-607 = 1313 pixels.
			params.height = getResources().getDisplayMetrics().heightPixels
					- getResources().getDisplayMetrics().widthPixels * 9 / 16;
			rl_wv.setLayoutParams(params);
		}else {
			setContentView(LayoutRes.psdk_pwebview);
		}

		webView = (JSSDKWebView) findViewById(IdRes.jssdkWebview);

		titleLayout = (PTB)findViewById(IdRes.phoneTitleLayout);
		titleText = titleLayout.getCenterTv();
		leftBackView = titleLayout.getLeftBackImgView();
		leftBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginPingback.cancelLogin("");
				finish();
			}
		});
		if (!TextUtils.isEmpty(h5Title)) {
			titleText.setText(h5Title);
		}
		webView.uiCallback = new JSSDKWebView.IUICallback() {

			@Override
			public void onClosePage(JSONObject jsonObject) {
				if (jsonObject != null) {
					String result = jsonObject.optString("result");
					// -1 is Activity.RESULT_OK; any other payload closes the page without setting
					// a result, which leaves the caller with RESULT_CANCELED.
					if("RESULT_OK".equals(result)) {
						String token = jsonObject.optString("token");
						Intent intent = new Intent();
						intent.putExtra("token",token);
						intent.putExtra("inspect_request_type", CommonUtils2.getIntExtra(getIntent(),"inspect_request_type",0));
						setResult(-1, intent);
					}
				}
				finish();
			}

			@Override
			public void setTitle(String s) {
				titleText.setText(s);
			}

		};
		h5Url = CommonParams.appendParamsForH5(h5Url);
		webView.loadUrl(h5Url);
	}

	private void notifyDestroy(PWebViewActivity pBProxyActivity) {
		PassportApi2.client().listener().onActivityDestroy(pBProxyActivity);
	}

	@Override
	protected void onDestroy() {
		if(h5Type == 2){
			notifyDestroy(this);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(KeyEvent.KEYCODE_BACK == keyCode) {
			LoginPingback.cancelLogin("pwebivew");
		}
		// The key is still passed on, so the default back handling closes the activity after the
		// cancel is logged.
		return super.onKeyDown(keyCode, event);
	}
	
	public static void start(Context mContext, String url) {
		startInternal(mContext, url,0,null);
	}

	public static void startWithTitle(Context mContext, String url,String title) {
		startInternal(mContext, url,0,title);
	}

	private static void startInternal(Context mContext, String url, int requestType, String title) {
		Intent intent = new Intent(mContext, PWebViewActivity.class);
		intent.putExtra("H5TYPE",requestType);
		intent.putExtra("H5URL",url);
		intent.putExtra("H5TITLE",title);
		// A context that is not an Activity has no task to join, so Android requires
		// FLAG_ACTIVITY_NEW_TASK here or startActivity fails.
		if (!(mContext instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}

}
