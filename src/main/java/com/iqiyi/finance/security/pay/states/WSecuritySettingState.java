/*
 * Renders the wallet security settings page, with rows for phone number, ID number, pay password,
 * gesture lock and primary-device account. Each onResume hides the content, shows loading and asks
 * the presenter for data. The presenter then either hands over a model through getResultModel and
 * calls updateView to build the rows, or calls showReloadView or showDataError; the gesture row is
 * refreshed separately through updateGestureView. The primary-account switch asks for confirmation
 * in a dialog, then routes to pay-password verification or to password setup. A request-code-1000
 * success in onActivityResult asks the presenter to flip the status, and setPrimaryAccountResult
 * mirrors a successful flip locally. The source tag read from the "v_fc" argument is forwarded in
 * every jump bundle and pingback here.
 */
package com.iqiyi.finance.security.pay.states;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.api.AppInfoUtils;
import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.user.UserLoginTools;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.gesturelock.pingback.GestureLockPingbackHelper;
import com.iqiyi.finance.security.pay.contracts.ISecuritySettingContract;
import com.iqiyi.finance.security.pay.models.WSecuritySettingModel;
import com.iqiyi.finance.security.pay.presenters.WSecuritySettingPresenter;
import com.iqiyi.finance.security.pay.ui.PrimaryAccountView;
import com.iqiyi.finance.security.pay.utils.WPwdJumpUtil;
import com.iqiyi.finance.wrapper.ui.dialogView.CustomDialogView;
import com.iqiyi.finance.wrapper.ui.fragment.WalletBaseFragment;
import com.iqiyi.finance.wrapper.utils.PassportPrimaryAccountUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

/**
 * 安全设置界面
 */
public class WSecuritySettingState extends WalletBaseFragment implements ISecuritySettingContract.IView {

    /**
     * 控制器
     */
    private ISecuritySettingContract.IPresenter presenter;
    /**
     * 安全设置数据模型
     */
    WSecuritySettingModel model;
    /**
     * 主账号view
     */
    PrimaryAccountView primaryAccountView;

