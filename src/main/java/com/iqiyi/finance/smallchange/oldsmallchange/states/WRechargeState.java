/*
 * Runs the balance top-up screen as a fragment that loads its data through the presenter and shows
 * it. onResume asks the presenter for data unless shouldRefresh was cleared before jumping to the
 * card list or the password page. updateView then binds the card row in hideSoftInput, followed by
 * the amount field and submit button in buildViewState. A text watcher clamps the typed whole-yuan
 * amount to the remaining quota and enables or disables submit. getFee gives the presenter the
 * amount in fen, and onActivityResult handles returns from the card list (request 1004) and the
 * password page (request 1010).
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
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.util.PriceFormatter;
import com.iqiyi.finance.security.bankcard.models.WBankCardListModel;
import com.iqiyi.finance.security.bankcard.models.WBankCardModel;
import com.iqiyi.finance.security.bankcard.utils.WBankCardJumpUtil;
import com.iqiyi.finance.security.bankcard.utils.WReqParamSignUtils;
import com.iqiyi.finance.smallchange.oldsmallchange.contracts.IRechargeContract;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WRechargeModel;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WRechargeOrderModel;
import com.iqiyi.finance.smallchange.oldsmallchange.presenters.WRechargePresenter;
import com.iqiyi.finance.smallchange.oldsmallchange.utils.WBalanceJumpUtil;
import com.iqiyi.finance.wrapper.ui.fragment.WalletBaseFragment;
import com.iqiyi.finance.wrapper.utils.IWEdtWatcherCallback;
import com.iqiyi.finance.wrapper.utils.WTextWatcherUtils;
import com.iqiyi.finance.wrapper.utils.WUtitls;
import com.iqiyi.pay.finance.R;

import java.math.BigInteger;

/**
 * desc 充值的界面
 */
public class WRechargeState extends WalletBaseFragment implements IRechargeContract.IView {


    /**
     * Provides all click listeners and data loads; it must be set before initView or the bind
     * helpers, since they call getClickListen on it.
     */
    private IRechargeContract.IPresenter presenter;

    private TextView cardNameText;

    private TextView cardLastNumText;

    private EditText amountEdit;

    private ImageView bankIcon;

    private ImageView arrowImage;

    /**
     * Null until updateView runs; its cardId is overwritten whenever a card is chosen, so it
     * always holds the id sent on to payment.
     */
    private WRechargeModel model;

    /**
     * Set in hideSoftInput; decides whether tapping the card row opens the card list or starts the
     * add-card flow.
     */
    private boolean hasCard;

    /**
     * 为false时onResume里不重新加载数据（跳转银行卡列表页或验证密码页前置为false）
     */
    private boolean shouldRefresh = true;

    public WRechargeState() {
    }


    /**
     * Passes the current presenter to the title bar, so setPresenter has to run before this.
     */
    @Override
    protected void initView() {
        super.initView();
        initTitleView(presenter, this.getString(R.string.p_w_recharge));
    }

    @Override
    public void setPresenter(IRechargeContract.IPresenter iPresenter) {
        // A null argument is not an error; the fragment builds its own presenter bound to itself.
        if (iPresenter != null) {
            presenter = iPresenter;
        } else {
            presenter = new WRechargePresenter(getActivity(), this);
        }
    }

