/*
 * Runs the balance withdrawal screen, moving balance to a debit card. initView binds the views
 * through four helpers that must run in their set order. onResume reloads through the presenter
 * unless a jump to the card list or password page cleared shouldRefresh. updatePageView fills in
 * the balance, the withdraw-all link, the min–max hint, the tip and the first card. A text watcher
 * converts typed yuan to fen, enables the button only within the limits and shows toasts for
 * values out of range. The withdraw step opens the password page with the amount in fen.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.states;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.util.PriceFormatter;
import com.iqiyi.finance.security.bankcard.models.WBankCardListModel;
import com.iqiyi.finance.security.bankcard.models.WBankCardModel;
import com.iqiyi.finance.security.bankcard.utils.WBankCardJumpUtil;
import com.iqiyi.finance.security.bankcard.utils.WReqParamSignUtils;
import com.iqiyi.finance.smallchange.oldsmallchange.contracts.IWithdrawContract;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WWithdrawModel;
import com.iqiyi.finance.smallchange.oldsmallchange.presenters.WWithdrawPresenter;
import com.iqiyi.finance.smallchange.oldsmallchange.utils.WBalanceJumpUtil;
import com.iqiyi.finance.wrapper.ui.fragment.WalletBaseFragment;
import com.iqiyi.finance.wrapper.utils.IWEdtWatcherCallback;
import com.iqiyi.finance.wrapper.utils.WTextWatcherUtils;
import com.iqiyi.finance.wrapper.utils.WUtitls;
import com.iqiyi.pay.finance.R;

import java.math.BigDecimal;

/**
 * describe 零钱提现页面
 */
public class WWithdrawState extends WalletBaseFragment implements IWithdrawContract.IView {

    private TextView withdrawAllView;

    private TextView chargesText;

    private EditText amountEdit;

    private TextView cardText;

    private ImageView clearImage;

    private TextView withdrawButton;

    private TextView tipsText;

    private ImageView arrowImage;

    private ImageView bankIcon;

    private IWithdrawContract.IPresenter presenter;

    /**
     * Null until updatePageView runs; the watcher, toVerifyPwdPage and toAddOrChooseCard all read
     * it.
     */
    private WWithdrawModel model;

    /**
     * Set in updatePageView; decides between the card list (request 1006) and the add-card flow.
     */
    private boolean hasCard;

    /**
     * 为false时onResume里不重新加载数据（跳转银行卡列表页或验证密码页前置为false）
     */
    private boolean shouldRefresh = true;

    public WWithdrawState() {

    }


    @Override
    public void setPresenter(IWithdrawContract.IPresenter mPresenter) {
        // A null argument makes the fragment build its own presenter bound to itself.
        if (mPresenter != null) {
            presenter = mPresenter;
        } else {
            presenter = new WWithdrawPresenter(getActivity(), this);
        }
    }

    @Override
    public void showLoading() {

    }

    /**
     * Shows the content again and displays the message, with no retry view.
     */
    @Override
    public void showDataError(String msg) {
        dismissLoading();
        showCurrentView(R.id.sview, true);
        showErrorMsg(msg);
    }

    /**
     * Balance and limits are in fen, the same unit as the converted input in
     * updateWithdrawEnabled. The withdraw-all link appears only when allow_all is "1".
     */
    @Override
    public void updatePageView(WWithdrawModel data) {
        dismissLoading();
        showCurrentView(R.id.sview, true);
        model = data;

        String amountValue = getString(R.string.p_w_yuan) + PriceFormatter.priceFormatD2(model.balance, 1);
        chargesText.setText(amountValue);

        if (!TextUtils.isEmpty(data.allow_all) && data.allow_all.equals("1")) {
            withdrawAllView.setVisibility(View.VISIBLE);
            withdrawAllView.setOnClickListener(presenter.getClickListen());
        } else {
            withdrawAllView.setVisibility(View.GONE);
        }

        amountEdit.setHint(getString(R.string.p_w_withdraw_amount_putIn)
                + PriceFormatter.priceFormatD2(data.min_val, 1)
                + " - " + PriceFormatter.priceFormatD2(data.max_val, 1));
        // Re-evaluated because the limits just changed while the field may already hold text.
        updateWithdrawEnabled(data, amountEdit.getText().toString().length());
        tipsText.setText(data.tip);

        hasCard = null != data.cards && data.cards.size() > 0;
        if (hasCard) {
            // The first card is the default choice, so the withdraw step has a card id without a
            // visit to the list.
            data.cardId = data.cards.get(0).card_id;
            String bankIconUrl = data.cards.get(0).bank_icon;
            String name = data.cards.get(0).bank_name + data.cards.get(0).card_type + "(" + data.cards.get(0).card_num_last + ")";

            bankIcon.setTag(bankIconUrl);
            // Clears any plus background left from the no-card state so the loaded bank icon
            // shows.
            bankIcon.setBackgroundResource(0);
            FinanceImageLoader.loadImage(bankIcon);
            bankIcon.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
            cardText.setText(name);

            amountEdit.setEnabled(true);
            amountEdit.requestFocus();
            WUtitls.showSoftKeyboard(WWithdrawState.this.getActivity());
        } else {
            // With no card, the icon becomes a plus, the arrow is hidden and input is disabled.
            bankIcon.setBackgroundResource(R.drawable.p_add_2);
            bankIcon.setVisibility(View.VISIBLE);
            cardText.setText(getString(R.string.p_w_add_debit_card));
            arrowImage.setVisibility(View.GONE);

            amountEdit.setEnabled(false);
        }
    }

