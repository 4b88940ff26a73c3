/*
 * Runs the balance withdraw page. onResume asks the presenter for data while loadOnResume is set.
 * showWithdraw fills the balance, the optional withdraw-all link, the min - max hint, the tip and
 * the first bank card into views that hideKeyboard's bind methods must already have assigned.
 * Typed amounts are shifted two places by BigDecimal and compared with the model's min_val,
 * balance and max_val. WithdrawAmountWatcher triggers these checks on each length change, and card
 * choice and password results return through onActivityResult.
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

import java.math.BigDecimal;

import com.google.gson.Gson;
import com.iqiyi.finance.security.bankcard.models.WBankCardListModel;
import com.iqiyi.finance.security.bankcard.models.WBankCardModel;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WWithdrawModel;
import com.iqiyi.finance.wrapper.ui.fragment.SaveStateFragment;

import app.bankcard.launch.BankCardRouter;
import app.bankcard.launch.OrderRequestHelper;
import app.input.ActivityUtils;
import app.input.TextWatchers;
import app.nav.ActivityNavigator;
import app.resource.ids.DrawableIds;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.util.PriceFormatter;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.toast.ToastUtils2;
import wallet.contract.WithdrawPresenter;
import wallet.contract.WithdrawView;

/***
 * 提现首页
 */
public class WithdrawFragment extends SaveStateFragment implements WithdrawPresenter {
    /**
     * Set by showWithdraw and null before the first load. It is package-private so
     * WithdrawAmountWatcher can pass it to updateWithdrawButton.
     */
    WWithdrawModel withdrawModel;
    /**
     * Clear icon, which the watcher shows only while the field has text.
     */
    ImageView clearImg;
    /**
     * presenter类
     */
    private WithdrawView presenter;
    /**
     * 是否有银行卡
     */
    private boolean hasBankCard;
    /**
     * 银行卡图标
     */
    private ImageView cardIconImg;
    /**
     * 展开图片
     */
    private ImageView arrowImg;
    /**
     * 银行卡名字
     */
    private TextView cardText;
    /**
     * 账户余额
     */
    private TextView chargesNumText;
    /**
     * 全部提现按钮
     */
    private TextView withdrawAllChargesText;
    /**
     * 提现按钮
     */
    private TextView withdrawBtn;
    /**
     * 提现提示信息
     */
    private TextView tipsText;
    /**
     * 输入框
     */
    private EditText amountEdit;
    /**
     * onResume时是否加载数据
     */
    private boolean loadOnResume = true;

    /**
     * Shows at most one toast, checking below min_val, then above balance, then above max_val. For
     * example, with min_val 100, balance 5000 and max_val 200000, "0.5" gives 50 and the minimum
     * toast, and "60" gives 6000 and the balance toast. Nothing is shown before a model is loaded.
     */
    final void validateAmount() {
        String amountText = amountEdit.getText().toString();
        // A lone "." cannot be parsed, so it only gets a prompt.
        if (".".equals(amountText)) {
            ToastUtils2.showResToast(getActivity(), StringIds.p_w_withdraw_available_amount_putIn);
            return;
        }
        // Shifted two places exactly; any fraction left after that is dropped.
        long amount = new BigDecimal(amountText).movePointRight(2).longValue();

        if (amount >= 0 && withdrawModel != null) {
            if (amount < withdrawModel.min_val) {
                ToastUtils2.showToast(getActivity(), getString(StringIds.p_w_withdraw_amount_small) + PriceFormatter.priceFormatD2(withdrawModel.min_val, 1) + getString(StringIds.p_rmb_yuan));
            } else if (amount > withdrawModel.balance) {
                ToastUtils2.showToast(getActivity(), getString(StringIds.p_w_withdraw_amount_tip));
            } else if (amount > withdrawModel.max_val) {
                ToastUtils2.showToast(getActivity(), getString(StringIds.p_w_withdraw_amount_big) + PriceFormatter.priceFormatD2(withdrawModel.max_val, 1) + getString(StringIds.p_rmb_yuan));
            }
        }
    }

    private void bindChargeViews() {
        chargesNumText = (TextView) findView(ViewIds.charges_num);
        withdrawAllChargesText = (TextView) findView(ViewIds.withdraw_all_charges);
    }

    private void bindBankCardViews() {
        RelativeLayout changeCard = (RelativeLayout) findView(ViewIds.withdraw_to_card_layout);
        changeCard.setOnClickListener(presenter.getOnClickListener());
        cardIconImg = (ImageView) findView(ViewIds.withdraw_card_icon);
        cardText = (TextView) findView(ViewIds.withdraw_to_card);
        arrowImg = (ImageView) findView(ViewIds.arrow_img);
    }