    /**
     * The message argument is not shown. The error view's click retries the load: it hides the
     * error, shows loading, hides the content and calls getData again.
     */
    @Override
    public void showDataError(String message) {
        dismissLoading();
        showCurrentView(R.id.sview, true);
        showLoadDataExceptionView(R.id.tk_empty_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLoadDataExcepitonView();
                showDefaultLoading();
                showCurrentView(R.id.sview, false);
                presenter.getData();
            }
        });
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    /**
     * hideSoftInput runs before the null check because it handles a null model itself by showing
     * the error view; buildViewState needs a model and runs only with one.
     */
    @Override
    public void updateView(WRechargeModel data) {
        dismissLoading();
        showCurrentView(R.id.sview, true);
        model = data;
        hideSoftInput();
        if (model != null) {
            buildViewState();
        }
    }

    @Override
    public void clearAmount() {
        if (amountEdit != null) {
            amountEdit.setText("");
        }
    }

    /**
     * The field holds whole yuan and the result is in fen, e.g. "25" gives "2500"; zero or
     * negative input is returned as typed, e.g. "0" stays "0".
     */
    @Override
    public String getFee() {
        String fee = "";
        if (amountEdit != null) {
            fee = amountEdit.getText().toString().trim();
            BigInteger feeInt = new BigInteger(fee);
            if (feeInt.signum() > 0) {
                fee = feeInt.multiply(BigInteger.valueOf(100)).toString();
            }
        }
        return fee;
    }


    @Override
    public void toBankCardPayPage(WRechargeOrderModel rechargeOrder) {
        // Cleared so that returning from the password page does not reload and reset the chosen
        // card.
        shouldRefresh = false;
        // Sends the selected model.cardId and the new order code; a 1012 result for request 1010
        // closes the activity.
        WBalanceJumpUtil.toVerifyPwdActivity(this, this.getActivity().getPackageName(), "from_recharge",
                model.cardId, rechargeOrder.orderCode, "", getArguments().getString("is_wallet_pwd_set"), 1010);
    }


    @Override
    public void dismissLoad() {
        dismissLoading();
    }

    @Override
    public void toAddOrChooseCard() {
        // The password flag comes from the fragment arguments and defaults to "1" when missing or
        // empty.
        String payPwd = getArguments().getString("is_wallet_pwd_set");

        if (TextUtils.isEmpty(payPwd)) {
            payPwd = "1";
        }
        // With cards, the list page opens with request 1004 and refresh is skipped. Without cards,
        // the add-card flow starts and shouldRefresh stays as it is, so the next resume reloads if
        // it is still true.
        if (hasCard) {
            shouldRefresh = false;
            WBankCardJumpUtil.toBankCardListPage(this, getActivity().getPackageName(),
                    "from_recharge", model.cardId, payPwd, "", "", 1004);
        } else {
            WReqParamSignUtils.getVirsualOrderCode(this.getActivity(), payPwd, "from_recharge", "");
        }
    }

    /**
     * Takes the card id chosen on the list page and redraws the row from the matching debit card.
     * If no card matches, model.cardId still changes but the row keeps its old content.
     */
    public void updateBankCardView(WBankCardListModel data) {
        model.cardId = data.cardId;
        for (WBankCardModel debitCard : data.debitCards) {
            if (!debitCard.card_id.equals(model.cardId))
                continue;

            bankIcon.setVisibility(View.VISIBLE);
            bankIcon.setTag(debitCard.bank_icon);
            FinanceImageLoader.loadImage(bankIcon);

            cardNameText.setText(debitCard.bank_name
                    + debitCard.card_type);
            cardLastNumText.setText("(" + debitCard.card_num_last + ")");

            //设置向右的箭头
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(BaseCoreUtil.dip2px(getContext(), 12),
                    BaseCoreUtil.dip2px(getContext(), 7));
            // The 12x7 dp arrow sits at the right edge, centred vertically, replacing the 14 dp
            // plus icon of the no-card layout.
            params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params3.addRule(RelativeLayout.CENTER_VERTICAL);

            arrowImage.setLayoutParams(params3);
            arrowImage.setBackgroundResource(R.drawable.p_arrow_11);
            WUtitls.showSoftKeyboard(WRechargeState.this.getActivity());
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list page returns its cards as JSON under "cards", parsed with Gson. A 1011 result
        // from the password page does nothing, and a 1012 result closes the activity.
        if (requestCode == 1004 && resultCode == 1005) { //界面跳转返回
            updateBankCardView(new Gson().fromJson(data.getStringExtra("cards"), WBankCardListModel.class));
        } else if (requestCode == 1010 && resultCode == 1011) {

        } else if (requestCode == 1010 && resultCode == 1012) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_balance_recharge, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page pingback is sent on every resume, including those that skip the reload.
        PayPingbackHelper.add("t", "22").add("rpage", "lqcz").send();
        if (shouldRefresh) {
            showCurrentView(R.id.sview, false);
            showDefaultLoading();
            // Loading is shown first so the content stays hidden until updateView or showDataError
            // runs.
            if (presenter != null) presenter.getData();
        }

    }

    /**
     * Binds the card row and its click listener. With at least one debit card, it marks the first
     * card as selected and shows it; otherwise it shows an add-card placeholder. A null model goes
     * to showDataError instead.
     */
    private void hideSoftInput() {
        if (model != null) {

            RelativeLayout bankLayout = (RelativeLayout) findViewById(R.id.p_w_bank_card_rel);
            bankLayout.setOnClickListener(presenter.getClickListen());
            cardNameText = (TextView) findViewById(R.id.p_w_card_name_tv);
            cardLastNumText = (TextView) findViewById(R.id.p_w_card_last_num_tv);
            arrowImage = (ImageView) findViewById(R.id.p_w_arrow_or_add);

            hasCard = null != model.debitCards && model.debitCards.size() >= 1;
            if (hasCard) {
                // The first card is the default choice; model.cardId is set from it so that
                // payment works without a visit to the card list.
                final WBankCardModel firstBankCard = model.debitCards.get(0);
                firstBankCard.isSelected = true;
                model.cardId = firstBankCard.card_id;
                bankIcon = (ImageView) findViewById(R.id.p_w_bank_card_icon);
                bankIcon.setVisibility(View.VISIBLE);
                bankIcon.setTag(firstBankCard.bank_icon);
                FinanceImageLoader.loadImage(bankIcon);
                cardNameText.setText(firstBankCard.bank_name
                        + firstBankCard.card_type);
                cardLastNumText.setText("(" + firstBankCard.card_num_last + ")");
                //设置向右的箭头
                RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(BaseCoreUtil.dip2px(getContext(), 12),
                        BaseCoreUtil.dip2px(getContext(), 7));
                params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params3.addRule(RelativeLayout.CENTER_VERTICAL);

                arrowImage.setLayoutParams(params3);
                arrowImage.setBackgroundResource(R.drawable.p_arrow_11);
            } else {


                cardNameText.setText(this.getString(R.string.p_w_debit_card));
                cardLastNumText.setText(this.getString(R.string.p_w_add_your_card));
                // The placeholder text is padded 15 dp, grey and 15 sp, with a 14x14 dp plus icon
                // on the right.
                cardLastNumText.setPadding(BaseCoreUtil.dip2px(getContext(), 15), 0, 0, 0);
                cardLastNumText.setTextColor(getResources().getColor(R.color.p_color_999999));
                cardLastNumText.setTextSize(15);
                arrowImage.setBackgroundResource(R.drawable.p_w_add_3);
                //设置加号
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(BaseCoreUtil.dip2px(getContext(), 14),
                        BaseCoreUtil.dip2px(getContext(), 14));
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params2.addRule(RelativeLayout.CENTER_VERTICAL);

                arrowImage.setLayoutParams(params2);
            }

        } else {
            showDataError("");
        }
    }

    /**
     * The hint shows the remaining allowance (quota minus used) only when a quota is set. The
     * amount field is editable only when cards exist.
     */
    private void buildViewState() {
        amountEdit = (EditText) findViewById(R.id.p_w_recharge_amount_edt);
        if (model.quota > 0) {
            String quota = PriceFormatter.priceFormatD2(model.quota - model.used, 1);
            amountEdit.setHint(getString(R.string.p_w_recharge_amount_limit_hint) + quota);
        } else {
            amountEdit.setHint(getString(R.string.p_w_recharge_amount_hint));
        }
        if (model.debitCards != null && model.debitCards.size() > 0) {
            amountEdit.setEnabled(true);
            amountEdit.requestFocus();
            WUtitls.showSoftKeyboard(this.getActivity());
        } else {
            amountEdit.setEnabled(false);
        }

        ImageView imageClose = (ImageView) findViewById(R.id.p_w_close_img);
        imageClose.setOnClickListener(presenter.getClickListen());

        final TextView submitButton = (TextView) findViewById(R.id.p_w_submit);
        // Submit starts disabled and is then re-evaluated against any text already in the field.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(presenter.getClickListen());
        updateSubmitEnabled(model, amountEdit.getText().toString().length(), submitButton);
        // On each change, checkAmountLimit may rewrite the text before the submit state is
        // recomputed from the count.
        WTextWatcherUtils.textWatcherListener(amountEdit, new IWEdtWatcherCallback() {
            @Override
            public void getTextCount(int count) {
                checkAmountLimit(amountEdit.getText().toString().trim(), model);
                updateSubmitEnabled(model, count, submitButton);
            }
        });
    }

    private void updateSubmitEnabled(WRechargeModel data, int count, TextView textView) {
        // For example, with one card and "5" typed, count is 1 and submit is enabled; with no
        // cards it stays disabled whatever is typed.
        boolean enabled = data.debitCards != null && data.debitCards.size() > 0 && count > 0;
        if (enabled) {
            textView.setEnabled(true);
        } else {
            textView.setEnabled(false);
        }
    }

    /**
     * Empty input is ignored. For example, with quota 200000 and used 50000 the limit is 1500;
     * typing 2000 shows a toast, writes "1500" and moves the cursor to the end.
     */
    private void checkAmountLimit(String inputAmount, WRechargeModel data) {
        if (!TextUtils.isEmpty(inputAmount)) {
            int amount;
            int quota;
            try {
                amount = Integer.parseInt(inputAmount);
                // The remaining allowance, quota minus used, is in fen and input is whole yuan, so
                // integer division is used, e.g. 150099 becomes 1500.
                quota = Math.max(data.quota - data.used, 0) / 100;
            } catch (Exception ex) {
                // The input is too large for an int, so it is treated as above any limit.
                amount = Integer.MAX_VALUE;
                quota = Math.max(data.quota - data.used, 0) / 100;
            }

            // The upper check applies only when quota is positive; with no quota, any positive
            // amount passes.
            if (data.quota > 0 && amount > quota) {
                PayToast.showCustomToast(getActivity(), getString(R.string.p_w_exceed_maximum_amount));
                if (amount > quota) {
                    String s = String.valueOf(quota);
                    amountEdit.setText(s);
                    amountEdit.setSelection(s.length());
                }
            } else if (amount == 0) {
                PayToast.showCustomToast(getActivity(), getString(R.string.p_w_input_input_more_than_zero));
                amountEdit.setText("");
            }
        }
    }
}
