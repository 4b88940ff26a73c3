/*
 * Three-step upgrade form: name and ID, then bank card and phone, then SMS code. Each step is a
 * panel looked up on the activity and driven by an OpenAccountPresenter. The step field records
 * the panel on screen. The presenter's results arrive through showUpgrade, showVerifiedName,
 * showUpgradeResult, showOpenAccountLoading and showOpenAccountResult, which switch panels, send
 * tracking events tagged with channelCode and open dialogs held in loadingDialog. Back presses are
 * intercepted: step 3 falls back to step 2, and other steps go through showGoBackDialog.
 */
package app.pay.withdraw.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iqiyi.finance.security.bankcard.models.WBankCardInfoModel;
import com.iqiyi.finance.smallchange.plus.model.UpgradeInfo;
import com.iqiyi.finance.smallchange.plus.model.VerifiedNameResponseModel;
import com.iqiyi.finance.smallchange.plus.model.WPlusOpenAccountModel;
import com.iqiyi.finance.smallchange.plus.view.ChooseBankDialog;
import com.iqiyi.finance.smallchange.plus.view.StepInfoView;
import com.iqiyi.finance.smallchange.plus.view.UpgradeBankView;
import com.iqiyi.finance.smallchange.plus.view.UpgradeNameView;
import com.iqiyi.finance.smallchange.plus.view.UpgradeSmsView;

import app.auth.name.PlusPresenter;
import app.auth.name.SetPwdPresenter;
import app.colors.ResourceIds;
import app.colors.ResourceIds2;
import app.colors.WalletStringIds;
import app.payinfo.PayBaseInfoUtils;
import app.sdk.launch.LaunchOptions;
import app.loan.track.LoanTracker;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.toast.ToastUtils2;
import recharge.contract.OpenAccountPresenter;
import recharge.contract.OpenAccountView;
import ui.base.BaseFragment;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;

public class PlusUpgradeFragment extends BaseFragment implements OpenAccountView {

    private ScrollView contentPanel;
    private UpgradeInfo upgradeInfo;
    OpenAccountPresenter presenter;
    StepInfoView stepInfoView;
    ChooseBankDialog chooseBankDialog;
    private LinearLayout noticeLayout;
    UpgradeBankView bankView;
    UpgradeSmsView smsView;
    private UpgradeNameView nameView;
    /**
     * Panel on screen: 1 is name, 2 is bank, 3 is SMS. It stays 0 until the arguments or a result
     * set it.
     */
    int step;
    String channelCode;
    WPlusOpenAccountModel openAccountModel;
    String realName;
    String idNo;
    String cardId;
    String cardNum;
    String bankCode;
    String bankName;
    String regMobile;
    String jumpToCardInfo;

