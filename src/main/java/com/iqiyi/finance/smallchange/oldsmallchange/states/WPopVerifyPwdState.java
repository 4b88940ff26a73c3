/*
 * Password-entry screen for a recharge or withdrawal that slides in from below over a dimmed
 * backdrop. It shows either the password keyboard or a set-password tip, depending on the
 * "is_wallet_pwd_set" argument. initView finds the tip and input layouts and wires the clicks;
 * buildViewState then posts a 500 ms delayed task that runs hideSoftInput and fades the backdrop
 * in. The presenter drives showLoading and dismissLoad, calls updateView once a password is set,
 * and calls toResultPage on success. toResultPage replaces this fragment with WBalanceResultState
 * and passes on fromPage and the fee, plus the bank details for a withdrawal.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.states;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.parser.FinanceBaseModel;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.finance.security.bankcard.models.WBankCardPayModel;
import com.iqiyi.finance.smallchange.oldsmallchange.contracts.IPopVerifyPwdContract;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WWithdrawVerifyPwdModel;
import com.iqiyi.finance.smallchange.oldsmallchange.presenters.WBalanceResultPresenter;
import com.iqiyi.finance.smallchange.oldsmallchange.presenters.WPopVerifyPwdPresenter;
import com.iqiyi.finance.wrapper.ui.fragment.WalletBaseFragment;
import com.iqiyi.pay.finance.R;

public class WPopVerifyPwdState extends WalletBaseFragment implements IPopVerifyPwdContract.IView {
    private IPopVerifyPwdContract.IPresenter presenter;
    /**
     * Looked up lazily on the first showLoading call, so dismissLoad does nothing before then.
     */
    private RelativeLayout loadingLayout;
    /**
     * Assigned in buildViewState or, if still null, in the exit animation.
     */
    private LinearLayout transparentLayout;

    private LinearLayout payTipLayout;
    private RelativeLayout inputPwdLayout;
    /**
     * Assigned only by hideSoftInput inside the delayed task. updateView expects it to be set by
     * the time it runs.
     */
    private ImageView backImage;

    @Override
    public void setPresenter(IPopVerifyPwdContract.IPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new WPopVerifyPwdPresenter(getActivity(), this);
        }
    }

    @Override
    public void showDataError(String msg) {
        dismissLoad();
        showErrorMsg(msg);
    }

    @Override
    public void showLoading() {
        if (loadingLayout == null) {
            loadingLayout = (RelativeLayout)findViewById(R.id.qy_w_loading_rel);
        }
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public String getFromPage() {
        return getArguments().getString("fromPage");
    }

    @Override
    public String getCardId() {
        return getArguments().getString("cardId");
    }

    @Override
    public String getOrderCode() {
        return getArguments().getString("orderCode");
    }

    @Override
    public String getFee() {
        return getArguments().getString("fee");
    }

    @Override
    public void dismissLoad() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A WBalanceResultPresenter is created for the new fragment, and no reference to it is kept
     * here.
     */
    @Override
    public void toResultPage(FinanceBaseModel model) {
        WBalanceResultState fragment = new WBalanceResultState();
        new WBalanceResultPresenter(getActivity(), fragment);
        Bundle bundle = new Bundle();
        bundle.putString("fromPage", getFromPage());
        // Any model that is not a WBankCardPayModel is cast to WWithdrawVerifyPwdModel. Callers
        // must pass one of these two types, or the cast throws ClassCastException.
        if (model instanceof WBankCardPayModel) {
            WBankCardPayModel rechargeModel = (WBankCardPayModel)model;
            bundle.putString("fee", rechargeModel.fee);
        } else {
            WWithdrawVerifyPwdModel withdrawModel = (WWithdrawVerifyPwdModel)model;
            bundle.putString("bank", withdrawModel.bank);
            bundle.putString("bank_card_no", withdrawModel.bank_card_no);
            bundle.putString("fee", withdrawModel.fee);
        }
        fragment.setArguments(bundle);
        replaceContainerFragmemt(fragment, true);
    }

    /**
     * Acts only on true and mirrors the password branch of hideSoftInput: it shows the input,
     * hides the tip, switches to the arrow icon and attaches the keyboard. False leaves the view
     * unchanged.
     */
    @Override
    public void updateView(boolean isPwdSet) {
        if (isPwdSet) {
            inputPwdLayout.setVisibility(View.VISIBLE);
            payTipLayout.setVisibility(View.GONE);
            backImage.setImageResource(R.drawable.p_w_arrow_14);
            LinearLayout keyb_layout = (LinearLayout) findViewById(R.id.w_keyb_layout);
            EditText edt_pwdinput = (EditText) findViewById(R.id.edt_pwdinput);
            presenter.setOnKeyboardClickLisenter(keyb_layout, edt_pwdinput);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Entering slides from one own height below (Y 1.0) up to 0 over 500 ms. Exiting first
        // sets the backdrop to fully transparent ARGB 0x00000000, then slides from 0 down to one
        // own height.
        if (enter) {
            Animation  animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(500);
            return animation;
        } else {
            if (transparentLayout == null) {
                transparentLayout = (LinearLayout)this.findViewById(R.id.p_top_transparent_layout);
            }
            transparentLayout.setBackgroundColor(0x00000000);

            Animation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 1.0f);
            animation.setDuration(500);
            return animation;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_verify_pwd, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        // This pingback marks entry. onStop sends the same page name with rtime.
        PayPingbackHelper.sendPingback("22", "input_paycode_card2nd", null, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        PayPingbackHelper.sendPingback("22", "input_paycode_card2nd", rtime);
    }

    /**
     * The tip and input layouts must be found before buildViewState, because the delayed
     * hideSoftInput uses them. Clicks are wired only when a presenter is set and each view exists.
     */
    @Override
    protected void initView() {
        super.initView();
        payTipLayout = (LinearLayout)findViewById(R.id.set_pay_pwd_tip);
        inputPwdLayout = (RelativeLayout)findViewById(R.id.input_pwd_layout);
        TextView setpwdBtn = (TextView)findViewById(R.id.set_pwd_btn);
        TextView tvForgetPwd = (TextView) findViewById(R.id.p_w_pay_by_bank_card_forget);
        if (presenter != null) {
            if (tvForgetPwd != null) {
                tvForgetPwd.setOnClickListener(presenter.getClickListen());
            }
            if (setpwdBtn != null) {
                setpwdBtn.setOnClickListener(presenter.getClickListen());
            }
        }

        buildViewState();
    }

    private void hideSoftInput() {
        // Only the exact value "0" shows the set-password tip with the close icon. Anything else,
        // including a missing argument, shows the input with the arrow icon and attaches the
        // keyboard.
        String is_wallet_pwd_set = getArguments().getString("is_wallet_pwd_set");
        backImage = (ImageView)findViewById(R.id.phoneTopBack);
        if (!TextUtils.isEmpty(is_wallet_pwd_set) && is_wallet_pwd_set.equals("0")) {
            inputPwdLayout.setVisibility(View.GONE);
            payTipLayout.setVisibility(View.VISIBLE);
            backImage.setImageResource(R.drawable.p_close_3);
        } else {
            backImage.setImageResource(R.drawable.p_w_arrow_14);
            inputPwdLayout.setVisibility(View.VISIBLE);
            LinearLayout keyb_layout = (LinearLayout) findViewById(R.id.w_keyb_layout);
            EditText edt_pwdinput = (EditText) findViewById(R.id.edt_pwdinput);
            presenter.setOnKeyboardClickLisenter(keyb_layout, edt_pwdinput);
        }
    }

    /**
     * Runs only while transparentLayout is still null. In the delayed task, hideSoftInput runs
     * before the isUISafe check; only the backdrop colour and the 500 ms alpha fade-in are skipped
     * when that check fails.
     */
    private void buildViewState() {
        if (transparentLayout == null) {
            transparentLayout = (LinearLayout)this.findViewById(R.id.p_top_transparent_layout);
            transparentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideSoftInput();
                    if (!isUISafe()) {
                        return;
                    }
                    transparentLayout.setBackgroundColor(getResources().getColor(R.color.p_color_7F000000));
                    AlphaAnimation aniBg = new AlphaAnimation(0.0f, 1.0f);
                    aniBg.setDuration(500);
                    transparentLayout.startAnimation(aniBg);
                }
            }, 500);
        }
    }
}
