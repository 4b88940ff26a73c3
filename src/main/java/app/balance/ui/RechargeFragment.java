/*
 * Drives the balance recharge page. onResume asks the presenter for data while loadOnResume is
 * set. showRecharge then stores the WRechargeModel, preselects its first debit card, and sets up
 * the amount field and the submit view, whose clicks go to the presenter's click listener. Picking
 * a card and checking the password happen on other screens, whose results come back through
 * onActivityResult. loadOnResume is cleared before those screens open, so returning keeps the page
 * as it was. getRechargeAmount returns the typed whole amount multiplied by 100.
 */
package app.balance.ui;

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

import java.math.BigInteger;

import com.google.gson.Gson;
import com.iqiyi.finance.security.bankcard.models.WBankCardListModel;
import com.iqiyi.finance.security.bankcard.models.WBankCardModel;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WRechargeModel;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WRechargeOrderModel;
import com.iqiyi.finance.wrapper.ui.fragment.SaveStateFragment;

import app.bankcard.launch.BankCardRouter;
import app.bankcard.launch.OrderRequestHelper;
import app.input.ActivityUtils;
import app.input.TextWatchers;
import app.nav.ActivityNavigator;
import app.pingback.BasePingback;
import app.pingback.PayPingback;
import app.pingback.PingbackSender;
import app.resource.ids.ColorRes;
import app.resource.ids.DrawableIds;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.util.PriceFormatter;
import com.iqiyi.basefinance.util.ScreenUtils;
import app.toast.ToastUtils2;
import app.wallet.withdraw.CardPayPresenter;
import wallet.contract.RechargePresenter;
import wallet.contract.RechargeView;

/**
 * 充值页
 */
public class RechargeFragment extends SaveStateFragment implements RechargePresenter {
    /**
     * 充值信息model
     */
    WRechargeModel rechargeModel;

    /**
     * 充值presenter类
     */
    RechargeView presenter;
    /**
     * 银行卡角标
     */
    private ImageView cardIconImg;
    /**
     * 银行卡名字
     */
    private TextView cardNameText;
    /**
     * 末4位卡号
     */
    private TextView cardLastNumText;
    /**
     * 箭头图片
     */
    private ImageView arrowImg;
    /**
     * onResume时是否加载数据
     */
    private boolean loadOnResume = true;

    /**
     * 是否有储蓄卡
     */
    private boolean hasDebitCards;

    /**
     * Bound in setupAmountInput and null until then, which is why getRechargeAmount and
     * clearAmountInput check it.
     */
    EditText amountEdit;

    /**
     * Needs a non-null rechargeModel. The field accepts typing only when at least one debit card
     * exists, and the keyboard is then raised after a delay. The submit view starts disabled and
     * is recomputed from the current text before the length watcher, which gets this fragment and
     * the submit view, is attached.
     */
    private void setupAmountInput() {
        amountEdit = (EditText) findView(ViewIds.p_w_recharge_amount_edt);
        // A quota of zero or less shows the plain prompt, matching checkAmountLimit, which caps
        // only when quota > 0; otherwise the hint adds the remaining allowance quota - used.
        if (rechargeModel.quota > 0) {
            String amountString = PriceFormatter.priceFormatD2(rechargeModel.quota - rechargeModel.used, 1);
            amountEdit.setHint(getString(StringIds.p_w_recharge_amount_limit_hint) + amountString);
        } else {
            amountEdit.setHint(getString(StringIds.p_w_recharge_amount_hint));
        }
        if (rechargeModel.debitCards != null && rechargeModel.debitCards.size() > 0) {
            amountEdit.setEnabled(true);
            amountEdit.requestFocus();
            ActivityUtils.showKeyboardDelayed(getActivity());
        } else {
            amountEdit.setEnabled(false);
        }
        ImageView closeImg = (ImageView) findView(ViewIds.p_w_close_img);
        // The presenter must be set before this runs, since its click listener is read here for
        // the close and submit views.
        closeImg.setOnClickListener(presenter.getOnClickListener());
        TextView submitTv = (TextView) findView(ViewIds.p_w_submit);
        submitTv.setEnabled(false);
        submitTv.setOnClickListener(presenter.getOnClickListener());
        updateSubmitState(rechargeModel, amountEdit.getText().toString().length(), submitTv);
        TextWatchers.addLengthWatcher(amountEdit, new PasswordInputCallback(this, submitTv));
    }