    /**
     * Reads amountEdit, so bindAmountViews must already have run.
     */
    private void bindWithdrawViews() {
        withdrawBtn = (TextView) findView(ViewIds.withdraw_btn);
        withdrawBtn.setOnClickListener(presenter.getOnClickListener());
        tipsText = (TextView) findView(ViewIds.withdraw_tips);
        updateWithdrawButton(withdrawModel, amountEdit.getText().toString().length());
    }

    private void bindAmountViews() {
        amountEdit = (EditText) findView(ViewIds.withdraw_num_in);
        clearImg = (ImageView) findView(ViewIds.iv_clear_phone);
        clearImg.setOnClickListener(presenter.getOnClickListener());
        TextWatchers.addLengthWatcher(amountEdit, new WithdrawAmountWatcher(this));
    }

    /**
     * Empty input gives "". Otherwise the text is shifted two places, so "12.34" becomes "1234"
     * and "12.345" also gives "1234".
     */
    private String getAmountInCents() {
        String amount = "";
        if (!TextUtils.isEmpty(amountEdit.getText().toString())) {
            amount = String.valueOf(new BigDecimal(amountEdit.getText().toString()).movePointRight(2).longValue());
        }
        return amount;
    }

    /**
     * Fills the field with the whole balance, formatted the same way as the balance label.
     */
    @Override
    public void showCheckInfo() {
        amountEdit.setText(PriceFormatter.priceFormatD2(withdrawModel.balance, 1));
    }

    /**
     * Hides the keyboard and opens the password check for request 1010. It passes the selected
     * card, the amount in hundredths, and "1" or "0" from isSetPayPwd. loadOnResume is cleared
     * first so returning does not reload the page.
     */
    @Override
    public void showBankList() {
        BaseCoreUtil.hideSoftkeyboard(getActivity());
        loadOnResume = false;
        ActivityNavigator.openPopVerifyPwdForResult(this, getActivity().getPackageName(), "from_withdraw", withdrawModel.cardId, "", getAmountInCents(), withdrawModel.isSetPayPwd ? "1" : "0", 1010);
    }