    @Override
    public void toVerifyPwdPage() {
        BaseCoreUtil.hideSoftkeyboard(getActivity());
        // Cleared so that returning from the password page does not reload and reset the chosen
        // card or the amount.
        shouldRefresh = false;
        // Sends the card id, the amount in fen from getAmountFen and the pay-password flag as "1"
        // or "0", using request 1010.
        WBalanceJumpUtil.toVerifyPwdActivity(this, getActivity().getPackageName(), "from_withdraw", model.cardId, "",
                getAmountFen(), model.isSetPayPwd ? "1" : "0", 1010);
    }

    @Override
    public void clearUserInput() {
        amountEdit.setText("");
    }

    @Override
    public void inputAllBalance() {
        // Writes the whole balance converted from fen to the display format.
        amountEdit.setText(PriceFormatter.priceFormatD2(model.balance, 1));
    }

    @Override
    public void toAddOrChooseCard() {
        // Does nothing before the first load. The flag here is always "1" or "0", and only a card
        // list visit skips the reload.
        if (model != null) {
            //0：未设置密码，1：已设置
            String payPwd = model.isSetPayPwd ? "1" : "0";

            if (TextUtils.isEmpty(payPwd)) {
                payPwd = "1";
            }

            if (hasCard) {//跳转到选择或添加银行卡
                shouldRefresh = false;
                WBankCardJumpUtil.toBankCardListPage(this, this.getActivity().getPackageName(), "from_withdraw",
                        model.cardId, payPwd, "", "", 1006);
            } else {//添加银行卡流程
                WReqParamSignUtils.getVirsualOrderCode(this.getActivity(), payPwd, "from_withdraw", "");
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Loading is shown and the content hidden until updatePageView or showDataError runs.
        if (shouldRefresh) {
            showCurrentView(R.id.sview, false);
            showDefaultLoading();
            presenter.getData();
        }
    }

    /**
     * Redraws the card text and icon for the card whose id matches the list's chosen id. If none
     * matches, only model.cardId changes.
     */
    public void updateBankView(WBankCardListModel data) {
        model.cardId = data.cardId;
        for (WBankCardModel debitCard : data.debitCards) {
            if (!debitCard.card_id.equals(data.cardId)) {
                continue;
            }


            bankIcon.setVisibility(View.VISIBLE);
            bankIcon.setTag(debitCard.bank_icon);
            FinanceImageLoader.loadImage(bankIcon);

            String name = debitCard.bank_name + debitCard.card_type + "(" + debitCard.card_num_last + ")";
            cardText.setText(name);
            WUtitls.showSoftKeyboard(WWithdrawState.this.getActivity());
            break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list page returns its cards as JSON under "cards". A 1011 result from the password
        // page does nothing, and a 1012 result closes the activity.
        if (requestCode == 1006 && resultCode == 1007) {//选择或添加银行卡回来
            updateBankView(new Gson().fromJson(data.getStringExtra("cards"), WBankCardListModel.class));
        } else if (requestCode == 1010 && resultCode == 1011) {
        } else if (requestCode == 1010 && resultCode == 1012) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_withdraw, container, false);
    }

    @Override
    protected void initView() {
        super.initView();
        initTitleView(presenter, this.getString(R.string.p_w_withdraw_balance));

        // The order matters. applyRestoredState reads amountEdit bound in restoreViewState, and
        // every helper calls presenter.getClickListen, so setPresenter must come first.
        hideSoftInput();
        buildViewState();
        restoreViewState();
        applyRestoredState();
    }

    /**
     * Binds the card row and its click listener, which opens the card list or the add-card flow
     * through the presenter.
     */
    private void hideSoftInput() {
        RelativeLayout bankLayout = (RelativeLayout) findViewById(R.id.withdraw_to_card_layout);
        bankLayout.setOnClickListener(presenter.getClickListen());

        bankIcon = (ImageView) findViewById(R.id.withdraw_card_icon);
        cardText = (TextView) findViewById(R.id.withdraw_to_card);
        arrowImage = (ImageView) findViewById(R.id.arrow_img);
    }

    private void buildViewState() {
        chargesText = (TextView) findViewById(R.id.charges_num);
        withdrawAllView = (TextView) findViewById(R.id.withdraw_all_charges);
    }

    private void restoreViewState() {
        amountEdit = (EditText) findViewById(R.id.withdraw_num_in);
        clearImage = (ImageView) findViewById(R.id.iv_clear_phone);
        // The clear icon's click also goes through the presenter, which calls clearUserInput.
        clearImage.setOnClickListener(presenter.getClickListen());

        WTextWatcherUtils.textWatcherListener(amountEdit, new IWEdtWatcherCallback() {
            @Override
            public void getTextCount(int count) {
                updateWithdrawEnabled(model, count);
                // Range toasts and the clear icon apply only to non-empty text; an empty field
                // hides the icon.
                if (count > 0) {
                    showAmountError();
                    clearImage.setVisibility(View.VISIBLE);
                } else {
                    clearImage.setVisibility(View.GONE);
                }
            }
        });
    }

    private void applyRestoredState() {
        withdrawButton = (TextView) findViewById(R.id.withdraw_btn);
        withdrawButton.setOnClickListener(presenter.getClickListen());

        tipsText = (TextView) findViewById(R.id.withdraw_tips);

        // With model still null before the first load, the button stays disabled even if text
        // exists.
        updateWithdrawEnabled(model, amountEdit.getText().toString().length());
    }

    /**
     * 判断是否可以提现
     */
    private void updateWithdrawEnabled(WWithdrawModel data, int count) {

        // Enabled only when cards exist and min_val <= fen <= balance and fen <= max_val. For
        // example, with min 100, balance 5000 and max 20000, "12.5" becomes 1250 and enables the
        // button, while "60" becomes 6000 and exceeds the balance.
        boolean enabled = false;
        if (count > 0) {
            String amount = amountEdit.getText().toString();
            // A lone "." cannot be parsed, so it only shows a toast and returns, leaving the
            // button state unchanged.
            if (".".equals(amount)) {
                PayToast.showCustomToast(getActivity(), R.string.p_w_withdraw_available_amount_putIn);
                return;
            }
            // Yuan text becomes fen by exact decimal shift and truncation, e.g. "12.5" becomes 1250.
            long amountFen = new BigDecimal(amount).movePointRight(2).longValue();
            enabled = data != null && data.cards.size() > 0 && amountFen >= model.min_val
                    && amountFen <= model.balance && amountFen <= model.max_val;

        }

        if (enabled) {
            withdrawButton.setEnabled(true);
        } else {
            withdrawButton.setEnabled(false);
        }
    }


    /**
     * Converts the amount the same way and checks min, then balance, then max, so only the first
     * failing rule is toasted; an amount above both balance and max reports the balance.
     */
    private void showAmountError() {
        String amount = amountEdit.getText().toString();
        if (".".equals(amount)) {
            PayToast.showCustomToast(getActivity(), R.string.p_w_withdraw_available_amount_putIn);
            return;
        }

        long amountFen = new BigDecimal(amount).movePointRight(2).longValue();
        if (amountFen < 0 || model == null) {
            return;
        }

        if (amountFen < model.min_val) {
            PayToast.showCustomToast(getActivity(), getString(R.string.p_w_withdraw_amount_small)
                    + PriceFormatter.priceFormatD2(model.min_val, 1) + getString(R.string.p_rmb_yuan));
        } else if (amountFen > model.balance) {
            PayToast.showCustomToast(getActivity(), getString(R.string.p_w_withdraw_amount_tip));
        } else if (amountFen > model.max_val) {
            PayToast.showCustomToast(getActivity(), getString(R.string.p_w_withdraw_amount_big)
                    + PriceFormatter.priceFormatD2(model.max_val, 1) + getString(R.string.p_rmb_yuan));
        }
    }

    private String getAmountFen() {
        // Gives "" for empty text; otherwise the value is shifted to fen and truncated, e.g.
        // "12.345" becomes 1234.
        return !TextUtils.isEmpty(amountEdit.getText().toString()) ?
                String.valueOf(new BigDecimal(amountEdit.getText().toString()).movePointRight(2).longValue()) : "";
    }
}
