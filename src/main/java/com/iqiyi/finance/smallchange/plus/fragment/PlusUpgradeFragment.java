/*
 * Runs a three-step upgrade flow as the view half of an IWPlusUpgradeContract pair: step one
 * checks real name and ID number, step two collects a bank card and its reserved phone number, and
 * step three takes an SMS code and opens the account. The fragment sends requests through the
 * presenter, and the presenter answers through the update* callbacks, which swap the step views
 * and advance the step indicator. The step field is the shared state that picks back-key behaviour
 * and which pingback fires. The name, ID, card and phone values saved in earlier steps are sent
 * again with the SMS code. The inherited mPayDialog holds the one result dialog on screen at a
 * time.
 */
package com.iqiyi.finance.smallchange.plus.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.base.PayBaseFragment;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.security.bankcard.models.WBankCardInfoModel;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.contracts.IWPlusUpgradeContract;
import com.iqiyi.finance.smallchange.plus.model.CardData;
import com.iqiyi.finance.smallchange.plus.model.UpgradeInfo;
import com.iqiyi.finance.smallchange.plus.model.VerifiedNameResponseModel;
import com.iqiyi.finance.smallchange.plus.model.WPlusOpenAccountModel;
import com.iqiyi.finance.smallchange.plus.pingback.PlusPingbackHelper;
import com.iqiyi.finance.smallchange.plus.presenter.WPlusSetPwdPresenter;
import com.iqiyi.finance.smallchange.plus.presenter.WPlusUpgradePresenter;
import com.iqiyi.finance.smallchange.plus.util.PlusJumpUtil;
import com.iqiyi.finance.smallchange.plus.view.ChooseBankDialog;
import com.iqiyi.finance.smallchange.plus.view.StepInfoView;
import com.iqiyi.finance.smallchange.plus.view.UpgradeBankView;
import com.iqiyi.finance.smallchange.plus.view.UpgradeNameView;
import com.iqiyi.finance.smallchange.plus.view.UpgradeSmsView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 升级到plus页面
 */

public class PlusUpgradeFragment extends PayBaseFragment implements IWPlusUpgradeContract.IView {

    private StepInfoView stepInfoView; // 步骤信息view；
    private UpgradeNameView nameView; // 第一页view
    private UpgradeBankView bankView; // 第二页view
    private UpgradeSmsView smsView; // 第三页view
    private ChooseBankDialog chooseBankDialog; // 选择银行卡弹框

    private ScrollView contentScrollView; // 可滑动区域
    private LinearLayout securityNoticeLayout; // 底部安全提示部分

    private IWPlusUpgradeContract.IPresenter presenter; // 页面对用的Controller

    /**
     * Read from the "v_fc" argument and sent with every request and pingback.
     */
    private String fcCode; // 页面标识码
    /**
     * Read from the "jumptocardinfo" argument: "1" starts the flow at step two, "0" at step one,
     * and any other value, or none, sends no first request.
     */
    private String jumpToCardInfo; // 是否跳过第一步

    /**
     * Holds 1, 2 or 3 once a step is chosen and stays 0 until then; backPressed, the detain
     * dialog's pingbacks and the failure dialog all branch on it.
     */
    private int step;  // 当前页码

    /**
     * Set by updatePageOne and updatePageTwo; its goBackComment decides whether pressing back asks
     * for confirmation first.
     */
    private UpgradeInfo upgradeInfo;

    /**
     * The card fields are filled by the step-two next callback, so the SMS step can resend the
     * same card, bank and phone.
     */
    private String cardId; // 银行卡id
    private String cardNum;
    private String bankCode;
    private String bankName;
    /**
     * Filled from the step-one next callback and sent again only with the open-account request.
     */
    private String realName;
    private String idNo;
    /**
     * Takes precedence over the auth response's reg_mobile when the SMS requests are built.
     */
    private String regMobile; // 银行预留手机号

    /**
     * Last open-account result, kept so the failure dialog's OK handler can read is_wipe_input
     * after the callback has returned.
     */
    WPlusOpenAccountModel openAccountModel;

