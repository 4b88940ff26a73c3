/*
 * Second-step password page that slides up over the previous page and pushes BalanceResultFragment
 * when the presenter calls showResult. hideKeyboard caches the two alternative layouts, wires the
 * set-password and forgot links, and posts FadeInRunnable once. After 500 ms that task calls
 * updatePwdView, which shows either the set-password tip or the bound keypad, and then fades in
 * the dimmed top layer. The order, card id, fee and fromPage are read from the arguments on each
 * call. The CardInputView presenter reports back through showLoading, showError, setLoading and
 * showResult.
 */
package app.balance.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.parser.FinanceBaseModel;
import com.iqiyi.finance.security.bankcard.models.WBankCardPayModel;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WWithdrawVerifyPwdModel;
import com.iqiyi.finance.wrapper.ui.fragment.SaveStateFragment;

import wallet.contract.CardInputPresenter;
import wallet.contract.CardInputView;
import app.pingback.PingbackSender;
import app.resource.ids.DrawableIds;
import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;
import app.wallet.withdraw.PayPasswordPresenter2;
import app.wallet.withdraw.ResultPagePresenter;

public class VerifyPwdFragment extends SaveStateFragment implements CardInputPresenter {
    /**
     * Package-visible so FadeInRunnable can tint and animate it. It is found either in
     * setupTransparentLayer or in the exit animation.
     */
    LinearLayout transparentLayout;
    private CardInputView presenter;
    private RelativeLayout inputPwdLayout;
    private LinearLayout setPwdTipLayout;
    private RelativeLayout loadingLayout;
    private ImageView topBackIcon;

    /**
     * Must run after hideKeyboard has cached inputPwdLayout and setPwdTipLayout. If
     * is_wallet_pwd_set equals "0", the set-password tip is shown with a close icon. Any other
     * value, including a missing one, shows the input layout with a back arrow and binds the
     * keypad to the password field.
     */
    final void updatePwdView() {
        String isWalletPwdSet = getArguments().getString("is_wallet_pwd_set");
        // topBackIcon is assigned here, so setLoading relies on this method having run first.
        topBackIcon = (ImageView) findView(ViewIds.phoneTopBack);
        if (!TextUtils.isEmpty(isWalletPwdSet) && isWalletPwdSet.equals("0")) {
            inputPwdLayout.setVisibility(View.GONE);
            setPwdTipLayout.setVisibility(View.VISIBLE);
            topBackIcon.setImageResource(DrawableIds.p_close_3);
        } else {
            topBackIcon.setImageResource(DrawableIds.p_w_arrow_14);
            inputPwdLayout.setVisibility(View.VISIBLE);
            LinearLayout keyboardLayout = (LinearLayout) findView(ViewIds.w_keyb_layout);
            EditText pwdInput = (EditText) findView(ViewIds.edt_pwdinput);
            presenter.bindCardInput(keyboardLayout, pwdInput);
        }
    }

    private void setupTransparentLayer() {
        // The null check makes this run only once. Later hideKeyboard calls find transparentLayout
        // already set and post no further fade-in.
        if (transparentLayout == null) {
            transparentLayout = (LinearLayout) findView(ViewIds.p_top_transparent_layout);
            transparentLayout.postDelayed(new FadeInRunnable(this), 500);
        }
    }

    @Override
    public void hideLoading() {
        // loadingLayout is found lazily in showLoading, so hiding it before any showLoading does
        // nothing.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public String getOrderCode() {
        return getArguments().getString("orderCode");
    }

    @Override
    public String getCardId() {
        return getArguments().getString("cardId");
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        setPwdTipLayout = (LinearLayout) findView(ViewIds.set_pay_pwd_tip);
        inputPwdLayout = (RelativeLayout) findView(ViewIds.input_pwd_layout);
        TextView setPwdButton = (TextView) findView(ViewIds.set_pwd_btn);
        TextView forgetTextView = (TextView) findView(ViewIds.p_w_pay_by_bank_card_forget);
        if (presenter != null) {
            if (forgetTextView != null) {
                forgetTextView.setOnClickListener(presenter.getOnClickListener());
            }
            if (setPwdButton != null) {
                setPwdButton.setOnClickListener(presenter.getOnClickListener());
            }
        }
        setupTransparentLayer();
    }

    @Override
    public String getFromPage() {
        return getArguments().getString("fromPage");
    }

    // Slides in from the bottom on enter and back down on exit
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A Y value of RELATIVE_TO_SELF 1f is one full view height. Enter moves from one height
        // below the view's place into position, exit does the reverse, and each takes 500 ms.
        TranslateAnimation animation;
        if (enter) {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        } else {
            // The exit path may run before setupTransparentLayer, so the layer is looked up here
            // as well, and its background is cleared to 0 before the slide down.
            if (transparentLayout == null) {
                transparentLayout = (LinearLayout) findView(ViewIds.p_top_transparent_layout);
            }
            transparentLayout.setBackgroundColor(0);
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        }
        animation.setDuration(500);
        return animation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.p_w_verify_pwd, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume sends a block pingback and onStop sends a page pingback for the same page tag;
        // the page pingback carries visibleDuration from the base class.
        PingbackSender.sendBlockEvent("22", "input_paycode_card2nd", null, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        PingbackSender.sendPageEvent("22", "input_paycode_card2nd", visibleDuration);
    }

    @Override
    public void showLoading() {
        if (loadingLayout == null) {
            loadingLayout = (RelativeLayout) findView(ViewIds.qy_w_loading_rel);
        }
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public String getFee() {
        return getArguments().getString("fee");
    }

    @Override
    public void setPresenter(CardInputView presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new PayPasswordPresenter2(getActivity(), this);
        }
    }

    @Override
    public void showError(String message) {
        hideLoading();
        showErrorMessage(message);
    }

    @Override
    public void showResult(FinanceBaseModel walletPayModel) {
        BalanceResultFragment resultFragment = new BalanceResultFragment();
        new ResultPagePresenter(getActivity(), resultFragment);
        Bundle start = new Bundle();
        start.putString("fromPage", getFromPage());
        // Bank-card payments carry only the fee. Every other model is cast to
        // WWithdrawVerifyPwdModel, so any other type throws ClassCastException here. fromPage is
        // forwarded so the result page picks the recharge or withdrawal wording.
        if (walletPayModel instanceof WBankCardPayModel) {
            start.putString("fee", ((WBankCardPayModel) walletPayModel).fee);
        } else {
            WWithdrawVerifyPwdModel withdrawModel = (WWithdrawVerifyPwdModel) walletPayModel;
            start.putString("bank", withdrawModel.bank);
            start.putString("bank_card_no", withdrawModel.bank_card_no);
            start.putString("fee", withdrawModel.fee);
        }
        resultFragment.setArguments(start);
        pushFragment(resultFragment, true);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // setLoading(true) switches from the set-password tip to the input layout and binds the
        // keypad, like the else branch of updatePwdView; false changes nothing. It needs
        // hideKeyboard and updatePwdView to have run first, because it uses the views they cached.
        if (isLoading) {
            inputPwdLayout.setVisibility(View.VISIBLE);
            setPwdTipLayout.setVisibility(View.GONE);
            topBackIcon.setImageResource(DrawableIds.p_w_arrow_14);
            LinearLayout keyboardLayout = (LinearLayout) findView(ViewIds.w_keyb_layout);
            EditText pwdInput = (EditText) findView(ViewIds.edt_pwdinput);
            presenter.bindCardInput(keyboardLayout, pwdInput);
        }
    }
}
