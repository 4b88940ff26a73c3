/*
 * Base activity for the account screens: runtime permission checks, one reusable loading dialog,
 * multi-account presenter setup and navigation into account flows. onCreate builds the
 * multi-account view and then a presenter from it, and onDestroy clears both, so
 * getMultiAccountPresenter returns null after destroy. checkPermission stores the callback and
 * rationale state that onRequestPermissionsResult later reads to report the outcome.
 * showLoadingBar and both dismissLoadingBar overloads share one LoadingDialog field and do nothing
 * once the activity is unavailable. jumpToPageId sends numeric page ids to the jump methods,
 * several of which start AccountFlowHelper.
 */
package org.velreren.android.video.ui.account.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.iqiyi.passportsdk.multiaccount.IMultiAccountContract;

import app.account.api.LoginPageApi;
import app.account.api.LoginPageProxy;
import app.account.ui.AccountFlowHelper;
import app.phonelogin.BaseLiteFragment;
import app.util.CommonUtils2;
import app.util.ExceptionLogger;
import passport.login.LoginSession;
import app.resource.ids.AnimRes;
import psdk.resource.PsdkStringIds;
import psdk.ui.dialog.LoadingDialog;

import org.velreren.basecore.widget.tips.ProgressLoadingDrawable;

public class PBActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Callback from the latest checkPermission call; each call replaces it, and
     * onRequestPermissionsResult reads it.
     */
    private IPermissionCallBack mCallback;
    private LoadingDialog mLoadingBar;
    protected IMultiAccountContract.IView mMutiAccoutView;
    private String mPermissionLastRequested;
    protected IMultiAccountContract.IPresenter mMultiAccountPresenter;
    /**
     * Rationale state captured just before the system prompt, so the result handler can compare it
     * with the state after the prompt.
     */
    private boolean mShouldShowBeforeRequest;
	/** 当前小功能弹框 */
    private BaseLiteFragment mCurentLiteDialog;

    /**
     * If the permission is already held, the callback fires at once with granted true and finished
     * false. Otherwise the rationale flag is captured first, since the prompt can change it, and
     * the outcome arrives later in onRequestPermissionsResult.
     */
    public void checkPermission(String permissionName, int requestCode,
            IPermissionCallBack callBack) {
        mCallback = callBack;
        String perArray[] = new String[1];
        perArray[0] = permissionName;
        if (hasSelfPermission(this, permissionName)) {
            mCallback.onPermissionResult(permissionName, true, false);
        } else {
            mPermissionLastRequested = permissionName;
            mShouldShowBeforeRequest = ActivityCompat
                    .shouldShowRequestPermissionRationale(this, mPermissionLastRequested);
            ActivityCompat.requestPermissions(this, perArray, requestCode);
        }
    }



    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        // Every result is forwarded to LoginPageProxy after the framework handles it.
        LoginPageProxy.getInstance().onPBActivityResult(this, requestcode, resultcode, data);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	LoginPageApi loginPageProxy = LoginPageProxy.getInstance();
    	mMutiAccoutView = loginPageProxy.createMultiAccountView(this);
    	// The presenter is built from the view, so the view has to be created first.
    	mMultiAccountPresenter = loginPageProxy.createMultiAccountPresenter(mMutiAccoutView);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mMutiAccoutView = null;
        mMultiAccountPresenter = null;
    }
    
    @Override
    public void onRequestPermissionsResult(int reqCode, String[] perString, int[] grantState) {
        // Only the first permission and first grant state are examined; with no callback or with
        // empty arrays, no callback fires.
        if (mCallback != null && perString != null && perString.length > 0 && grantState != null
                && grantState.length > 0) {
            boolean isGranted = (grantState[0] == PackageManager.PERMISSION_GRANTED) ? true : false;
            boolean isShowPer = ActivityCompat
                    .shouldShowRequestPermissionRationale(this, mPermissionLastRequested);
            // Granted, or denied while a rationale can still be shown, reports onPermissionResult
            // with finished true. Denied with no rationale available, such as after the user chose
            // not to be asked again, reports onPermissionRejected with the rationale flags from
            // before and after the prompt.
            if (isGranted || isShowPer) {
                mCallback.onPermissionResult(perString[0], isGranted, true);
            } else {
                mCallback.onPermissionRejected(mShouldShowBeforeRequest, isShowPer);
            }
        }
    }

    public interface IPermissionCallBack {
        void onPermissionResult(String permission, boolean isCheckSuccess, boolean isCheckFinished);
        void onPermissionRejected(boolean shouldShowBeforePageVisit,
                boolean shouldShowAfterPageVisit);
    }

    
    /**
     * Checks against this process's pid and uid; any exception is logged and counts as not
     * granted.
     */
    public static boolean hasSelfPermission(Context context, String permissionName) {
        boolean isGranted = false;
        try {
            if (context.checkPermission(permissionName, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                isGranted = true;
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
        return isGranted;
    }

    public void dismissLoadingBar() {
        // Activity已经被destroyed了就无需再操作UI元素
        if (!isActivityAvailable()) return;
        // Setting the field to null after dismiss makes the next showLoadingBar create a fresh
        // dialog.
        if (null != mLoadingBar && mLoadingBar.isShowing()) {
            mLoadingBar.dismiss();
            mLoadingBar = null;
        }
    }

    private boolean isActivityAvailable() {
        return CommonUtils2.isActivityAvailable(PBActivity.this);
    }

    public String getRpage()
    {
    	return "";
    }

	/**
	 * 关闭弹框
	 */
	public void finishShowingDialog()
	{
		// Dismisses only the dialog registered through setCurentLiteDialog; the field is not
		// cleared here.
		BaseLiteFragment curLiteDialog = getCurentLiteDialog();
		if(curLiteDialog != null)
		{
			curLiteDialog.dismiss();
		}
	}
	
	public void doLogicAfterLoginSuccess()
	{
		// With a presenter, a loading bar is shown and isMultiAccount is called. After onDestroy
		// the presenter is null, so the activity just finishes.
		IMultiAccountContract.IPresenter presenter = getMultiAccountPresenter();
		if(presenter != null)
		{
			showLoginLoadingBar(getString(PsdkStringIds.psdk_loading_wait));
			presenter.isMultiAccount();
		}
		else
		{
			finish();
		}
	}

	@Override
	public void finish()
	{
		super.finish();
		// The default exit uses slide animations; finish(int, int) lets a caller choose others.
		overridePendingTransition(AnimRes.slide_in_front_global, AnimRes.slide_out_right_global);
	}

	/**
	 * 页面是否是Lite大小
	 * @return
	 */
	public boolean isLiteActivity()
	{
		return false;
	}

	/**
	 * 重登录
	 * @param rseat
	 * @param isformAuthority
	 * @param extraBundle
	 */
	public void jumpToUnderLoginPage(boolean rseat, boolean isformAuthority, Bundle extraBundle) 
    {
        AccountFlowHelper.startPhoneAccount(this, -2, extraBundle);
    }

	/**
	 * 验证手机号
	 * @param rseat
	 * @param isformAuthority
	 * @param extraBundle
	 */
    public void jumpToVerifyPhonePage(int pageAction, boolean rseat,
            boolean isformAuthority, Bundle extraBundle) 
    {
        // Session flags are set before the flow starts, and this activity finishes after starting
        // it.
        LoginSession.getInstance().setVerified(true);
        LoginSession.getInstance().setSmsLogin(false);
        AccountFlowHelper.startPhoneAccount(this, 16, false, -1);
        finish();
    }

   
    /**
     * 资料修改
     * @param rseat
     * @param isformAuthority
     * @param extraBundle
     */
	public void jumpToEditInfoPage(boolean rseat,boolean isformAuthority, Bundle extraBundle)
	{
        AccountFlowHelper.startPhoneAccount(this, 2, extraBundle);
	}


	/**
	 * 跳转到页面的base方法
	 * @param pageId
	 * @param rseat
	 * @param isformAuthority
	 * @param extraBundle
	 */
    public void jumpToPageId(int pageId, boolean rseat, boolean isformAuthority,
            Bundle extraBundle) 
    {
        // Maps page ids to jump methods, and an unknown id does nothing. For 6000 and 6001 the id
        // itself is also passed along.
        switch (pageId) {
            case 6007:
                jumpToUnderLoginPage(rseat, isformAuthority, extraBundle);
                break;
            case 6006:
                jumpToEditInfoPage(rseat, isformAuthority, extraBundle);
                break;
            case 6000:
                jumpToVerifyPhonePage(pageId, rseat, isformAuthority, extraBundle);
                break;
            case 6003:
                jumpToSmsVerifyUIPage(rseat, isformAuthority, extraBundle);
                break;
            case 6001:
                jumpToNewDevicePage(pageId, rseat, isformAuthority, extraBundle);
                break;
            case 6009:
                jumpToPrimaryDevicePage(rseat, isformAuthority, extraBundle);
                break;
            case 6100:
                jumpToQrVerifyPage(rseat, isformAuthority, extraBundle);
                break;
            case 6005:
                jumpToSetPwdPage(rseat, isformAuthority, extraBundle);
                break;
            case 6008:
                jumpToSaftyInspectPage(rseat, isformAuthority, extraBundle);
                break;
            default:
                break;
        }
    }
    
	/**
	 * 直接拉起短信验证界面
	 * @param mContext
	 * @param title
	 * @param needToast
	 * @param extraBundle
	 */
	public void jumpToSmsVerifyPage(final Context mContext, int title,
			boolean needToast, Bundle extraBundle) 
    {
        AccountFlowHelper.startPhoneAccount(mContext, 36, extraBundle);
	}
	
    public void jumpToSmsVerifyUIPage(boolean isNeedTitle, boolean needToast,
            Bundle bundle2) {
        
    }

	public void jumpToSetPwdPage(boolean isNeedTitle, boolean needToast,
			Bundle bundle2) {
		
	}

	public void jumpToSaftyInspectPage(boolean isNeedTitle,
			boolean needToast, Bundle bundle2) {
		
	}

	public void jumpToNewDevicePage(int title, boolean isNeedTitle,
			boolean needToast, Bundle bundle2) {
		// A caller's bundle is changed in place, and a new one is used when none is given;
		// isSetPrimaryDevice is always false here.
		Bundle bundle = bundle2 != null? bundle2: new Bundle();
		bundle.putBoolean("isSetPrimaryDevice", false);
		
        AccountFlowHelper.startPhoneAccount(this, 9, bundle);
		finish();
	}

	public void jumpToPrimaryDevicePage(boolean isNeedTitle,
			boolean needToast, Bundle bundle2) {
		
	}

	public void jumpToQrVerifyPage(boolean isNeedTitle, boolean needToast,
			Bundle bundle2) {
		// The security flag goes only into a bundle created here; a caller's bundle is forwarded
		// as it is.
		if(bundle2 == null)
		{
			bundle2 = new Bundle();
			bundle2.putBoolean("security", true);
		}
		AccountFlowHelper.startPhoneAccount(this, 44, bundle2);
	}

	public void showLoadingBar(String message, boolean cancelable) {
        // Activity已经被destroyed了就无需再操作UI元素
        if (!isActivityAvailable()) {
            return;
        }
        // The dialog is created once and reused. A call while it is showing returns early and
        // keeps the old message and cancelable setting.
        if (null == mLoadingBar) {
            mLoadingBar = new LoadingDialog(this);
        }
        // 正在加载的时候就无需重复显示
        if (mLoadingBar.isShowing()) {
            return;
        }
        // An empty message falls back to the default loading text, so the text set below is never
        // empty.
        if (CommonUtils2.isEmpty(message)) {
            message = getString(PsdkStringIds.psdk_loading_wait);
        }
        if (null != mLoadingBar.getWindow()) {
            mLoadingBar.getWindow().setGravity(Gravity.CENTER);
        }
        mLoadingBar.setMessage(message);
        mLoadingBar.setCancelable(cancelable);
        // A touch outside never cancels; back can cancel only when cancelable is true.
        mLoadingBar.setCanceledOnTouchOutside(false);
        if (!CommonUtils2.isEmpty(message)) {
            mLoadingBar.setMessage(message);
        }
        mLoadingBar.show();
    }

    public void showLoginLoadingBar(String message) {
        // Login loading bars are always cancelable.
        showLoadingBar(message, true);
    }

    public void finish(int enterAnim, int exitAnim) {
        // Calls FragmentActivity.finish directly, so PBActivity.finish()'s slide animation is not
        // applied, and the given pair is used instead.
        super.finish();
        overridePendingTransition(enterAnim, exitAnim);
    }

    public void dismissLoadingBar(boolean success, String text, ProgressLoadingDrawable.LoadListener listener) {
        // Activity已经被destroyed了就无需再操作UI元素
        if (!isActivityAvailable()) return;
        if (null != mLoadingBar && mLoadingBar.isShowing()) {
            // Unlike the other overload, this hands the outcome to the dialog's load and keeps the
            // field, so the same dialog stays in place.
            mLoadingBar.load(success, text, listener);
        }
    }

	public BaseLiteFragment getCurentLiteDialog() 
	{
		return mCurentLiteDialog;
	}

	
	/** 设置当前弹框页面 */
	public void setCurentLiteDialog(BaseLiteFragment fragment) 
	{
		// finishShowingDialog dismisses the fragment stored here.
		mCurentLiteDialog = fragment;
	}

	public IMultiAccountContract.IPresenter getMultiAccountPresenter() 
	{
		return mMultiAccountPresenter;
	}
}