    /**
     * Stays empty when there are no arguments; when arguments exist but lack "v_fc",
     * Bundle.getString gives null.
     */
    String sourceFc = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            sourceFc =  getArguments().getString("v_fc");
        }
        // The presenter is used this early, so setPresenter must be called before the fragment
        // reaches onCreate.
        presenter.toPingBackSecuritySettingPage();
    }

    @Override
    public void setPresenter(ISecuritySettingContract.IPresenter presenter) {
        // A null argument gets a default presenter bound to the host activity.
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new WSecuritySettingPresenter(getActivity(), this);
        }
    }

    /**
     * 显示重试界面
     */
    @Override
    public void showReloadView() {
        dismissLoading();
        // Retry repeats the onResume sequence: hide the error view, show loading, then fetch
        // again.
        showLoadDataExceptionView(R.id.tk_empty_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLoadDataExcepitonView();
                showDefaultLoading();
                presenter.getData();
            }
        });
    }

    /**
     * 取到相应结果并渲染UI结果
     */
    @Override
    public void updateView() {
        dismissLoading();
        // The content container is made visible before initView fills in the rows.
        showCurrentView(R.id.sview, true);
        initView();
    }

    @Override
    public void showDataError(String errormsg) {
        dismissLoading();
        // The page is left first, and then the toast is shown; an empty message falls back to the
        // generic load-error text.
        doback();
        if (!TextUtils.isEmpty(errormsg)) {
            PayToast.showCustomToast(getActivity(), errormsg);
        } else {
            PayToast.showCustomToast(getActivity(), R.string.p_getdata_error);
        }
    }

    /**
     * 更新手势锁显示
     */
    @Override
    public void updateGestureView() {
        //可能获取不到 getContext, 所以增加判空处理避免空指针异常
        if (getContext() == null) {
            // A detached fragment has no context, and applyRestoredState needs one for its colors,
            // so the update is dropped.
            DbLog.d("TESTDEBUG", "updateGestureView: getContext ==null");
            return;
        }
        applyRestoredState();
    }

    @Override
    public void getResultModel(WSecuritySettingModel model) {
        // The stored model is later read by initPrimaryAccountView, setPrimaryAccountResult and
        // onActivityResult; while it is null, the primary-account row is hidden and result
        // handling is skipped.
        this.model = model;
    }

    @Override
    public void setPrimaryAccountResult(String msg, int requestTag) {
        dismissLoading();
        if (isUISafe()) {
            // The message is shown for every request tag, but the local switch state changes only
            // for tag 1, and only once the view has been found.
            PayToast.showCustomToast(getContext(), msg);
            //如果操作成功，修改当前状态
            if(primaryAccountView != null && requestTag == 1){
                // Flips the stored status between 1 and 2, and any value other than 1 becomes 1;
                // for example, 2 becomes 1 and the switch shows as checked.
                model.wallet_master_device_status = model.wallet_master_device_status == 1 ?2:1;
                primaryAccountView.setLockChecked(1 == model.wallet_master_device_status);
            }
        }
    }

    /**
     * 显示toast
     * @param stringId
     */
    @Override
    public void showToast(int stringId) {
        dismissLoading();
        // Loading is dismissed even when the UI is not safe; only the toast is skipped.
        if (isUISafe()) {
            PayToast.showCustomToast(this.getContext(), getString(stringId));
        }
    }

    /**
     * 显示loading
     */
    @Override
    public void showLoading() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_show_user_security_info_page, container, false);
    }

    /**
     * onResume
     */
    @Override
    public void onResume() {
        super.onResume();
        //还是显示最初的loading然后请求数据
        showCurrentView(R.id.sview, false);
        showDefaultLoading();
        presenter.getData();

        // Despite its name, this call sets the page title and sends back-arrow clicks to the
        // presenter.
        hideSoftInput();
    }

    /**
     * init title
     */
    private void hideSoftInput() {
        // The back arrow may be absent; then only the title is set.
        setTopTitle(getString(R.string.qy_w_security_setting));
        ImageView backView = (ImageView) getTitleLeftBack();
        if (backView != null) {
            backView.setOnClickListener(presenter.getClickListen());
        }
    }

    @Override
    protected void initView() {
        // Without a context, no row is built and the page stays as inflated.
        if (getContext() != null) {
            // The rows are filled in the order phone, ID, password, completion button and primary
            // account; the primary-account step can hide the gesture section again.
            initTelRow();
            restoreViewState();
            initPayPwdRow();
            buildViewState();
            initPrimaryAccountView();
        }
    }

    /**
     * 设置button
     */
    private void buildViewState() {
        TextView textView = (TextView) findViewById(R.id.p_w_next_tv);
        // The presenter decides whether the completion button shows; when shown, it shares the
        // presenter's click listener.
        if (presenter.isShowBtn()) {
            //显示button
            textView.setText(getString(R.string.p_w_completion_info_notice));
            textView.setOnClickListener(presenter.getClickListen());
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化身份证相关状态
     */
    private void restoreViewState() {
        // The ID row is cast to LinearLayout while the other rows are cast to RelativeLayout, so
        // each cast has to match the layout XML.
        LinearLayout layout = (LinearLayout) findViewById(R.id.p_w_identify_card_layout);
        TextView titleTV = layout.findViewById(R.id.p_w_set_title);
        titleTV.setText(getString(R.string.p_w_id_num));

        TextView rightTV = layout.findViewById(R.id.p_w_right_text);
        // An empty or null ID shows the "unset" text.
        if (!TextUtils.isEmpty(presenter.getId())) {
            rightTV.setText(presenter.getId());
        } else {
            rightTV.setText(getString(R.string.p_w_unset));
        }
    }

    /**
     * 初始化手势锁相关状态
     */
    private void applyRestoredState() {
        RelativeLayout gestureLockLayout = (RelativeLayout) findViewById(R.id.p_w_gesture_lock_layout);
        TextView gestueTitleTv = (TextView) findViewById(R.id.p_w_gesture_title);
        // A logged-out user sees neither the gesture title nor its row.
        if (!PayBaseInfoUtils.getUserIsLogin()) {
            gestureLockLayout.setVisibility(View.GONE);
            gestueTitleTv.setVisibility(View.GONE);
        } else {
            gestueTitleTv.setVisibility(View.VISIBLE);
            gestureLockLayout.setVisibility(View.VISIBLE);

            TextView settilteTV = gestureLockLayout.findViewById(R.id.p_w_set_title);
            settilteTV.setText(getString(R.string.p_w_security_wallet_lock_title));

            TextView settDescTV = gestureLockLayout.findViewById(R.id.p_w_set_desc);
            settDescTV.setVisibility(View.VISIBLE);
            settDescTV.setText(getString(R.string.p_w_security_wallet_lock_desc));

            TextView rightTV = gestureLockLayout.findViewById(R.id.p_w_right_text);
            // An opened lock shows grey "opened" text; an unopened one shows the highlight color
            // with a "go open" prompt.
            if (presenter.isSetOnGestureLock()) {
                rightTV.setTextColor(ContextCompat.getColor(getContext(), R.color.p_color_666666));
                rightTV.setText(getString(R.string.p_w_gesture_has_opened));
            } else {
                rightTV.setTextColor(ContextCompat.getColor(getContext(), R.color.p_w_wallet_lock_open));
                rightTV.setText(getString(R.string.p_w_gesture_go_to_open));
            }
            gestureLockLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The password and gesture flags are read from the presenter at click time, so
                    // the jump carries the current values rather than those from when the row was
                    // drawn.
                    Bundle bundle = new Bundle();
                    bundle.putString("v_fc",sourceFc);
                    bundle.putString("route_to_page", "route_to_gesture_switch");
                    bundle.putBoolean("is_set_pay_passport", presenter.isPwdSet());
                    bundle.putBoolean("is_open_gesture_passport", presenter.isSetOnGestureLock());
                    jumpToPage(bundle);

                }
            });
        }
    }

    /**
     * init telephoone
     */
    private void initTelRow() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.p_w_tel_layout);
        TextView textView = layout.findViewById(R.id.p_w_set_title);
        textView.setText(getString(R.string.p_w_tel_num));

        TextView rightTV = layout.findViewById(R.id.p_w_right_text);
        // A known phone number opens the change-phone flow; a missing one opens the bind-phone
        // flow.
        if (!TextUtils.isEmpty(presenter.getTel())) {
            rightTV.setText(presenter.getTel());
            rightTV.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入更换手机号
                    UserLoginTools.toChangePhone(getActivity());
                }
            }));
        } else {
            rightTV.setText(getString(R.string.p_w_unset));
            rightTV.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入绑定手机号
                    UserLoginTools.toBindPhone(getActivity());

                }
            }));
        }
    }

    /**
     * 初始化支付密码相关状态
     */
    private void initPayPwdRow() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.p_w_pwd_layout);
        TextView textView = layout.findViewById(R.id.p_w_set_title);
        textView.setText(getString(R.string.p_w_pay_pwd));

        TextView rightTV = layout.findViewById(R.id.p_w_right_text);
        // A set password opens the modify path with code 1001; an unset one opens the setup path
        // with code 1000 and the security-page source tag.
        if (presenter.isPwdSet()) {
            rightTV.setText(getString(R.string.p_w_has_set));
            rightTV.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入修改支付密码页面
                    WPwdJumpUtil.toPayPwdPages(getActivity(), 1001);
                }
            }));
        } else {
            rightTV.setText(getString(R.string.p_w_unset));
            rightTV.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入设置密码引导页
                    WPwdJumpUtil.toPayPwdPages(getActivity(), 1000, "pageSecurity");
                }
            }));
        }
    }

    /**
     * 初始化主机账号相关状态
     */
    private void initPrimaryAccountView(){
         // Outside the iQiyi host app, the primary-account view and both gesture-lock views are
         // hidden, overriding what applyRestoredState showed.
         if(!AppInfoUtils.isQiYiApp(getContext())){
             primaryAccountView = (PrimaryAccountView) findViewById(R.id.primary_account_view);
             primaryAccountView.setVisibility(View.GONE);
             findViewById(R.id.p_w_gesture_lock_layout).setVisibility(View.GONE);
             findViewById(R.id.p_w_gesture_title).setVisibility(View.GONE);
         }else{
             if(model != null){
                 if(1 == model.master_device_setting){
                     // The pingback sends master_device as "Y" or "N" from master_device_status
                     // when the setting flag is 1, and as "unset" otherwise; with no model, no
                     // pingback is sent.
                     JSONObject jsonObject  = new JSONObject();
                     try {
                         jsonObject.put("master_device",model.master_device_status == 1 ?"Y":"N");
                     } catch (JSONException e) {
                         e.printStackTrace();
                     }
                     GestureLockPingbackHelper.toSecuritySettingBlock(jsonObject.toString(),sourceFc);
                 }else{
                     JSONObject jsonObject  = new JSONObject();
                     try {
                         jsonObject.put("master_device","unset");
                     } catch (JSONException e) {
                         e.printStackTrace();
                     }
                     GestureLockPingbackHelper.toSecuritySettingBlock(jsonObject.toString(),sourceFc);
                 }
             }
             primaryAccountView = (PrimaryAccountView) findViewById(R.id.primary_account_view);
             if(model != null){
                 // There are four cases: setting 1 and status 1 shows the switch; setting 1 with
                 // another status hides the view; any other setting shows the "go set" entry; a
                 // null model hides the view.
                 if(1 == model.master_device_setting){
                     if(1 == model.master_device_status){
                         //需要显示
                         primaryAccountView.setLockChecked(1 == model.wallet_master_device_status);
                         primaryAccountView.showPrimary(model.master_wallet_title,model.master_wallet_description, new View.OnTouchListener() {
                             @Override
                             public boolean onTouch(View v, MotionEvent event) {
                                 // Only the finger-up event acts, and every event is reported as
                                 // consumed, so the switch never toggles itself; its state changes
                                 // only through setPrimaryAccountResult.
                                 if (event.getAction() == MotionEvent.ACTION_UP) {
                                     // While the status is 1, a tap offers to close the
                                     // restriction. Any other status leads to the branch that
                                     // offers to open it.
                                     if(model.wallet_master_device_status == 1){
                                         //当前开启状态，需要验证支付密码并关闭
                                         showTwoButtonDialog(getString(R.string.f_s_primary_account_dalog_close_tip),
                                                 getString(R.string.f_s_primary_account_dalog_btn_right3), new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 dismissLoading();
                                                 // With a password set, the user is routed to
                                                 // pay-password verification with operate type 1;
                                                 // without one, to the password setup guide.
                                                 if(presenter.isPwdSet()){
                                                     Bundle bundle = new Bundle();
                                                     bundle.putString("v_fc",sourceFc);
                                                     bundle.putString("route_to_page", "route_to_pay_pwd");
                                                     bundle.putInt("verify_pwd_account_operate_type",1);
                                                     jumpToPage(bundle);
                                                 }else{
                                                     //如果没有设置支付密码，会进入设置支付密码页面
                                                     WPwdJumpUtil.toPayPwdPages(getActivity(), 1000, "pageSecurity");

                                                 }

                                             }
                                         });

                                     }else{
                                         //当前未开启状态，按是否设置支付密码提示
                                         GestureLockPingbackHelper.openPrimaryAccountClick("set_master_device", sourceFc);
                                         // The prompt and confirm text depend on whether a
                                         // password exists; for example, with no password the
                                         // unset-password tip and first confirm label are used.
                                         String tip  = presenter.isPwdSet()?getString(R.string.f_s_primary_account_dalog_open_tip):getString(R.string.f_s_primary_account_dalog_unsetpwd_tip);
                                         String rightMsg  = presenter.isPwdSet()?getString(R.string.f_s_primary_account_dalog_btn_right2):getString(R.string.f_s_primary_account_dalog_btn_right);
                                         showTwoButtonDialog(tip,
                                                 rightMsg, new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 dismissLoading();
                                                 if(presenter.isPwdSet()){
                                                     //设置了支付密码，跳转到验证支付密码页面
                                                     GestureLockPingbackHelper.openPrimaryAccountClick("mywallet_md_restriction_confirm", sourceFc);
                                                     Bundle bundle = new Bundle();
                                                     bundle.putString("v_fc",sourceFc);
                                                     bundle.putString("route_to_page", "route_to_pay_pwd");
                                                     bundle.putInt("verify_pwd_account_operate_type",1);
                                                     jumpToPage(bundle);
                                                 }else{
                                                     //如果没有设置支付密码，会进入设置支付密码页面
                                                     WPwdJumpUtil.toPayPwdPages(getActivity(), 1000, "pageSecurity");

                                                 }
                                             }
                                         });
                                     }
                                 }
                                 return true;
                             }
                         }, new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 //解绑主账号提示
                                 showTwoButtonDialog(getString(R.string.f_s_primary_account_dalog_unbind_tip),
                                         getString(R.string.f_s_primary_account_dalog_btn_right4), new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 if(isUISafe()){
                                                     PassportPrimaryAccountUtils.openMainDevice(new Callback() {
                                                         @Override
                                                         public void onSuccess(Object data) {
                                                             handleResult((String) data);
                                                         }

                                                         public void handleResult(String result){
                                                         }

                                                     });

                                                 }
                                             }
                                         });
                             }
                         });
                     }else{
                         primaryAccountView.setVisibility(View.GONE);
                     }
                 }else{
                     //展示去开启的UI界面
                     primaryAccountView.showSetPrimary(model.master_wallet_title, new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             if(isUISafe()){
                                 PassportPrimaryAccountUtils.openMainDevice(new Callback() {
                                     @Override
                                     public void onSuccess(Object data) {
                                         handleResult((String) data);
                                     }

                                     public void handleResult(String result){

                                     }

                                 });

                             }


                         }
                     });
                 }
             }else{
                 // With no model loaded, the primary-account view stays hidden.
                 primaryAccountView.setVisibility(View.GONE);
             }
         }
    }

    private void showTwoButtonDialog(String tip, String rightMsg, View.OnClickListener rightButtonClickListener) {
        // Any dialog still open is dismissed first, so at most one dialog is held in mPayDialog.
        if (mPayDialog != null) {
            mPayDialog.dismiss();
            mPayDialog = null;
        }
        CustomDialogView customDialogView = new CustomDialogView(getContext());
        customDialogView.setContentDesc(tip)
                .setTwoButton(getString(R.string.f_s_primary_account_dalog_btn_left), rightMsg,
                        ContextCompat.getColor(getContext(), R.color.f_c_dialog_left_color),
                        ContextCompat.getColor(getContext(), R.color.p_w_wallet_lock_open),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The left button only dismisses loading here.
                                dismissLoading();
                            }
                        }, rightButtonClickListener)
                .create();
        mPayDialog = PayDialog.newInstance(getActivity(), customDialogView);
        // Back presses do not close the dialog; the user has to choose a button.
        mPayDialog.setCancelable(false);
        mPayDialog.show();
    }



    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 1000 with RESULT_OK counts. The requested status is the opposite of the
        // current one: 1 asks for 2, anything else asks for 1. Nothing happens while model is not
        // loaded.
        if(requestCode == 1000 && Activity.RESULT_OK == resultCode && model != null){
            // Loading stays up until the presenter reports back through setPrimaryAccountResult or
            // showToast, both of which dismiss it.
            showDefaultLoading();
            presenter.setHandlePrimaryAccount(
                    model.wallet_master_device_status == 1 ? 2 : 1
            );
        }

    }
}