    /**
     * With at least one debit card, the first is marked selected and its card_id becomes
     * rechargeModel.cardId, which onRetry and showOrder later send; the row shows icon, name plus
     * type, last digits in brackets and a 12x7 dp arrow. With no cards, the row invites adding
     * one, with a 14x14 dp add icon. A null model shows the error page instead.
     */
    private void setupBankCard() {
        if (rechargeModel != null) {
            RelativeLayout cardsRl = (RelativeLayout) findView(ViewIds.p_w_bank_card_rel);
            cardsRl.setOnClickListener(presenter.getOnClickListener());

            cardNameText = (TextView) findView(ViewIds.p_w_card_name_tv);
            cardLastNumText = (TextView) findView(ViewIds.p_w_card_last_num_tv);
            arrowImg = (ImageView) findView(ViewIds.p_w_arrow_or_add);
            hasDebitCards = rechargeModel.debitCards != null && rechargeModel.debitCards.size() >= 1;

            if (hasDebitCards) {
                WBankCardModel cardModel = rechargeModel.debitCards.get(0);
                cardModel.isSelected = true;
                rechargeModel.cardId = cardModel.card_id;
                // cardIconImg is bound only in this branch, and selectBankCard reuses it together
                // with the name, digits and arrow views.
                cardIconImg = (ImageView) findView(ViewIds.p_w_bank_card_icon);
                cardIconImg.setVisibility(View.VISIBLE);
                cardIconImg.setTag(cardModel.bank_icon);
                FinanceImageLoader.loadImage(cardIconImg);
                cardNameText.setText(cardModel.bank_name + cardModel.card_type);
                cardLastNumText.setText("(" + cardModel.card_num_last + ")");
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(getContext(), 12f), ScreenUtils.dip2px(getContext(), 7f));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                arrowImg.setLayoutParams(layoutParams);
                arrowImg.setBackgroundResource(DrawableIds.p_arrow_11);
            } else {
                cardNameText.setText(getString(StringIds.p_w_debit_card));
                cardLastNumText.setText(getString(StringIds.p_w_add_your_card));
                cardLastNumText.setPadding(ScreenUtils.dip2px(getContext(), 15f), 0, 0, 0);
                cardLastNumText.setTextColor(getResources().getColor(ColorRes.p_color_999999));
                cardLastNumText.setTextSize(15f);
                arrowImg.setBackgroundResource(DrawableIds.p_w_add_3);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(getContext(), 14f), ScreenUtils.dip2px(getContext(), 14f));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                arrowImg.setLayoutParams(layoutParams);
            }
        } else {
            showError("");
        }
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        // After the base behaviour, binds the right-hand title action to the presenter with the
        // recharge label.
        bindRightAction(presenter, getString(StringIds.p_w_recharge));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1004 is the card chooser started in onRetry, and result 1005 returns the chosen
        // list as JSON under "cards". Request 1010 is the password check from showOrder: 1011
        // needs nothing and 1012 closes the activity. Other combinations are ignored.
        if (requestCode == 1004 && resultCode == 1005) {
            selectBankCard(new Gson().fromJson(data.getStringExtra("cards"), WBankCardListModel.class));
        } else if (requestCode == 1010 && resultCode == 1011) {
            // 无需处理
        } else if (requestCode == 1010 && resultCode == 1012) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.p_w_balance_recharge, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This pingback, with t=22 and rpage=lqcz, is posted on every resume, even when loading is
        // skipped.
        BasePingback pingback = PingbackSender.withParam("t", "22");
        pingback.addParam("rpage", "lqcz");
        ((PayPingback) pingback).post();
        // Cleared by onRetry and showOrder before they open another screen, and never set back in
        // this class, so every later resume skips reloading.
        if (loadOnResume) {
            setViewVisible(ViewIds.sview, false);
            showLoading2();
            if (null != presenter) {
                presenter.getData();
            }
        }
    }

    @Override
    public void onRetry() {
        // The password flag comes from the fragment arguments; a missing or empty value becomes
        // "1".
        String wallet_pwd_flag = getArguments().getString("is_wallet_pwd_set");
        if (TextUtils.isEmpty(wallet_pwd_flag)) {
            wallet_pwd_flag = "1";
        }
        // With cards, opens the card chooser for request 1004 with the selected cardId. Without
        // cards, requests a virtual order, and no result is expected.
        if (hasDebitCards) {
            loadOnResume = false;
            BankCardRouter.startBindForResult(this, getActivity().getPackageName(), "from_recharge", rechargeModel.cardId, wallet_pwd_flag, "", "", 1004);
        } else {
            OrderRequestHelper.requestVirtualOrder(getActivity(), wallet_pwd_flag, "from_recharge", "");
        }
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    /**
     * Parses the trimmed text as a whole integer, so it must hold digits only. A positive value is
     * multiplied by 100, so "25" becomes "2500". Zero or a negative value is returned as typed,
     * and a null field gives an empty string.
     */
    @Override
    public String getRechargeAmount() {
        String amount = "";
        if (null != amountEdit) {
            amount = amountEdit.getText().toString().trim();
            BigInteger amount_num = new BigInteger(amount);
            if (amount_num.signum() > 0) {
                amount_num = amount_num.multiply(BigInteger.valueOf(100));
                amount = amount_num.toString();
            }
        }
        return amount;
    }

    @Override
    public void clearAmountInput() {
        if (null != amountEdit) {
            amountEdit.setText("");
        }
    }

    /**
     * cardId is taken from the returned list first, even if no entry in debitCards matches it. A
     * matching card then fills the row the same way setupBankCard does for the first card, and the
     * keyboard is raised again. This relies on the views bound in setupBankCard's card branch.
     */
    public void selectBankCard(WBankCardListModel model) {
        rechargeModel.cardId = model.cardId;
        for (WBankCardModel cardModel : model.debitCards) {
            if (!cardModel.card_id.equals(rechargeModel.cardId)) {
                continue;
            }
            cardIconImg.setVisibility(View.VISIBLE);
            cardIconImg.setTag(cardModel.bank_icon);
            FinanceImageLoader.loadImage(cardIconImg);
            cardNameText.setText(cardModel.bank_name + cardModel.card_type);
            cardLastNumText.setText("(" + cardModel.card_num_last + ")");
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(getContext(), 12f), ScreenUtils.dip2px(getContext(), 7f));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            arrowImg.setLayoutParams(layoutParams);
            arrowImg.setBackgroundResource(DrawableIds.p_arrow_11);

            ActivityUtils.showKeyboardDelayed(getActivity());
            break;
        }
    }

    @Override
    public void onPay() {
        dismissLoading();
    }

    /**
     * A null presenter falls back to a CardPayPresenter built from the current activity and this
     * fragment.
     */
    @Override
    public void setPresenter(RechargeView presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new CardPayPresenter(getActivity(), this);
        }
    }

    /**
     * msg is not displayed. The page is revealed with the empty layout, and its reload listener is
     * given this fragment.
     */
    @Override
    public void showError(String msg) {
        dismissLoading();
        setViewVisible(ViewIds.sview, true);
        showEmptyView(ViewIds.tk_empty_layout, new app.balance.ui.ReloadClickListener(this));
    }

    @Override
    public void showRecharge(WRechargeModel rechargeModel) {
        dismissLoading();
        setViewVisible(ViewIds.sview, true);
        this.rechargeModel = rechargeModel;
        setupBankCard();
        if (rechargeModel != null) {
            setupAmountInput();
        }
    }

    @Override
    public void showOrder(WRechargeOrderModel orderModel) {
        // Opens the password check for request 1010 with the selected card and the order code. The
        // password flag from the arguments is passed without onRetry's default of "1".
        loadOnResume = false;
        ActivityNavigator.openPopVerifyPwdForResult(this, getActivity().getPackageName(), "from_recharge", rechargeModel.cardId, orderModel.orderCode, "", getArguments().getString("is_wallet_pwd_set"), 1010);
    }

    /**
     * Enabled only with at least one debit card and non-empty input; for example, no cards with
     * "50" typed stays disabled.
     */
    void updateSubmitState(WRechargeModel rechargeModel, int len, TextView submitTv) {
        boolean enable = rechargeModel.debitCards != null && rechargeModel.debitCards.size() > 0 && len > 0;
        if (enable) {
            submitTv.setEnabled(true);
        } else {
            submitTv.setEnabled(false);
        }
    }

    /**
     * Compares the whole-number input with the remaining allowance, (quota - used) / 100. For
     * example, quota 50000 with nothing used gives a limit of 500, so typing 600 shows a toast and
     * replaces the text with "500", cursor at the end. An input of zero shows a toast and clears
     * the field.
     */
    void checkAmountLimit(String str, WRechargeModel rechargeModel) {
        if (!TextUtils.isEmpty(str)) {
            // If parsing throws, the input is too large for an int and is treated as above any
            // limit.
            int amount = -1;
            int quota = 0;
            try {
                // Integer division: 12399 remaining gives 123, and a used value above quota clamps
                // to 0.
                quota = Math.max(rechargeModel.quota - rechargeModel.used, 0) / 100;
                amount = Integer.parseInt(str);
            } catch (Exception e) {
                amount = Integer.MAX_VALUE;
            }
            // No cap applies while quota is zero or less. The zero check is reached only when the
            // amount did not exceed the cap.
            if (rechargeModel.quota > 0 && amount > quota) {
                ToastUtils2.showToast(getActivity(), getString(StringIds.p_w_exceed_maximum_amount));
                if (amount > quota) {
                    String limit = String.valueOf(quota);
                    amountEdit.setText(limit);
                    amountEdit.setSelection(limit.length());
                }
            } else if (amount == 0) {
                ToastUtils2.showToast(getActivity(), getString(StringIds.p_w_input_input_more_than_zero));
                amountEdit.setText("");
            }
        }
    }

}