    @Override
    public void setPresenter(IWPlusUpgradeContract.IPresenter presenter) {
        // A null argument builds a WPlusUpgradePresenter bound to this fragment instead of
        // assigning the field here.
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            new WPlusUpgradePresenter(getActivity(), this);
        }
    }

    /**
     * 隐藏所有区域，显示出错提示页面
     */
    private void hideSoftInput() {
        // Despite its name, this hides the content and the security notice and shows the
        // load-error layout whose tap reloads the page.
        setContentVisible(View.GONE);
        showLoadDataExceptionView(R.id.tk_empty_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the tap does nothing and the error layout stays. Otherwise the
                // step is worked out again from jumpToCardInfo, so a retry restarts at step one or
                // two and not where the user left off.
                if (BaseCoreUtil.isNetAvailable(getActivity())) {
                    // 重新刷新页面
                    showDefaultLoading();
                    dismissLoadDataExcepitonView();
                    if (presenter != null) {
                        showDefaultLoading();
                        if ("1".equals(jumpToCardInfo)) {
                            step = 2;
                            presenter.getUpgradeInfo(String.valueOf(step), fcCode);
                        } else if ("0".equals(jumpToCardInfo)) {
                            step = 1;
                            presenter.getUpgradeInfo(String.valueOf(step), fcCode);
                        }
                    }
                }
            }
        });
    }

    /**
     * 取消隐藏所有区域
     */
    private void showContent() {
        // The bank and SMS callbacks are attached again each time content is shown, after the
        // error view is removed.
        dismissLoadDataExcepitonView();
        setContentVisible(View.VISIBLE);
        setBankViewListener();
        setSmsViewListener();
    }

    /**
     * 设置view可见区域
     */
    public void setContentVisible(int visible) {
        // Both views are looked up in initView, so this must not run before initView.
        contentScrollView.setVisibility(visible);
        securityNoticeLayout.setVisibility(visible);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onViewCreated, because that method's first request
        // depends on both values.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fcCode = bundle.getString("v_fc");
            jumpToCardInfo = bundle.getString("jumptocardinfo");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views in this layout are found later through the activity in initView, not through
        // the returned view.
        return inflater.inflate(R.layout.p_plus_upgrade_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs first because the listener setup below and the step indicator use the views that
        // initView looks up.
        initView();
        if (presenter != null) {
            showDefaultLoading();
            // Example: jumptocardinfo "1" sets step 2 and requests page "2"; "0" sets step 1 and
            // requests page "1". With any other value step stays 0 and neither the request nor the
            // step indicator below happens.
            if ("1".equals(jumpToCardInfo)) {
                step = 2;
                presenter.getUpgradeInfo(String.valueOf(step), fcCode);
            } else if ("0".equals(jumpToCardInfo)) {
                step = 1;
                presenter.getUpgradeInfo(String.valueOf(step), fcCode);
            }
        }
        // The step is set synchronously above, so the indicator matches the page requested before
        // the response arrives.
        if (step == 1) {
            stepInfoView.showStepOne();
        } else if (step == 2) {
            stepInfoView.showStepTwo();
        }
        setBankViewListener();
        setSmsViewListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 标题左侧返回键
        setTitleLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPressed();
            }
        });

    }

    @Override
    public boolean isSupportKeyBack() {
        return true;
    }

    @Override
    public void onSupportKeyBack() {
        super.onSupportKeyBack();
        backPressed();
    }

    /**
     * On step three this goes back to the bank page locally, with no request: the SMS view is
     * hidden and the bank view is shown again through reShow. Every other step, including 0, goes
     * to the confirmation path.
     */
    public void backPressed() {
        if (step == 3) {
            smsView.dismiss();
            stepInfoView.showStepTwo();
            step = 2;
            bankView.reShow();
        } else if (step == 2) {
            showCancelDialog();
        } else {
            showCancelDialog();
        }
    }

    public void showCancelDialog() {
        // A dialog appears only when the last upgrade info has a non-empty goBackComment.
        // Otherwise, for example before any page has loaded and upgradeInfo is still null, back
        // leaves at once through doback.
        if (upgradeInfo != null && !TextUtils.isEmpty(upgradeInfo.goBackComment)) {
            PayDialog payDialog = PayDialog.newInstance(getActivity(), null);
            payDialog.setMessageText(upgradeInfo.goBackComment)
                    .setPositiveBtnText(getString(R.string.f_plus_update_verifty_dialog_right), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button only records a cancel pingback for step one or
                            // two and closes the dialog, so the user stays in the flow.
                            if (step == 1) {
                                PlusPingbackHelper.clickStepOneDetainDialogBtn(fcCode, PlusPingbackHelper.PLUS_UPGRADE_DETAIN_DIALOG_CANCEL);
                            } else if (step == 2) {
                                PlusPingbackHelper.clickStepTwoDetainDialogBtn(fcCode, PlusPingbackHelper.PLUS_UPGRADE_DETAIN_DIALOG_CANCEL);
                            }
                            dialog.dismiss();
                        }
                    }).setNegativeBtnText(getString(R.string.f_plus_update_verifty_dialog_left), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The negative button records the enter pingback and then leaves the page
                    // through doback.
                    if (step == 1) {
                        PlusPingbackHelper.clickStepOneDetainDialogBtn(fcCode, PlusPingbackHelper.PLUS_UPGRADE_DETAIN_DIALOG_ENTER);
                    } else if (step == 2) {
                        PlusPingbackHelper.clickStepTwoDetainDialogBtn(fcCode, PlusPingbackHelper.PLUS_UPGRADE_DETAIN_DIALOG_ENTER);
                    }
                    dialog.dismiss();
                    doback();
                }
            }).show();
            payDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean isKey4Consumed;
                    // A back key press while the dialog is showing closes only the dialog and
                    // consumes the event, so the fragment's own back handling does not run. An
                    // exception from dismiss is logged, not thrown. Other keys are not consumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            DbLog.i("PayDialog", e.getMessage());
                        }
                        isKey4Consumed = true;
                    } else {
                        isKey4Consumed = false;
                    }
                    return isKey4Consumed;
                }
            });
            payDialog.show();
            // The dialog-shown pingback is sent only on steps one and two; step three never
            // reaches this method from backPressed.
            if (step == 1) {
                PlusPingbackHelper.blockShowStepOneDetainDialog(fcCode);
            } else if (step == 2) {
                PlusPingbackHelper.blockShowStepTwoDetainDialog(fcCode);
            }
        } else {
            doback();
        }
    }

    protected void initView() {
        // Views are looked up on the activity rather than the inflated view, so this relies on the
        // fragment layout already being attached to the activity.
        setTopTitle(getString(R.string.p_w_update));
        contentScrollView = (ScrollView) getActivity().findViewById(R.id.content_pannel);
        stepInfoView = (StepInfoView) getActivity().findViewById(R.id.stepInfoPannel);
        nameView = (UpgradeNameView) getActivity().findViewById(R.id.stepOnePannel);
        bankView = (UpgradeBankView) getActivity().findViewById(R.id.stepTwoPannel);
        smsView = (UpgradeSmsView) getActivity().findViewById(R.id.stepThreePannel);
        chooseBankDialog = (ChooseBankDialog) getActivity().findViewById(R.id.choose_bank_pannel);

        securityNoticeLayout = (LinearLayout) getActivity().findViewById(R.id.p_security_notice_layout);
        // Made visible here because setContentVisible(View.GONE) in the error path also hides it.
        securityNoticeLayout.setVisibility(View.VISIBLE); // 恢复安全认证提示
    }

    @Override
    public void updatePageOne(UpgradeInfo info) {
        // Entry point for step one: the info is kept for the back dialog, the content is shown,
        // and the name view is filled from it.
        upgradeInfo = info;
        showContent();
        nameView.show(info);
        nameView.setOnUpgradeNameCallback(new UpgradeNameView.IOnUpgradeNameCallback() {
            @Override
            public void onClickNext(boolean isNeedInput, String cardName, String cardNum) {
                // The name and ID are kept for the later open-account request. The verification
                // result comes back through updateUserName.
                showDefaultLoading();
                realName = cardName;
                idNo = cardNum;
                presenter.verifyUserInfo(cardName, cardNum, fcCode);
                PlusPingbackHelper.clickUpgradePage1Next(fcCode);
            }

            @Override
            public void onShow(String title, String description) {
                showResultDialog(title, description);
            }
        });
        PlusPingbackHelper.showUpgradePage1(fcCode);

        // Sends an extra readiness pingback: "ready2" when the name view reports an ID
        // certificate, "ready0" otherwise.
        if (nameView.isIdCert) {
            PlusPingbackHelper.showUpgradePage1("lq_new_update_1_ready2", fcCode);
        } else {
            PlusPingbackHelper.showUpgradePage1("lq_new_update_1_ready0", fcCode);
        }
    }

    @Override
    public void updatePageTwo(UpgradeInfo info) {
        // Used when the flow starts directly at step two. Unlike the step-one path, it sets step
        // and the indicator itself and then shows the bank view with the card list and phone from
        // the response.
        upgradeInfo = info;
        nameView.dismiss();
        stepInfoView.showStepTwo();
        step = 2;
        showContent();
        bankView.show(info.title, info.cards, info.supportBankComment, info.reg_mobile, info.content, info.mobileComment);
        PlusPingbackHelper.showUpgradePage2(fcCode);
        // Readiness pingback: bank and phone both present gives "ready2", neither gives "ready0",
        // phone only gives "ready1". A bank with no phone sends no readiness pingback.
        if (bankView.hasBank && bankView.hasPhone) {
            PlusPingbackHelper.showUpgradePage2("lq_new_update_2_ready2", fcCode);
        } else if (!bankView.hasBank && !bankView.hasPhone) {
            PlusPingbackHelper.showUpgradePage2("lq_new_update_2_ready0", fcCode);
        } else if (!bankView.hasBank && bankView.hasPhone) {
            PlusPingbackHelper.showUpgradePage2("lq_new_update_2_ready1", fcCode);
        }
    }

    @Override
    public void updatePageError() {
        hideSoftInput();
    }

    /**
     * 第二页view的所有事件回调
     */
    public void setBankViewListener() {
        // The next callback sends a "promote" request with action_type "1" carrying the device
        // fingerprint and the chosen card. It saves the card, bank and phone in fields for the SMS
        // step, and the answer arrives through updateAuth.
        bankView.setOnUpgradeNameCallback(new UpgradeBankView.IOnUpgradeBankCallback() {
            @Override
            public void onClickNext(String cardId, String bankCode, String cardNum, String regMobile, String name) {
                Map<String, String> params = new HashMap<>();
                params.put("method", "promote");
                params.put("action_type", "1");
                params.put("v_fc", fcCode);
                params.put("device_dfp", PayBaseInfoUtils.getDfp());
                params.put("card_id", cardId);
                params.put("bank_code", bankCode);
                params.put("card_num", cardNum);
                params.put("reg_mobile", regMobile);

                PlusUpgradeFragment.this.cardId = cardId;
                PlusUpgradeFragment.this.cardNum = cardNum;
                PlusUpgradeFragment.this.bankCode = bankCode;
                PlusUpgradeFragment.this.bankName = name;
                PlusUpgradeFragment.this.regMobile = regMobile;

                presenter.getAuth(params);
                PlusPingbackHelper.clickUpgradePage2Next(fcCode);
            }

            @Override
            public void onShow(String title, String description) {
                showResultDialog(title, description);
            }

            /**
             * 点击选择银行卡
             */
            @Override
            public void onChooseBankCard(List<CardData> cardDataList, int curPosition) {
                // The choose-bank callback is replaced each time the dialog opens; adding a card
                // or picking one is passed straight back to the bank view.
                chooseBankDialog.show(cardDataList, curPosition);
                chooseBankDialog.setOnChooseBankCallback(new ChooseBankDialog.IOnChooseBankCallback() {
                    @Override
                    public void onAddNewCard() {
                        bankView.addNewBankCard();
                    }

                    @Override
                    public void onSelectOneCard(String cardId, String cardNum, int position) {
                        bankView.changeBankCard(cardId, cardNum, position);
                    }
                });
            }

            @Override
            public void onCheckBankCard(String bankCardNum, String bankCode) {
                // Checks the entered card number with the server; the result comes back through
                // updateBankCardInfo.
                presenter.checkBankCardType(bankCardNum, bankCode);
            }
        });
    }

    /**
     * 更新银行卡信息，
     * 判断是否是储蓄卡，根据结果提示是否重新输入卡号，是否需要继续
     *
     * @param model
     */
    @Override
    public void updateBankCardInfo(boolean isSuccess, WBankCardInfoModel model, final String errorInfo) {
        // On success the bank icon, name and code are shown next to the card. On failure the hint
        // is cleared and a dialog that cannot be cancelled shows model.msg, so model must be
        // non-null on that path too.
        if (isSuccess) {
            // 信息没有问题更新界面
            bankView.showBankCardHint(model.bankIconUrl, model.bankName, model.bankCode);
        } else {
            // 出错，弹框提示
            bankView.showBankCardHint("", "", "");
            View view = View.inflate(getContext(), R.layout.p_plus_check_bank_error_dialog, null);
            if (view != null) {
                TextView contentDescription = (TextView) view.findViewById(R.id.content_description);
                contentDescription.setText(model.msg);
                contentDescription.setVisibility(View.VISIBLE);

                TextView okButton = (TextView) view.findViewById(R.id.ok_button);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissLoading();
                        bankView.resetBank();
                    }
                });

                TextView noButton = (TextView) view.findViewById(R.id.no_button);
                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissLoading();
                        // The "no" button splits errorInfo at the first colon into title and
                        // description, so "A:B" shows title "A" and description "B". Without a
                        // colon no dialog is shown; in both cases the card input is reset.
                        if (!BaseCoreUtil.isEmpty(errorInfo) && errorInfo.contains(":")) {
                            int index = errorInfo.indexOf(":");
                            String title = errorInfo.substring(0, index);
                            String description = errorInfo.substring(index + 1);
                            showResultDialog(title, description);
                        }
                        bankView.resetBank();
                    }
                });
                dismissLoading();
                // Stored in mPayDialog so that a later showResultDialog closes this dialog before
                // opening its own.
                mPayDialog = PayDialog.newInstance(getActivity(), view);
                mPayDialog.setCancelable(false);
                mPayDialog.show();
            }
        }
    }

    /**
     * 请求验证，前端验证到这里结束，剩下验证有服务端完成
     */
    @Override
    public void updateAuth() {
        // auth_status 1 hides the bank view and moves to step three, showing the SMS view with the
        // phone from the auth response. Status 2 resets the card when errorItem is "1", resets the
        // phone when it is "2", and otherwise shows msg as a toast. Any other status changes
        // nothing.
        if (presenter != null && presenter.getAuthInfo() != null) {
            if (presenter.getAuthInfo().auth_status == 1) {
                bankView.dismiss();
                stepInfoView.showStepThree();
                step = 3;
                smsView.show(presenter.getAuthInfo().reg_mobile);
                PlusPingbackHelper.showUpgradePage3(fcCode);
            } else if (presenter.getAuthInfo().auth_status == 2) {
                if ("1".equals(presenter.getAuthInfo().errorItem)) { // 卡号错误
                    bankView.resetBank();
                    showResultDialog("", presenter.getAuthInfo().description);
                } else if ("2".equals(presenter.getAuthInfo().errorItem)) { // 手机号错误
                    bankView.resetPhone();
                    showResultDialog("", presenter.getAuthInfo().description);
                } else {
                    // 其他错误
                    PayToast.showCustomToast(getContext(), presenter.getAuthInfo().msg);
                }
            }
        }
    }

    @Override
    public void updateUserName(VerifiedNameResponseModel info) {
        // Status 1 moves to step two like updatePageTwo, but does not replace upgradeInfo or call
        // showContent. Status 2 resets the name for errorItem "1" or the ID number for "2", each
        // with a dialog; other values do nothing.
        if (info != null) {
            if (info.status == 1) {
                nameView.dismiss();
                stepInfoView.showStepTwo();
                step = 2;
                bankView.show(info.title, info.cards, info.supportBankComment, info.reg_mobile, info.content, info.mobileComment);
                PlusPingbackHelper.showUpgradePage2(fcCode);
                if (bankView.hasBank && bankView.hasPhone) {
                    PlusPingbackHelper.showUpgradePage2("lq_new_update_2_ready2", fcCode);
                } else if (!bankView.hasBank && !bankView.hasPhone) {
                    PlusPingbackHelper.showUpgradePage2("lq_new_update_2_ready0", fcCode);
                } else if (!bankView.hasBank && bankView.hasPhone) {
                    PlusPingbackHelper.showUpgradePage2("lq_new_update_2_ready1", fcCode);
                }
            } else if (info.status == 2) {
                if ("1".equals(info.errorItem)) {
                    nameView.resetName();
                    showResultDialog("", info.description);
                } else if ("2".equals(info.errorItem)) {
                    nameView.resetIdno();
                    showResultDialog("", info.description);
                }
            }
        }
    }

    /**
     * 设置验证码输入界面的事件回调
     */
    public void setSmsViewListener() {
        // onClickNext reads presenter.getAuthInfo() without a null check, so it relies on the
        // successful auth that opened step three. It combines the SMS key and trade number from
        // that response with the identity from step one and the card from step two.
        smsView.setOnUpgradeSmsCallback(new UpgradeSmsView.IOnUpgradeSmsCallback() {

            @Override
            public void onClickNext(String smsCode) {
                showDefaultLoading();
                Map<String, String> params = new HashMap<>();
                params.put("sms_key", presenter.getAuthInfo().sms_key);
                params.put("sms_trade_no", presenter.getAuthInfo().sms_trade_no);
                params.put("sms_code", smsCode);
                params.put("card_id", cardId);
                params.put("card_num", cardNum);
                params.put("id_no", idNo);
                params.put("real_name", realName);
                // The phone typed in step two wins; the auth response's number is the fallback,
                // and if both are empty the key is left out.
                if (!BaseCoreUtil.isEmpty(regMobile)) {
                    params.put("reg_mobile", regMobile);
                } else if (!BaseCoreUtil.isEmpty(presenter.getAuthInfo().reg_mobile)) {
                    params.put("reg_mobile", presenter.getAuthInfo().reg_mobile);
                }
                params.put("bank_code", bankCode);
                params.put("bank_name", bankName);
                params.put("v_fc", fcCode);
                params.put("device_dfp", PayBaseInfoUtils.getDfp());

                // The result comes back through updateOpenAccontResult.
                presenter.openAccount(params);
            }

            @Override
            public void onResendSms() {
                // A resend repeats the "promote" request with action_type "2". It reuses the SMS
                // key and trade number from the last auth response but sends no card number or
                // bank code.
                if (presenter == null || presenter.getAuthInfo() == null) {
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("method", "promote");
                params.put("action_type", "2");
                params.put("v_fc", fcCode);
                params.put("device_dfp", PayBaseInfoUtils.getDfp());
                params.put("card_id", cardId);
                params.put("sms_key", presenter.getAuthInfo().sms_key);
                params.put("sms_trade_no", presenter.getAuthInfo().sms_trade_no);
                if (!BaseCoreUtil.isEmpty(regMobile)) {
                    params.put("reg_mobile", regMobile);
                } else if (!BaseCoreUtil.isEmpty(presenter.getAuthInfo().reg_mobile)) {
                    params.put("reg_mobile", presenter.getAuthInfo().reg_mobile);
                }

                presenter.getAuth(params);
                PlusPingbackHelper.clickUpgradeResendSms(fcCode);
            }
        });
    }

    /**
     * 开户结果，显示结果弹框
     *
     * @param model
     */
    @Override
    public void updateOpenAccontResult(WPlusOpenAccountModel model) {
        // The model is stored before the null check so the failure dialog can read it. "SUC00000"
        // shows the full success dialog with description and checkbox. "SUC10000" shows success
        // with msg as the title and no checkbox. Any other code shows msg as a toast when
        // description is empty, or a failure dialog with isSetPwd "0". code must be non-null.
        openAccountModel = model;
        if (model != null) {
            if (model.code.equals("SUC00000")) {
                showUpgradeResultDialog(true, model.title, model.description, model.checkbox, model.checked, model.returnTarget, model.icon, model.isSetPwd);
            } else if (model.code.equals("SUC10000")) {
                showUpgradeResultDialog(true, model.msg, "", "", 0, model.returnTarget, model.icon, model.isSetPwd);
            } else {
                String failDes = model.description;
                if (BaseCoreUtil.isEmpty(failDes)) {
                    PayToast.showCustomToast(getContext(), model.msg);
                } else {
                    showUpgradeResultDialog(false, "", failDes, "", 0, model.returnTarget, "", "0");
                }
            }
        }
    }

    /**
     * 用于失败弹框
     *
     * @param title
     * @param description
     */
    private void showResultDialog(String title, String description) {
        // Closing the previous dialog first keeps at most one dialog in mPayDialog.
        if (mPayDialog != null) {
            mPayDialog.dismiss();
            mPayDialog = null;
        }
        View view = View.inflate(getActivity(), R.layout.p_w_plus_upgrade_result_dialog, null);
        if (view != null) {
            TextView title_TV = (TextView) view.findViewById(R.id.content_title);
            // The title view is always made visible, even when an empty title is passed, as every
            // call from the auth and name checks does.
            title_TV.setText(title);
            title_TV.setVisibility(View.VISIBLE);

            TextView description_TV = (TextView) view.findViewById(R.id.content_description);
            if (!BaseCoreUtil.isEmpty(description)) {
                // Semicolons become line breaks, so "a;b" is shown on two lines.
                if (description.contains(";")) {
                    description_TV.setText(description.replaceAll(";", "\n"));
                } else {
                    description_TV.setText(description);
                }
                description_TV.setVisibility(View.VISIBLE);
            }

            TextView okButton = (TextView) view.findViewById(R.id.ok_button);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLoading();
                }
            });

            mPayDialog = PayDialog.newInstance(getActivity(), view);
            mPayDialog.setCancelable(false);
            mPayDialog.show();
        }
    }

    /**
     * 升级结果弹框
     * 两种：成功和失败
     * 成功：check 和 非checked
     * 失败:显示就这一种
     */
    private void showUpgradeResultDialog(final boolean isSuccess, String title, String description, String checkTitle, int checked, final int target, String icon, final String isSetPwd) {
        // On success the icon is shown, and loaded through its tag when a URL is given. Title and
        // description are hidden when empty, and the checkbox panel appears only for a non-empty
        // checkTitle, ticked when checked is 1. On failure only the description can appear.
        View view = View.inflate(getActivity(), R.layout.p_w_plus_upgrade_result_dialog, null);
        if (view != null) {
            ImageView suc_icon = (ImageView) view.findViewById(R.id.suc_icon);
            TextView title_TV = (TextView) view.findViewById(R.id.content_title);
            TextView description_TV = (TextView) view.findViewById(R.id.content_description);
            RelativeLayout check_pannel = (RelativeLayout) view.findViewById(R.id.content_check_pannel);
            final CheckBox checkBox = (CheckBox) view.findViewById(R.id.content_checkbox);
            TextView checkbox_title = (TextView) view.findViewById(R.id.content_checkbox_title);

            if (isSuccess) {
                suc_icon.setVisibility(View.VISIBLE);
                if (!BaseCoreUtil.isEmpty(icon)) {
                    suc_icon.setTag(icon);
                    FinanceImageLoader.loadImage(suc_icon);
                }
                if (!BaseCoreUtil.isEmpty(title)) {
                    title_TV.setText(title);
                    title_TV.setVisibility(View.VISIBLE);
                } else {
                    title_TV.setVisibility(View.GONE);
                }

                if (!BaseCoreUtil.isEmpty(description)) {
                    description_TV.setText(description);
                    description_TV.setVisibility(View.VISIBLE);
                } else {
                    description_TV.setVisibility(View.GONE);
                }

                if (!BaseCoreUtil.isEmpty(checkTitle)) {
                    checkbox_title.setText(checkTitle);
                    check_pannel.setVisibility(View.VISIBLE);
                    if (checked == 1) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                } else {
                    check_pannel.setVisibility(View.GONE);
                }
            } else {
                suc_icon.setVisibility(View.GONE);
                title_TV.setVisibility(View.GONE);
                check_pannel.setVisibility(View.GONE);
                if (!BaseCoreUtil.isEmpty(description)) {
                    description_TV.setText(description);
                    description_TV.setVisibility(View.VISIBLE);
                } else {
                    description_TV.setVisibility(View.GONE);
                }
            }

            TextView okButton = (TextView) view.findViewById(R.id.ok_button);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Failure with target 2 returns to the bank page with the card reset and
                    // raises the keyboard. Target 1 finishes the activity and opens the home page.
                    // Target 0 clears the SMS input only when is_wipe_input is "1". Any other
                    // target only sends the pingback.
                    if (!isSuccess) {
                        if (target == 2) {
                            // 返回银行卡输入界面
                            smsView.dismiss();
                            step = 2;
                            stepInfoView.showStepTwo();
                            bankView.reShow();
                            bankView.resetBank();
                            // 弹起键盘
                            if (isUISafe()) {
                                BaseCoreUtil.showSoftKeyboard(getActivity());
                            }
                        } else if (target == 1) {
                            if (isUISafe()) {
                                getActivity().finish();
                                PlusJumpUtil.returnHomePage(getActivity());
                            }
                        } else if (target == 0) {
                            // is_wipe_input must be non-null here, since equals is called on it.
                            if (openAccountModel != null && openAccountModel.is_wipe_input.equals("1")) {
                                if (smsView != null) {
                                    smsView.showSmsEdit();
                                    smsView.clearInputContent();
                                }
                            }
                        }
                        PlusPingbackHelper.clickVerifySmsFailure(fcCode);
                    } else {
                        // After success, isSetPwd "1" returns to the home page and any other value
                        // opens the set-password page.
                        if ("1".equals(isSetPwd)) {
                            if (isUISafe()) {
                                getActivity().finish();
                                PlusJumpUtil.returnHomePage(getActivity());
                            }
                        } else {
                            goSetPassword();
                        }

                        if (isSuccess) {
                            // A ticked checkbox also asks the presenter to bind the card, and the
                            // pingback records "1" or "0" for the choice.
                            if (checkBox.isChecked()) {
                                presenter.bindBankCard();
                                PlusPingbackHelper.clickVerifySmsSuccess("1", fcCode);
                            } else {
                                PlusPingbackHelper.clickVerifySmsSuccess("0", fcCode);
                            }
                        }
                    }
                    dismissLoading();
                }
            });
            mPayDialog = PayDialog.newInstance(getActivity(), view);
            mPayDialog.setCancelable(false);
            mPayDialog.show();

            PlusPingbackHelper.showVerifySms(fcCode);
        }
    }

    /**
     * 开户成功，如果没有设置密码，则跳转到设置密码界面；
     */
    private void goSetPassword() {
        // The set-password fragment gets its own presenter before it replaces this fragment in the
        // container.
        PlusSetPwdFragment fragment = new PlusSetPwdFragment();
        new WPlusSetPwdPresenter(getActivity(), fragment);
        replaceContainerFragmemt(fragment, true, false);
    }
}
