/*
 * Base class for the lite login dialogs hosted by LiteAccountActivity. It adds itself with
 * state-loss-tolerant commits and builds a bottom-anchored dialog whose back key goes to
 * onBackKeyEvent. It tracks the soft keyboard from onCreateView until onDestroyView. A local
 * LITE_COVER_PLAYER broadcast fires when the keyboard plus a fixed margin starts or stops going
 * past the space left below a full-width 16:9 area. Subclasses supply loading and back handling,
 * and override getPageAction for the request type and changeAccout for the next dialog.
 */
package org.velreren.android.video.ui.account.lite;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.login.IOnSelfInfoGuideListener;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.IOnKeyboardShowingListener;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.dialog.ThirdLoginPresenter;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;

public abstract class LiteBaseFragment extends DialogFragment {
    /**
     * Set in onAttach only when the host is a LiteAccountActivity; later methods use it directly,
     * so the fragment expects that host.
     */
    protected LiteAccountActivity mActivity;
    protected ThirdLoginPresenter mPresenter;
    protected Dialog dialog;
    protected InputMethodManager imm;
    /**
     * Updated by the keyboard listener; true while the soft keyboard is shown.
     */
    protected boolean isKeyboardShowing;
    /**
     * Screen height minus the height of a full-width 16:9 area, computed in onCreateView.
     */
    private int keyboardThreshold;
    /**
     * Last value sent by setCoverPlayer. It starts false, so the first broadcast comes only when
     * covering begins.
     */
    private boolean isCoverPlayer;
    //键盘监听器
    protected ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (context instanceof LiteAccountActivity) {
            mActivity = (LiteAccountActivity) context;
            mPresenter = new ThirdLoginPresenter(mActivity);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as the activity's current lite dialog as soon as it is created.
        mActivity.setCurentLiteDialog(this);
    }

    /**
     * 使用commitAllowingStateLoss添加，避免状态丢失异常
     */
    @Override
    public void show(FragmentManager fm, String tag) {
        // An already added fragment is skipped, so a second show call cannot add it twice.
        if (!isAdded()) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 使用dismissAllowingStateLoss关闭，避免状态丢失异常
     */
    @Override
    public void dismiss() {
        // Calling dismiss on a fragment that is not added does nothing.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * The dialog window's soft-input mode is set first so the window keeps the keyboard visible;
     * then the view takes focus and the keyboard is forced open.
     */
    protected void showKeyboard(View editText) {
        if (dialog != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        editText.requestFocus();
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Mirrors showKeyboard: the window mode is set to hidden before the keyboard is closed for the
     * view's window.
     */
    protected void hideKeyboard(View editText) {
        if (dialog != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Worked case: on a 1080×1920 screen, 1080*9/16 is 607 in integer math, so the threshold
        // is 1313 px. A 900 px keyboard plus a 550 px margin gives 1450, which is above 1313, so
        // isCoverPlayer becomes true.
        keyboardThreshold = dm.heightPixels - (width * 9 / 16);
        // The returned listener is kept so onDestroyView can detach the same instance.
        layoutListener = PL.basecore().attachKeyboardUtils(mActivity, new IOnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean showing) {
                isKeyboardShowing = showing;
                if (showing) {
                    int height = PL.basecore().getKeyboardHeight(mActivity);
                    setCoverPlayer(height + getKeyboardMargin() > keyboardThreshold);
                } else {
                    // A hidden keyboard always clears the cover flag.
                    setCoverPlayer(showing);
                }
            }

            @Override
            public void onKeyboardHeightChanged(int keyboardHeight) {
                setCoverPlayer(keyboardHeight + getKeyboardMargin() > keyboardThreshold);
            }
        });
        // The dialog content is built by subclasses through createDialog; this method only sets up
        // keyboard tracking.
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    // 距离键盘的外边距
    private int getKeyboardMargin() {
        // 183.5 dp converted to pixels for the current density, added to the keyboard height
        // before the threshold check.
        return PsdkUtils.dip2px(mActivity, 183.5f);
    }

    private void setCoverPlayer(boolean isCoverPlayer) {
        // Broadcasts only on a change, so repeated height events with the same outcome send
        // nothing.
        if (this.isCoverPlayer != isCoverPlayer) {
            this.isCoverPlayer = isCoverPlayer;
            Intent intent = new Intent("IPassportAction.BroadCast.LITE_COVER_PLAYER");
            intent.putExtra("isCoverPlayer", this.isCoverPlayer);
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the listener attached in onCreateView, pairing the two lifecycle calls.
        PL.basecore().detachKeyboardUtils(mActivity, layoutListener);
        super.onDestroyView();
    }

    /**
     * Activity退出
     */
    public void finishActivity() {
        if(mActivity !=null && !mActivity.isFinishing()){
            mActivity.finish();
        }
    }

    /**
     * Activity退出时回调
     */
    public void finishActivityAndCallback() {
        // After the finish request, the self-info guide listener, if one is set, gets onSuccess
        // with a null argument.
        finishActivity();
        IOnSelfInfoGuideListener listener = LoginFlow.get().getOnSelfInfoGuideListener();
        if (listener != null) {
            listener.onSuccess(null);
        }
    }

    /**
     * 获取请求类型
     */
    protected int getRequestType() {
        // The base page action 0 is mapped here; subclasses change the request type by overriding
        // getPageAction.
        return RequestTypeMapper.getRequestType(getPageAction());
    }

    /**
     * 构造dialog
     */
    protected Dialog createDialog(View v) {
        // Bottom-anchored, full-width dialog with a transparent background and 0.2 dim; touches
        // outside do not close it.
        dialog = new Dialog(mActivity, R.style.psdk_passport_bottom_dialog);
        dialog.setContentView(v);
        if (dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getAttributes().dimAmount = 0.2f;
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed and handed to onBackKeyEvent, so the default cancel
                // does not run; other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackKeyEvent();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    public void checkFingerLogin(PBActivity activity, boolean coldLoad) {
        FingerLoginHelper.requestFingerLogin(activity, coldLoad);
    }

    /**
     * 初始化账号切换按钮
     */
    protected void initTopLeftTex(View rootView, String rpage){
        // Makes the switch-account text visible and sends taps to changeAccout, which subclasses
        // may override.
        TextView changeAccoutView = rootView.findViewById(R.id.tv_change_accout);
        changeAccoutView.setVisibility(View.VISIBLE);
        changeAccoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAccout();
            }
        });
    }

    protected void changeAccout(){
        // A valid prefetch opens the one-tap mobile login, otherwise SMS login; in both cases this
        // dialog is dismissed after the next one is shown.
        if(PassportHelper.isPrefetchValid()){
            LiteMobileLoginUI.show(mActivity);
            dismiss();
        }else{
            LiteSmsLoginUI.show(mActivity);
            dismiss();
        }
    }

    protected int getPageAction() {
        return 0;
    }
    protected abstract void dismissLoading();

    protected abstract void onBackKeyEvent();

    protected abstract void showLoading();
}
