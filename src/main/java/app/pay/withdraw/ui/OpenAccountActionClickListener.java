/*
 * Acts on a button of the open-account result dialog. A non-confirm button follows action: 2
 * returns to the bank card step with a blank form and the keyboard, 1 leaves for a cleared home
 * page, and 0 may clear the SMS input; each of these then logs a failure. A confirm button leaves
 * for home when skipFlag is "1" and opens name verification otherwise. It submits the account only
 * if the agreement box is checked. The loading dialog is closed on every path.
 */
package app.pay.withdraw.ui;

import android.view.View;
import android.widget.CheckBox;

import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.plus.detail.motion.PlusNavigator;
import app.loan.track.LoanTracker;

class OpenAccountActionClickListener implements View.OnClickListener {
    final PlusUpgradeFragment fragment;
    final boolean isConfirm;
    final int action;
    final String skipFlag;
    final CheckBox agreementBox;

    OpenAccountActionClickListener(PlusUpgradeFragment fragment, boolean isConfirm, int action, String skipFlag, CheckBox agreementBox) {
        this.fragment = fragment;
        this.isConfirm = isConfirm;
        this.action = action;
        this.skipFlag = skipFlag;
        this.agreementBox = agreementBox;
    }

    @Override
    public void onClick(View v) {
        if (!isConfirm) {
            if (action == 2) {
                fragment.smsView.hide();
                fragment.step = 2;
                fragment.stepInfoView.showFirstTwoSteps();
                fragment.bankView.reset();
                fragment.bankView.setCardInfo("", "", -1);
                if (fragment.isActive()) {
                    BaseCoreUtil.showSoftKeyboard(fragment.getActivity());
                }
            } else if (action == 1) {
                if (fragment.isActive()) {
                    // getActivity is read again after finish(). finish only schedules the close,
                    // so the activity is still there as the context for the launch.
                    fragment.getActivity().finish();
                    PlusNavigator.openHomeCleared(fragment.getActivity());
                }
            } else if (action == 0) {
                /* 检查卡信息是否需要重新输入 */
                if (fragment.openAccountModel != null && fragment.openAccountModel.is_wipe_input.equals("1")) {
                    // Reached only when an open-account model exists and its is_wipe_input is "1".
                    // The SMS view then gets the keyboard and its input is cleared.
                    if (fragment.smsView != null) {
                        fragment.smsView.showKeyboard();
                        fragment.smsView.resetInput();
                    }
                }
            }
            LoanTracker.trackUpdate2Failure(fragment.channelCode);
        } else {
            if ("1".equals(skipFlag)) {
                if (fragment.isActive()) {
                    fragment.getActivity().finish();
                    PlusNavigator.openHomeCleared(fragment.getActivity());
                }
            } else {
                fragment.openNameVerify();
            }

            /* 用户勾选协议 才能进行开通 流程*/
            if (isConfirm) {
                // An unchecked box means nothing is submitted. The tracked "1" or "0" records the
                // box state, and the submission runs after the navigation above.
                if (agreementBox.isChecked()) {
                    fragment.presenter.submitOpenAccount();
                    LoanTracker.trackUpdate2Success("1", fragment.channelCode);
                } else {
                    LoanTracker.trackUpdate2Success("0", fragment.channelCode);
                }
            }
        }
        fragment.dismissLoading();
    }
}
