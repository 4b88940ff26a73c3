/*
 * Base fragment for the steps of pay password setup. reset shows the exit-confirmation dialog and
 * wires CancelSetDialogListener, ContinueSetDialogListener and DialogKeyListener back to this
 * fragment. restoreSavedState binds the three-step progress header and sets its starting look.
 * restoreSavedViewState, saveViewState and persistViewState then mark progress into steps two and
 * three. setCallback builds the title bar and wires its right-hand cancel text to the provider's
 * listener.
 */
package app.pay.verify;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.finance.wrapper.ui.fragment.SaveStateFragment;

import com.iqiyi.basefinance.dialog.PayDialog;
import app.pingback.PingbackSender;
import pay.pwd.util.PayActionHolder;
import ui.base.BackActionProvider;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;

/**
 * 设置支付密码各步骤页面的基类，带退出确认dialog
 */
public class PwdSetupFragment extends SaveStateFragment {

    /** The three-step progress header, bound by restoreSavedState: each step's lines, title and notice. */
    protected View firstStepLine, secondStepLine, thirdStepLine;
    protected TextView firstStepTitle, secondStepTitle, thirdStepTitle;
    protected View firstStepRightLine, secondStepRightLine, thirdStepRightLine;
    protected TextView firstStepNotice, secondStepNotice, thirdStepNotice;

    /**
     * Sends a "cancel" block event, then shows a two-button dialog whose message depends on the
     * current action. Code 1000 uses the cancel-pay-password wording; any other code uses the
     * generic confirm-cancel wording.
     */
    public void reset() {
        PingbackSender.sendBlockEvent("22", "verify_bindcard", null, "cancel");
        String title;
        if (PayActionHolder.getCurrentAction() == 1000) {
            title = getString(StringIds.p_w_cancel_pay_pwd);
        } else {
            title = getString(StringIds.p_w_ensure_cancel);
        }
        PayDialog mDialogBuilder = PayDialog.newInstance(getActivity(), null);
        mDialogBuilder.setMessageText(title);
        mDialogBuilder.setNegativeBtnText(getString(StringIds.p_w_cancel_set_pay_pwd), new CancelSetDialogListener(this));
        mDialogBuilder.setPositiveBtnText(getString(StringIds.p_w_continue_set), new ContinueSetDialogListener(this));
        mDialogBuilder.show();
        // The key listener is set after show(). From then on the back key acts like the continue
        // button instead of closing the dialog directly.
        mDialogBuilder.setOnKeyListener(new DialogKeyListener(this));
        reportRetainEvent("");
    }

    /**
     * Must run before the other view-state methods, because it is the only place the header fields
     * are assigned. When the fragment is not active it returns early and leaves them null.
     */
    protected void restoreSavedState() {
        if (!isActive()) return;
        // Step one starts as done: its left line is hidden, and its title, right line and notice
        // are selected.
        LinearLayout stepFirstLayout = (LinearLayout) findView(ViewIds.p_w_schedule_first);
        firstStepLine = stepFirstLayout.findViewById(ViewIds.p_w_line_left);
        firstStepLine.setVisibility(View.GONE);
        firstStepTitle = (TextView) stepFirstLayout.findViewById(ViewIds.qy_w_content_mid);
        firstStepTitle.setSelected(true);
        firstStepRightLine = stepFirstLayout.findViewById(ViewIds.qy_w_line_right);
        firstStepRightLine.setSelected(true);
        firstStepNotice = (TextView) stepFirstLayout.findViewById(ViewIds.p_w_notice_info);
        firstStepNotice.setSelected(true);

        // Steps two and three get their number and notice text. Step three's right line is hidden
        // because it is the last step, and its notice starts unselected.
        LinearLayout stepSecondLayout = (LinearLayout) findView(ViewIds.p_w_schedule_second);
        secondStepLine = stepSecondLayout.findViewById(ViewIds.p_w_line_left);
        secondStepTitle = (TextView) stepSecondLayout.findViewById(ViewIds.qy_w_content_mid);
        secondStepTitle.setText(getString(StringIds.p_w_second_num));
        secondStepRightLine = stepSecondLayout.findViewById(ViewIds.qy_w_line_right);
        secondStepNotice = (TextView) stepSecondLayout.findViewById(ViewIds.p_w_notice_info);
        secondStepNotice.setText(getString(StringIds.p_w_input_id_info));

        LinearLayout stepThirdLayout = (LinearLayout) findView(ViewIds.p_w_schedule_third);
        thirdStepLine = stepThirdLayout.findViewById(ViewIds.p_w_line_left);
        thirdStepTitle = (TextView) stepThirdLayout.findViewById(ViewIds.qy_w_content_mid);
        thirdStepTitle.setText(getString(StringIds.p_w_third_num));
        thirdStepRightLine = stepThirdLayout.findViewById(ViewIds.qy_w_line_right);
        thirdStepRightLine.setVisibility(View.GONE);
        thirdStepNotice = (TextView) stepThirdLayout.findViewById(ViewIds.p_w_notice_info);
        thirdStepNotice.setSelected(false);
        thirdStepNotice.setText(getString(StringIds.p_w_set_pwd));
    }


    /**
     * Marks step one as done and selects the line leading into step two.
     */
    protected void restoreSavedViewState() {
        firstStepLine.setVisibility(View.GONE);
        firstStepTitle.setSelected(true);
        firstStepRightLine.setSelected(true);
        firstStepNotice.setSelected(true);
        secondStepLine.setSelected(true);
    }

    /**
     * Selects step two's title, right line and notice, and the line leading into step three.
     */
    protected void saveViewState() {
        secondStepTitle.setSelected(true);
        secondStepRightLine.setSelected(true);
        secondStepNotice.setSelected(true);
        thirdStepLine.setSelected(true);
    }

    /**
     * Selects step three's title and notice and keeps its right line hidden, as in the starting
     * layout.
     */
    protected void persistViewState() {
        thirdStepTitle.setSelected(true);
        thirdStepNotice.setSelected(true);
        thirdStepRightLine.setVisibility(View.GONE);
    }


    /**
     * Hides the back arrow so that leaving goes through the right-hand cancel text. Action 1000
     * gets the complete-security-info title, 1001 the modify-password title, and any other code
     * the reset-password title.
     */
    protected void setCallback(BackActionProvider actionProvider) {
        ImageView backImageView = (ImageView) getTopBackView();
        backImageView.setVisibility(View.GONE);
        if (PayActionHolder.getCurrentAction() == 1000) {
            setTitle(getString(StringIds.p_w_complete_security_info));
        } else if (PayActionHolder.getCurrentAction() == 1001) {
            setTitle(getString(StringIds.p_w_modify_pay_pwd));
        } else {
            setTitle(getString(StringIds.p_w_reset_pwd));
        }
        TextView rightTextView = getRightText();
        rightTextView.setText(getString(StringIds.p_cancel));
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(actionProvider.getOnClickListener());

    }


}