    @Override
    public boolean interceptBackPress() {
        // Always claims the back press; the handling is in handleBackPress.
        return true;
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) { return inflater.inflate(ResourceIds2.p_plus_upgrade_fragment, container, false); }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the back button on every resume with a RetryClickListener for this fragment.
        setBackClickListener(new RetryClickListener(this));
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // "v_fc" is passed to every tracking call and to checkInfo. "jumptocardinfo"
            // chooses the start step: "1" is the bank step, "0" is the name step. With no
            // arguments both stay null.
            channelCode = args.getString("v_fc");
            jumpToCardInfo = args.getString("jumptocardinfo");
        }
    }

    @Override public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Without a presenter no check is sent and no loading is shown. For example, "1" sets step
        // 2 and sends checkInfo("2", channelCode). Any other value, null included, leaves step at
        // 0, so no step indicator is set below.
        if (presenter != null) {
            showLoading2();
            if ("1".equals(jumpToCardInfo)) {
                step = 2;
                presenter.checkInfo(String.valueOf(step), channelCode);
            } else if ("0".equals(jumpToCardInfo)) {
                step = 1;
                presenter.checkInfo(String.valueOf(step), channelCode);
            }
        }
        if (step == 1) {
            stepInfoView.showFirstStep();
        } else if (step == 2) {
            stepInfoView.showFirstTwoSteps();
        }
        // These callbacks are attached here and again by showUpgradeSteps each time a step is
        // shown.
        setNameCallback();
        setSmsCallback();
    }

    /**
     * A card chosen on the bank step (or named by a "key:value" action text) becomes the card sent
     * with the form.
     */
    static void handleKeyValue(PlusUpgradeFragment fragment, String cardId, String cardNum) {
        fragment.cardId = cardId;
        fragment.cardNum = cardNum;
    }

    /**
     * Opens the protocol page; the URL goes in the launch label and is the page to load, as the
     * recharge page's protocol link does.
     */
    void gotoProtocol(String title, String url) {
        LaunchOptions.Builder builder = new LaunchOptions.Builder();
        builder.setLabel(url);
        builder.setUri(url);
        PayBaseInfoUtils.openPage(getActivity(), builder.build());
    }

    /**
     * Removes the empty view left by an earlier error, shows the form and the notice, and
     * reattaches the bank and SMS callbacks.
     */
    private void showUpgradeSteps() {
        hideEmptyView();
        setPanelVisibility(View.VISIBLE);
        setNameCallback();
        setSmsCallback();
    }

    /**
     * Views are looked up on the activity rather than on this fragment's view, so the upgrade
     * layout must already be attached to the activity when this runs.
     */
    protected void initViews() {
        setTitle(getString(WalletStringIds.p_w_update));
        contentPanel = getActivity().findViewById(ResourceIds.content_pannel);
        stepInfoView = getActivity().findViewById(ResourceIds.stepInfoPannel);
        nameView = getActivity().findViewById(ResourceIds.stepOnePannel);
        bankView = getActivity().findViewById(ResourceIds.stepTwoPannel);
        smsView = getActivity().findViewById(ResourceIds.stepThreePannel);
        chooseBankDialog = getActivity().findViewById(ResourceIds.choose_bank_pannel);
        noticeLayout = getActivity().findViewById(ResourceIds.p_security_notice_layout);
        noticeLayout.setVisibility(View.VISIBLE);
    }

    public void setPanelVisibility(int visibility) {
        contentPanel.setVisibility(visibility);
        noticeLayout.setVisibility(visibility);
    }

    /**
     * Error state: hides the form and the notice and shows an empty layout whose tap is handled by
     * SendSmsClickListener.
     */
    private void showEmptyState() {
        setPanelVisibility(View.GONE);
        showEmptyView(ResourceIds.tk_empty_layout, new SendSmsClickListener(this));
    }

    @Override
    public void setPresenter( OpenAccountPresenter presenter) {
        if (presenter == null) {
            // 未传入时由新建的 presenter 回调设置
            new PlusPresenter(getActivity(), this);
        } else {
            this.presenter = presenter;
        }
    }

    @Override
    public void showOpenAccountError() {
        // 页面空处理
        showEmptyState();
    }

    /**
     * Step 1 result: shows the form, binds the name panel to the model and tracks it. The block
     * event is ready2 when the name panel is prefilled and ready0 otherwise.
     */
    @Override
    public void showUpgrade(UpgradeInfo upgradeInfo) {
        final UpgradeInfo model = upgradeInfo;
        this.upgradeInfo = model;
        showUpgradeSteps();
        nameView.bindData(model);
        nameView.setOnUpgradeNameCallback(new NameInputCallback(this));
        LoanTracker.trackNewUpdate1Result(channelCode);
        if (nameView.prefilled) {
            LoanTracker.trackNewUpdate1Block("lq_new_update_1_ready2", channelCode);
        } else {
            LoanTracker.trackNewUpdate1Block("lq_new_update_1_ready0", channelCode);
        }
    }

    /**
     * Pushes a password-setting fragment wired to a new SetPwdPresenter.
     */
    final void openNameVerify() {
        PwdSetFragment pwdSetFragment = new PwdSetFragment();
        new SetPwdPresenter(getActivity(), pwdSetFragment);
        pushFragmentAnimated(pwdSetFragment, true, false);
    }

    /**
     * Moves to step 2 from a new UpgradeInfo. It hides the name panel, sets the indicator and step
     * to 2 and fills the bank panel. Because upgradeInfo is replaced, the back-confirm text now
     * comes from this model.
     */
    @Override
    public void showUpgradeResult(UpgradeInfo upgradeInfo) {
        final UpgradeInfo model = upgradeInfo;
        this.upgradeInfo = model;
        nameView.hide();
        stepInfoView.showFirstTwoSteps();
        step = 2;
        showUpgradeSteps();
        bankView.bindData(model.title, model.cards, model.supportBankComment, model.reg_mobile, model.content, model.mobileComment);
        LoanTracker.trackNewUpdate2Result(channelCode);
        // Both card and phone selected sends ready2, neither sends ready0, phone only sends
        // ready1. Card without phone sends no block event. showVerifiedName repeats this mapping.
        if (bankView.cardSelected && bankView.phoneSelected) {
            LoanTracker.trackNewUpdate2Block("lq_new_update_2_ready2", channelCode);
        } else if (!bankView.cardSelected && !bankView.phoneSelected) {
            LoanTracker.trackNewUpdate2Block("lq_new_update_2_ready0", channelCode);
        } else if (!bankView.cardSelected && bankView.phoneSelected) {
            LoanTracker.trackNewUpdate2Block("lq_new_update_2_ready1", channelCode);
        }
    }

    /**
     * Attaches an UpgradeBankCallback to the bank panel.
     */
    public void setNameCallback() {
        bankView.setOnUpgradeNameCallback(new UpgradeBankCallback(this));
    }

    public void setSmsCallback() {
        smsView.setOnUpgradeSmsCallback(new SmsCodeCallback(this));
    }

    /**
     * Acts on the presenter's auth info. Status 1 hides the bank panel and shows the SMS panel for
     * the registered mobile as step 3. Status 2 focuses the card field for errorItem "1" or the
     * phone field for "2" and shows the description in a dialog; any other errorItem gets a toast
     * of msg. Other statuses, a missing presenter or missing auth info change nothing.
     */
    @Override
    public void showOpenAccountLoading() {
        if (presenter == null || presenter.getAuthInfo() == null) {
            return;
        }
        if (presenter.getAuthInfo().auth_status == 1) {
            bankView.hide();
            stepInfoView.showAllSteps();
            step = 3;
            smsView.show(presenter.getAuthInfo().reg_mobile);
            LoanTracker.trackNewUpdate3Result(channelCode);
        } else if (presenter.getAuthInfo().auth_status == 2) {
            if ("1".equals(presenter.getAuthInfo().errorItem)) {
                bankView.requestCardFocus();
                showResultDialog("", presenter.getAuthInfo().description);
            } else if ("2".equals(presenter.getAuthInfo().errorItem)) {
                bankView.requestPhoneFocus();
                showResultDialog("", presenter.getAuthInfo().description);
            } else {
                ToastUtils2.showToast(getContext(), presenter.getAuthInfo().msg);
            }
        }
    }

    /**
     * When the presenter handled the card, its icon, name and code are shown. Otherwise the card
     * type is cleared and a non-cancelable dialog shows bankCardInfo.msg. Its OK button dismisses
     * the dialog, and the other button hands positionText to ParsedActionClickListener.
     */
    @Override
    public void showBankCard( boolean handleByPresenter,  WBankCardInfoModel bankCardInfo,
                               String positionText) {
        if (handleByPresenter) {
            bankView.setCardType(bankCardInfo.bankIconUrl, bankCardInfo.bankName, bankCardInfo.bankCode);
        } else {
            bankView.setCardType("", "", "");
            View dialogContent = View.inflate(getContext(), ResourceIds2.p_plus_check_bank_error_dialog, null);
            if (dialogContent != null) {
                TextView description = dialogContent.findViewById(ResourceIds.content_description);
                description.setText(bankCardInfo.msg);
                description.setVisibility(View.VISIBLE);
                TextView okButton = dialogContent.findViewById(ResourceIds.ok_button);
                okButton.setOnClickListener(new DismissClickListener(this));
                TextView backButton = dialogContent.findViewById(ResourceIds.no_button);
                backButton.setOnClickListener(new ParsedActionClickListener(this, positionText));
                // The loading dialog is closed first because loadingDialog is reused to hold this
                // dialog.
                dismissLoading();
                loadingDialog = PayDialog.newInstance(getActivity(), dialogContent);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        }
    }

    /**
     * Name-check result. Status 1 moves to step 2 in the same way as showUpgradeResult. Status 2
     * focuses the name field for errorItem "1" or the ID field for "2" and shows the description.
     * A null model, other statuses or other error items do nothing.
     */
    @Override
    public void showVerifiedName( VerifiedNameResponseModel responseModel) {
        if (responseModel != null) {
            // Unlike showUpgradeResult, this does not call showUpgradeSteps or replace upgradeInfo. The
            // back-confirm text stays that of the last UpgradeInfo.
            if (responseModel.status == 1) {
                nameView.hide();
                stepInfoView.showFirstTwoSteps();
                step = 2;
                bankView.bindData(responseModel.title, responseModel.cards, responseModel.supportBankComment, responseModel.reg_mobile, responseModel.content, responseModel.mobileComment);
                LoanTracker.trackNewUpdate2Result(channelCode);
                if (bankView.cardSelected && bankView.phoneSelected) {
                    LoanTracker.trackNewUpdate2Block("lq_new_update_2_ready2", channelCode);
                } else if (!bankView.cardSelected && !bankView.phoneSelected) {
                    LoanTracker.trackNewUpdate2Block("lq_new_update_2_ready0", channelCode);
                } else if (!bankView.cardSelected && bankView.phoneSelected) {
                    LoanTracker.trackNewUpdate2Block("lq_new_update_2_ready1", channelCode);
                }
            } else if (responseModel.status == 2) {
                if ("1".equals(responseModel.errorItem)) {
                    nameView.requestNameFocus();
                    showResultDialog("", responseModel.description);
                } else if ("2".equals(responseModel.errorItem)) {
                    nameView.requestIdFocus();
                    showResultDialog("", responseModel.description);
                }
            }
        }
    }

    /**
     * Final result. The model is stored before the null check. Code SUC00000 opens the success
     * dialog with the model's title, description and checkbox. SUC10000 opens a success dialog
     * with msg as its title and no checkbox. Any other code shows a failure dialog with the
     * description and isSetPwd "0", or a toast of msg when the description is empty.
     */
    @Override
    public void showOpenAccountResult( WPlusOpenAccountModel model) {
        openAccountModel = model;
        if (model != null) {
            if (model.code.equals("SUC00000")) {
                showOpenResult(true, model.title, model.description, model.checkbox, model.checked, model.returnTarget, model.icon, model.isSetPwd);
            } else if (model.code.equals("SUC10000")) {
                showOpenResult(true, model.msg, "", "", 0, model.returnTarget, model.icon, model.isSetPwd);
            } else {
                String description = model.description;
                if (BaseCoreUtil.isEmpty(description)) {
                    ToastUtils2.showToast(getContext(), model.msg);
                } else {
                    showOpenResult(false, "", description, "", 0, model.returnTarget, "", "0");
                }
            }
        }
    }

    /**
     * Replaces any open loadingDialog. Each semicolon in the description becomes a line break, so
     * "a;b" shows on two lines. With an empty description the description view's visibility is
     * left as the layout sets it.
     */
    private void showResultDialog( String title,  String description) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        View dialogContent = View.inflate(getActivity(), ResourceIds2.p_w_plus_upgrade_result_dialog, null);
        if (dialogContent != null) {
            TextView titleView = dialogContent.findViewById(ResourceIds.content_title);
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            TextView descriptionView = dialogContent.findViewById(ResourceIds.content_description);
            if (!BaseCoreUtil.isEmpty(description)) {
                if (description.contains(";")) {
                    descriptionView.setText(description.replaceAll(";", "\n"));
                } else {
                    descriptionView.setText(description);
                }
                descriptionView.setVisibility(View.VISIBLE);
            }
            TextView okButton = dialogContent.findViewById(ResourceIds.ok_button);
            okButton.setOnClickListener(new LoadingDismissClickListener(this));
            loadingDialog = PayDialog.newInstance(getActivity(), dialogContent);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    /**
     * On success the icon, title, description and checkbox panel each appear only when a value is
     * given, and the box is ticked only when checked is 1. On failure only the description can
     * appear. OK hands success, returnTarget, isSetPwd and the checkbox to
     * OpenAccountActionClickListener.
     */
    private void showOpenResult( boolean success,  String title,  String description,
                                 String checkboxTitle,  int checked,  int returnTarget,  String iconUrl,
                                 String isSetPwd) {
        View dialogContent = View.inflate(getActivity(), ResourceIds2.p_w_plus_upgrade_result_dialog, null);
        if (dialogContent != null) {
            ImageView icon = dialogContent.findViewById(ResourceIds.suc_icon);
            TextView titleView = dialogContent.findViewById(ResourceIds.content_title);
            TextView descriptionView = dialogContent.findViewById(ResourceIds.content_description);
            RelativeLayout checkboxPannel = dialogContent.findViewById(ResourceIds.content_check_pannel);
            CheckBox checkbox = dialogContent.findViewById(ResourceIds.content_checkbox);
            TextView checkboxTitleView = dialogContent.findViewById(ResourceIds.content_checkbox_title);
            if (success) {
                icon.setVisibility(View.VISIBLE);
                if (!BaseCoreUtil.isEmpty(iconUrl)) {
                    // The icon URL is put in the view's tag before loadImage is called with that
                    // view.
                    icon.setTag(iconUrl);
                    FinanceImageLoader.loadImage(icon);
                }
                if (!BaseCoreUtil.isEmpty(title)) {
                    titleView.setText(title);
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                }
                if (!BaseCoreUtil.isEmpty(description)) {
                    descriptionView.setText(description);
                    descriptionView.setVisibility(View.VISIBLE);
                } else {
                    descriptionView.setVisibility(View.GONE);
                }
                if (!BaseCoreUtil.isEmpty(checkboxTitle)) {
                    checkboxTitleView.setText(checkboxTitle);
                    checkboxPannel.setVisibility(View.VISIBLE);
                    if (checked == 1) {
                        checkbox.setChecked(true);
                    } else {
                        checkbox.setChecked(false);
                    }
                } else {
                    checkboxPannel.setVisibility(View.GONE);
                }
            } else {
                icon.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                checkboxPannel.setVisibility(View.GONE);
                if (!BaseCoreUtil.isEmpty(description)) {
                    descriptionView.setText(description);
                    descriptionView.setVisibility(View.VISIBLE);
                } else {
                    descriptionView.setVisibility(View.GONE);
                }
            }
            TextView okButton = dialogContent.findViewById(ResourceIds.ok_button);
            okButton.setOnClickListener(new OpenAccountActionClickListener(this, success, returnTarget, isSetPwd, checkbox));
            loadingDialog = PayDialog.newInstance(getActivity(), dialogContent);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            // This tracking event is sent each time a result dialog is shown, whether it reports
            // success or failure.
            LoanTracker.trackUpdate2BoxResult(channelCode);
        }
    }

    @Override
    public void handleBackPress() {
        super.handleBackPress();
        hideKeyboard();
    }

    public void hideKeyboard() {
        // 第三步退回第二步，其余步骤走返回确认
        if (step == 3) {
            smsView.hide();
            stepInfoView.showFirstTwoSteps();
            step = 2;
            bankView.show();
        } else if (step == 2) {
            showGoBackDialog();
        } else {
            showGoBackDialog();
        }
    }

    /**
     * 返回时若有提示文案则弹出确认框，否则直接返回.
     */
    public void showGoBackDialog() {
        // With no UpgradeInfo yet, or an empty goBackComment, goBack runs at once. Otherwise the
        // right button gets DialogCancelListener, the left gets DialogConfirmListener and key
        // events go to DialogBackKeyListener. The box-shown event is tracked only for steps 1 and
        // 2.
        if (upgradeInfo == null || TextUtils.isEmpty(upgradeInfo.goBackComment)) {
            goBack();
        } else {
            PayDialog builder = PayDialog.newInstance(getActivity(), null);
            builder.setMessageText(upgradeInfo.goBackComment);
            builder.setPositiveBtnText(getString(WalletStringIds.f_plus_update_verifty_dialog_right), new DialogCancelListener(this));
            builder.setNegativeBtnText(getString(WalletStringIds.f_plus_update_verifty_dialog_left), new DialogConfirmListener(this));
            builder.show();
            builder.setOnKeyListener(new DialogBackKeyListener(this));
            builder.show();
            if (step == 1) {
                LoanTracker.trackNewUpdate1BoxResult(channelCode);
            } else if (step == 2) {
                LoanTracker.trackNewUpdate2BoxResult(channelCode);
            }
        }
    }
}
