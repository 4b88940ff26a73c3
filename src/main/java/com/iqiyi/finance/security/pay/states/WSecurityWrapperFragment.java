/*
 * Runs the shared title bar, three-step progress bar and cancel dialog for the pay-password
 * screens. The flow is read from PwdActionIdUtil's action id, which picks the title and the cancel
 * message. The right title view becomes a cancel entry whose clicks go to the presenter's
 * listener. initScheduleView binds the progress widgets into fields, and setFirstSelected,
 * setSecondSelected and setThirdSelected then light steps through those fields, so they must run
 * after it. showCancelDialog sends pingbacks and lets the user either close the hosting activity
 * or stay in the flow.
 */
package com.iqiyi.finance.security.pay.states;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.pay.utils.PwdActionIdUtil;
import com.iqiyi.finance.wrapper.ui.fragment.WalletBaseFragment;
import com.iqiyi.finance.wrapper.utils.WUtitls;

/**
 * 财富密码设置页面总基类，如首页的进度条，包括修改支付密码，设置支付密码，忘记支付密码
 */

public class WSecurityWrapperFragment extends WalletBaseFragment {

    /**
     * 初始化标题以及屏蔽返回按钮
     */
    protected void initTitleView(IBasePresenter presenter) {
        ((ImageView) getTitleLeftBack()).setVisibility(View.GONE);
        // The action id is read again for each test: 1000 gives the complete-security-info title,
        // 1001 the modify title, and any other value (for example 1002) falls through to the reset
        // title.
        if (PwdActionIdUtil.getActionId() == 1000) {
            setTopTitle(getString(R.string.p_w_complete_security_info));
        } else if (PwdActionIdUtil.getActionId() == 1001) {
            setTopTitle(getString(R.string.p_w_modify_pay_pwd));
        } else {
            setTopTitle(getString(R.string.p_w_reset_pwd));
        }
        // Cancel clicks are not handled here but by the presenter's shared click listener.
        TextView rightText = getTitleRightView();
        rightText.setText(getString(R.string.p_cancel));
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(presenter.getClickListen());
    }

    /**
     * 初始化进度条的状态
     */
    protected void initScheduleView() {
        // When isUISafe is false nothing below runs and no step field is assigned, so the
        // set*Selected methods have nothing bound to work on.
        if (isUISafe()) {
            //将第一步的控件配置好
            LinearLayout first = (LinearLayout) findViewById(R.id.p_w_schedule_first);
            // Step one is the start, so its left connector is hidden, while its number, right
            // connector and caption are selected to show it as active.
            firstLeftLine = first.findViewById(R.id.p_w_line_left);
            firstLeftLine.setVisibility(View.GONE);
            firstMidTv = (TextView) first.findViewById(R.id.qy_w_content_mid);
            firstMidTv.setSelected(true);
            firstRightLine = first.findViewById(R.id.qy_w_line_right);
            firstRightLine.setSelected(true);
            firstInfoTv = (TextView) first.findViewById(R.id.p_w_notice_info);
            firstInfoTv.setSelected(true);
            //第二步进度配置
            LinearLayout second = (LinearLayout) findViewById(R.id.p_w_schedule_second);
            // Step two only gets its number and caption text here; its highlight is left to
            // setSecondSelected.
            secondLeftLine = second.findViewById(R.id.p_w_line_left);
            secondMidTv = (TextView) second.findViewById(R.id.qy_w_content_mid);
            secondMidTv.setText(getString(R.string.p_w_second_num));
            secondRightLine = second.findViewById(R.id.qy_w_line_right);
            secondInfoTv = (TextView) second.findViewById(R.id.p_w_notice_info);
            secondInfoTv.setText(getString(R.string.p_w_input_id_info));
            //第三步进度配置
            LinearLayout third = (LinearLayout) findViewById(R.id.p_w_schedule_third);
            // Step three is the end, so its right connector is hidden and its caption is
            // explicitly left unselected.
            thirdLeftLine = third.findViewById(R.id.p_w_line_left);
            thirdMidTv = (TextView) third.findViewById(R.id.qy_w_content_mid);
            thirdMidTv.setText(getString(R.string.p_w_third_num));
            thirdRightLine = third.findViewById(R.id.qy_w_line_right);
            thirdRightLine.setVisibility(View.GONE);
            thirdInfoTv = (TextView) third.findViewById(R.id.p_w_notice_info);
            thirdInfoTv.setSelected(false);
            thirdInfoTv.setText(getString(R.string.p_w_set_pwd));
        }
    }

    /**
     * Besides lighting step one, this selects step two's left connector, so the line into the next
     * step lights up with it.
     */
    protected void setFirstSelected() {
        firstLeftLine.setVisibility(View.GONE);
        firstMidTv.setSelected(true);
        firstRightLine.setSelected(true);
        firstInfoTv.setSelected(true);
        secondLeftLine.setSelected(true);
    }

    /**
     * Mirrors setFirstSelected: it lights step two and also the connector leading into step three.
     */
    protected void setSecondSelected() {
        secondMidTv.setSelected(true);
        secondRightLine.setSelected(true);
        secondInfoTv.setSelected(true);
        thirdLeftLine.setSelected(true);
    }

    /**
     * Step three has no following connector to light, so its right line is hidden again instead.
     */
    protected void setThirdSelected() {
        thirdMidTv.setSelected(true);
        thirdInfoTv.setSelected(true);
        thirdRightLine.setVisibility(View.GONE);
    }

    /**
     * 显示取消对话框
     */
    public void showCancelDialog() {
        //点击取消后pingback统计
        PayPingbackHelper.sendPingback("22", "verify_bindcard", null, "cancel");
        // Action id 1000 shows the cancel-pay-password message; every other flow gets the generic
        // confirm-cancel text.
        String message = "";
        //1000设置支付密码
        if (PwdActionIdUtil.getActionId() == 1000) {
            message = getString(R.string.p_w_cancel_pay_pwd);
        } else {
            message = getString(R.string.p_w_ensure_cancel);
        }
        // The dialog gets no custom content view; only the message and two buttons are set on it.
        final PayDialog payDialog = PayDialog.newInstance(getActivity(), (View) null);
        payDialog.setMessageText(message)
                .setPositiveBtnText(getString(R.string.p_w_cancel_set_pay_pwd),
                        new DialogInterface.OnClickListener() {

                            // Confirming cancel dismisses the dialog and then closes the whole
                            // hosting activity, leaving the password flow.
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                sendDialogClickPingback("cancel");
                                dialog.dismiss();
                                WUtitls.closeActivity(getActivity());
                            }
                        })
                .setNegativeBtnText(getString(R.string.p_w_continue_set),
                        new DialogInterface.OnClickListener() {
                            // Continue only dismisses the dialog, so the user stays on the current
                            // step.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendDialogClickPingback("continue");
                                dialog.dismiss();
                            }
                        })
                .show();
        // Back on the dialog counts as continue. Returning true consumes the key, so the dialog's
        // default back handling does not also run, and a failed dismiss is only logged.
        payDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    sendDialogClickPingback("continue");
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        DbLog.i("PayDialog", e.getMessage());
                    }
                    return true;
                }
                // Other keys are not consumed and keep their default handling.
                return false;
            }
        });
        // A pingback with an empty label marks that the dialog was shown, in addition to the "22"
        // cancel pingback sent at the top.
        sendDialogClickPingback("");

    }
}