    /**
     * Binds every view after the title action. bindAmountViews must come before bindWithdrawViews,
     * which reads the amount text. The card, amount and withdraw binds read the presenter's click
     * listener, so setPresenter must have run.
     */
    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        bindRightAction(presenter, getString(StringIds.p_w_withdraw_balance));
        bindBankCardViews();
        bindChargeViews();
        bindAmountViews();
        bindWithdrawViews();
    }

    @Override
    public void showEmpty() {
        amountEdit.setText("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1006 is the card chooser from onRetry, and result 1007 returns the list as JSON
        // under "cards". Request 1010 is showBankList's password check: 1012 closes the activity
        // and 1011 needs nothing.
        if (requestCode == 1006 && resultCode == 1007) {
            selectBankCard(new Gson().fromJson(data.getStringExtra("cards"), WBankCardListModel.class));
        } else if (requestCode == 1010 && resultCode == 1011) {
            // 无需处理
        } else if (requestCode == 1010 && resultCode == 1012) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.p_w_withdraw, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before the card chooser or the password check opens and never set back in this
        // class, so later resumes skip reloading.
        if (loadOnResume) {
            setViewVisible(ViewIds.sview, false);
            showLoading2();
            presenter.getData();
        }
    }

    @Override
    public void onRetry() {
        // Does nothing before a model is loaded. With a card, opens the chooser for request 1006;
        // without one, requests a virtual order instead.
        if (withdrawModel != null) {
            String wallet_pwd_flag = withdrawModel.isSetPayPwd ? "1" : "0";
            if (TextUtils.isEmpty(wallet_pwd_flag)) {
                wallet_pwd_flag = "1";
            }
            if (hasBankCard) {
                loadOnResume = false;
                BankCardRouter.startBindForResult(this, getActivity().getPackageName(), "from_withdraw", withdrawModel.cardId, wallet_pwd_flag, "", "", 1006);
            } else {
                OrderRequestHelper.requestVirtualOrder(getActivity(), wallet_pwd_flag, "from_withdraw", "");
            }
        }
    }

    /**
     * cardId is updated from the list even if no card matches. A match sets the icon and the
     * combined name, type and last-digits text, then raises the keyboard again. The arrow and icon
     * background stay as showWithdraw left them.
     */
    public void selectBankCard(WBankCardListModel model) {
        withdrawModel.cardId = model.cardId;
        for (WBankCardModel cardModel : model.debitCards) {
            if (!cardModel.card_id.equals(model.cardId)) {
                continue;
            }
            cardIconImg.setVisibility(View.VISIBLE);
            cardIconImg.setTag(cardModel.bank_icon);
            FinanceImageLoader.loadImage(cardIconImg);
            String selectCard = cardModel.bank_name + cardModel.card_type + "(" + cardModel.card_num_last + ")";
            cardText.setText(selectCard);

            ActivityUtils.showKeyboardDelayed(getActivity());
            break;
        }
    }

    /**
     * A null presenter falls back to an app.wallet.withdraw.WithdrawPresenter for this fragment.
     */
    @Override
    public void setPresenter(WithdrawView presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new app.wallet.withdraw.WithdrawPresenter(getActivity(), this);
        }
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    public void showError(String msg) {
        dismissLoading();
        setViewVisible(ViewIds.sview, true);
        // Unlike the recharge page, the message itself is passed on once the page is revealed.
        showErrorMessage(msg);
    }

    @Override
    public void showWithdraw(WWithdrawModel withdrawModel) {
        dismissLoading();
        setViewVisible(ViewIds.sview, true);
        this.withdrawModel = withdrawModel;

        String balance = getString(StringIds.p_w_yuan) + PriceFormatter.priceFormatD2(withdrawModel.balance, 1);
        chargesNumText.setText(balance);
        // The withdraw-all link appears only when allow_all is exactly "1".
        if (!TextUtils.isEmpty(withdrawModel.allow_all) && withdrawModel.allow_all.equals("1")) {
            withdrawAllChargesText.setVisibility(View.VISIBLE);
            withdrawAllChargesText.setOnClickListener(presenter.getOnClickListener());
        } else {
            withdrawAllChargesText.setVisibility(View.GONE);
        }
        amountEdit.setHint(getString(StringIds.p_w_withdraw_amount_putIn) + PriceFormatter.priceFormatD2(withdrawModel.min_val, 1) + " - " + PriceFormatter.priceFormatD2(withdrawModel.max_val, 1));
        // Any text already in the field is checked against the newly loaded limits.
        updateWithdrawButton(withdrawModel, amountEdit.getText().toString().length());
        tipsText.setText(withdrawModel.tip);
        hasBankCard = withdrawModel.cards != null && withdrawModel.cards.size() > 0;
        if (hasBankCard) {
            withdrawModel.cardId = withdrawModel.cards.get(0).card_id;
            String bank_icon = withdrawModel.cards.get(0).bank_icon;
            String selectCard = withdrawModel.cards.get(0).bank_name + withdrawModel.cards.get(0).card_type + "(" + withdrawModel.cards.get(0).card_num_last + ")";
            cardIconImg.setTag(bank_icon);
            // Clears the add icon that the no-card branch sets as background, so it does not stay
            // behind the bank icon when a later load finds a card.
            cardIconImg.setBackgroundResource(0);
            FinanceImageLoader.loadImage(cardIconImg);
            cardIconImg.setVisibility(View.VISIBLE);
            arrowImg.setVisibility(View.VISIBLE);
            cardText.setText(selectCard);
            amountEdit.setEnabled(true);
            amountEdit.requestFocus();

            ActivityUtils.showKeyboardDelayed(getActivity());
        } else {
            // With no card, the row prompts to add one, the arrow hides and input is disabled, so
            // the button stays disabled too.
            cardIconImg.setBackgroundResource(DrawableIds.p_add_2);
            cardIconImg.setVisibility(View.VISIBLE);
            cardText.setText(getString(StringIds.p_w_add_debit_card));
            arrowImg.setVisibility(View.GONE);
            amountEdit.setEnabled(false);
        }
    }

    /**
     * Uses the parameter only for the card list and this.withdrawModel for the limits; the watcher
     * passes the same object. Example with one card, min_val 100, balance 5000 and max_val 200000:
     * "30" gives 3000 and enables the button, while "60" gives 6000 and disables it. A lone "."
     * shows a prompt and returns, leaving the button unchanged.
     */
    void updateWithdrawButton(WWithdrawModel withdrawModel, int len) {
        boolean withdrawEnable = false;
        if (len > 0) {
            String amountText = amountEdit.getText().toString();
            if (".".equals(amountText)) {
                ToastUtils2.showResToast(getActivity(), StringIds.p_w_withdraw_available_amount_putIn);
                return;
            }
            long amount = new BigDecimal(amountText).movePointRight(2).longValue();
            withdrawEnable = withdrawModel != null && this.withdrawModel != null && withdrawModel.cards != null && withdrawModel.cards.size() > 0 && amount >= this.withdrawModel.min_val && amount <= this.withdrawModel.balance && amount <= this.withdrawModel.max_val;
        }
        if (withdrawEnable) {
            withdrawBtn.setEnabled(true);
        } else {
            withdrawBtn.setEnabled(false);
        }
    }
}
