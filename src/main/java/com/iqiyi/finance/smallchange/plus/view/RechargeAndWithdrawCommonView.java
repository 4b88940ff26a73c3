/*
 * Lays out the shared recharge/withdraw form: a bank card block, an optional account list, a money
 * input, a tips line and a predict area. The constructor inflates the layout and caches the child
 * views, so every setter assumes those ids exist in it. Callers drive it through setters and
 * show/hide methods that toggle visibility, text and colours. The only data read back is the input
 * field and its parsed amount. Account rows are delegated to RechargeAndWithdrawAccountView.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.util.ScreenUtils;
import app.ui.text.MoneyUtils;
import app.colors.ColorRes;
import app.colors.ResourceIds2;
import app.core.wallet.plus.ViewIds;
import app.colors.WalletStringIds;

import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawProductModel;

import java.util.List;

/**
 * 充值和提现公用的view
 * 只展示view
 */
public class RechargeAndWithdrawCommonView extends LinearLayout {
    // 银行卡信息
    private TextView bankSubTitle;
    /** 银行卡号 */
    private TextView bankCardNum;
    /** 银行卡信息 */
    private TextView bankCardDesc;
    // 账户信息
    private LinearLayout accountLayout;
    private TextView accountSubTitle;
    private RechargeAndWithdrawAccountView accountView;
    // 金额信息
    private TextView operationType;
    /**
     * Package-visible rather than private, so other classes in this package can reach the input
     * directly.
     */
    AutoscaleEditText moneyEdit;
    private TextView takeOutAllText;
    private ImageView bottomLine;
    private TextView rechargeTips;
    private LinearLayout predictLayout;
    private TextView predictTitle;
    private TextView predictStatus;
    private TextView predictAgain;

    public RechargeAndWithdrawCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 根据屏幕宽度动态设置金额输入框的hint字体大小
     */
    private int computeHintSize() {
        // Example: a 480px wide screen gives 10, a 1080px one gives 12, and a width of 0 also
        // falls back to 12.
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int hintSize = 12;
        if (screenWidth != 0) {
            if (screenWidth < 500) {
                hintSize = 10;
            }
            return hintSize;
        }
        return hintSize;
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this as root attaches the layout's children here, so the findViewById
        // calls below search this view.
        LayoutInflater.from(getContext()).inflate(ResourceIds2.f_plus_comon_recharge_withdraw, this);
        bankSubTitle = findViewById(ViewIds.bank_sub_title_tv);
        bankCardNum = findViewById(ViewIds.bank_card_num_tv);
        bankCardDesc = findViewById(ViewIds.bank_card_desc_tv);

        accountLayout = findViewById(ViewIds.account_ln);
        accountSubTitle = findViewById(ViewIds.account_sub_title_tv);
        accountView = findViewById(ViewIds.account_type);

        operationType = findViewById(ViewIds.operation_type_tv);
        moneyEdit = findViewById(ViewIds.money_edit);
        takeOutAllText = findViewById(ViewIds.take_out_all_tv);
        bottomLine = findViewById(ViewIds.bottom_line);
        rechargeTips = findViewById(ViewIds.recharege_tips);

        predictLayout = findViewById(ViewIds.predict_lin);
        predictTitle = findViewById(ViewIds.predict_title);
        predictStatus = findViewById(ViewIds.predict_status);
        predictAgain = findViewById(ViewIds.predict_again);
    }

    /**
     * 显示预估成功
     */
    public void showPredictSuccess(String title, String content) {
        // Success styling: the title and the recompute label use normal colours, and the status
        // uses the take-out-all colour. Unlike the disabled state, bottomLine is not touched here.
        takeOutAllText.setVisibility(VISIBLE);
        predictLayout.setVisibility(VISIBLE);
        predictTitle.setText(title);
        predictTitle.setTextColor(getResources().getColor(ColorRes.f_plus_recharge_sub_title_color));

        predictStatus.setText(content);
        predictStatus.setTextColor(getResources().getColor(ColorRes.f_plus_take_out_all_color));

        predictAgain.setText(getResources().getString(WalletStringIds.f_plus_withdraw_again_calculate));
        predictAgain.setTextColor(getResources().getColor(ColorRes.f_plus_security_text_color));
    }

    /**
     * 判断是否显示了提示语
     */
    public boolean isTipsShown() {
        return rechargeTips.getVisibility() == VISIBLE;
    }

    public long getInputAmountOfMoney() {
        // How empty or malformed text is treated is decided by MoneyUtils.parseCents.
        return MoneyUtils.parseCents(moneyEdit);
    }

    public EditText getMoneyEdit() {
        return moneyEdit;
    }

    public void setEditInputContent(String content) {
        // Empty or null content clears the field. Otherwise the cursor moves to the end, so typing
        // continues after the inserted amount.
        if (TextUtils.isEmpty(content)) {
            moneyEdit.setText("");
        } else {
            moneyEdit.setText(content);
            moneyEdit.setSelection(content.length());
        }
    }

    /**
     * 设置银行卡信息
     */
    public void setBankInfo(String bankSubTitle, String bankCardNum, String bankCardDesc) {
        this.bankSubTitle.setText(bankSubTitle);
        this.bankCardNum.setText(bankCardNum);
        this.bankCardDesc.setText(bankCardDesc);
        // Posted rather than run directly, so ViewWidthRunnable runs on a later turn of the UI
        // message queue, after these setText calls return.
        moneyEdit.post(new ViewWidthRunnable(this));
    }

    /**
     * 显示预估置灰
     */
    public void showPredictDisabled(String predictTitle, String predictContent) {
        // In this state all three predict texts share the grey colour, and bottomLine is also
        // shown.
        bottomLine.setVisibility(VISIBLE);
        takeOutAllText.setVisibility(VISIBLE);
        predictLayout.setVisibility(VISIBLE);
        this.predictTitle.setText(predictTitle);
        this.predictTitle.setTextColor(getResources().getColor(ColorRes.f_plus_withdraw_gray_color));

        predictStatus.setText(predictContent);
        predictStatus.setTextColor(getResources().getColor(ColorRes.f_plus_withdraw_gray_color));

        predictAgain.setText(getResources().getString(WalletStringIds.f_plus_withdraw_again_calculate));
        predictAgain.setTextColor(getResources().getColor(ColorRes.f_plus_withdraw_gray_color));
    }

    /**
     * 设置充值和提现的账户信息
     */
    public void setAccountSection(boolean isRechargeOrWithdraw, String accountSubTitle,
                                  List<RechargeAndWithdrawProductModel> accountItems, View.OnClickListener onAccountClickListener) {
        // The account block is only ever made visible here; nothing in this class hides it again.
        accountLayout.setVisibility(VISIBLE);
        this.accountSubTitle.setText(accountSubTitle);

        accountView.setAccounts(accountItems, isRechargeOrWithdraw, onAccountClickListener);
    }

    /**
     * 设置金额提示语的相关设置
     */
    public void setAmountHint(String operationType, String moneyHint) {
        this.operationType.setText(operationType);
        moneyEdit.setHint(moneyHint);
        // Numeric keyboard with a decimal point, and the MoneyUtils decimal filter further limits
        // what can be typed.
        moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        moneyEdit.setFilters(new InputFilter[]{MoneyUtils.createDecimalFilter()});
        // The plain hint set above is replaced by this spanned copy, which carries the size from
        // computeHintSize, so the hint renders at 10 or 12 dip depending on screen width.
        SpannableString ss = new SpannableString(moneyHint);//定义hint的值
        ss.setSpan(new AbsoluteSizeSpan(computeHintSize(), true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小 true:sp false:px
        ss.setSpan(new StyleSpan(Typeface.NORMAL), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 定义hint的样式，常规
        moneyEdit.setHint(new SpannedString(ss));
    }

    public void hideTips() {
        // Tips and their divider line are hidden together, and showTips falls back to this.
        // bottomLine therefore follows the tips unless a take-out-all or disabled-predict call
        // shows it again.
        bottomLine.setVisibility(GONE);
        rechargeTips.setVisibility(GONE);
    }

    public void showTips(boolean showTips, String detail) {
        // Needs both a true flag and non-empty detail; if either is missing, the tips are hidden.
        if (showTips && !TextUtils.isEmpty(detail)) {
            bottomLine.setVisibility(VISIBLE);
            rechargeTips.setVisibility(VISIBLE);
            rechargeTips.setText(detail);
        } else {
            hideTips();
        }
    }

    /**
     * Shows the take-out-all link plus a grey predict area whose title is takeoutAllText. The
     * link's own label is not changed here.
     */
    public void showTakeOutAllPredict(View.OnClickListener takeoutAllButton, String takeoutAllText, String takeoutAllTips) {
        bottomLine.setVisibility(VISIBLE);
        takeOutAllText.setVisibility(VISIBLE);
        takeOutAllText.setOnClickListener(takeoutAllButton);

        predictLayout.setVisibility(VISIBLE);
        predictTitle.setText(takeoutAllText);
        predictTitle.setTextColor(getResources().getColor(ColorRes.f_plus_withdraw_gray_color));

        predictStatus.setText(takeoutAllTips);
        predictStatus.setTextColor(getResources().getColor(ColorRes.f_plus_withdraw_gray_color));

        predictAgain.setText(getResources().getString(WalletStringIds.f_plus_withdraw_again_calculate));
        predictAgain.setTextColor(getResources().getColor(ColorRes.f_plus_withdraw_gray_color));
    }

    public void showTakeOutAll(View.OnClickListener takeoutAllButton) {
        bottomLine.setVisibility(VISIBLE);
        takeOutAllText.setVisibility(VISIBLE);
        takeOutAllText.setOnClickListener(takeoutAllButton);
        // Same link as showTakeOutAllPredict, but with the predict area hidden.
        hidePredict();
    }

    public void setTakeOutAllButton(String takeoutAllText, View.OnClickListener onClickListener) {
        // Sets the link's label and listener without touching the predict area or bottomLine.
        takeOutAllText.setVisibility(VISIBLE);
        takeOutAllText.setText(takeoutAllText);
        takeOutAllText.setOnClickListener(onClickListener);
    }

    public void hidePredict() {
        predictLayout.setVisibility(GONE);
    }

    /**
     * Failure state: the status shows the fixed failure string in red, and the recompute label, in
     * the take-out-all colour, becomes clickable with predictAgainListener. That listener stays
     * attached afterwards, since no other method here resets it.
     */
    public void showCalculateFail(View.OnClickListener predictAgainListener, String calculateTips) {
        takeOutAllText.setVisibility(VISIBLE);
        predictLayout.setVisibility(VISIBLE);
        predictTitle.setText(calculateTips);
        predictTitle.setTextColor(getResources().getColor(ColorRes.f_plus_recharge_sub_title_color));

        predictStatus.setText(getResources().getString(WalletStringIds.f_plus_withdraw_calculate_fail));
        predictStatus.setTextColor(getResources().getColor(ColorRes.f_plus_withdraw_red_tips_color));

        predictAgain.setText(getResources().getString(WalletStringIds.f_plus_withdraw_again_calculate));
        predictAgain.setTextColor(getResources().getColor(ColorRes.f_plus_take_out_all_color));
        predictAgain.setOnClickListener(predictAgainListener);
    }
}
