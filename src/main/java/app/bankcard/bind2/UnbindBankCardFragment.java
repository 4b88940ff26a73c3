/*
 * Shows one bound card from the arguments: bank icon, bank name, card type, a masked number built
 * from the last digits, and the card id returned by getCardId. onUnbindCard pushes
 * BindCardStartFragment with fromPage "from_unbind_bank_card" and an UnbindNavPresenter whose
 * listener copies the password result into needRefresh. On the next onResume, a true flag is
 * cleared and mPresenter.unbindCard is called once. Back finishes the whole activity.
 */
package app.bankcard.bind2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.bankcard.bind.UnbindBankCardPresenter;
import app.bankcard.bind.UnbindNavPresenter;
import app.bankcard.contract.UnbindCardPresenter;
import app.bankcard.contract.UnbindBankCardView;
import ui.base.BackActionProvider;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import app.ui.ids.LayoutIds;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import app.input.ActivityUtils;
import app.pingback.BasePingback;
import app.pingback.PingbackSender;
import app.pingback.PayPingback;
import com.iqiyi.finance.wrapper.ui.fragment.SaveStateFragment;

/**
 * 已绑卡界面
 *
 */
public class UnbindBankCardFragment extends SaveStateFragment implements
        UnbindBankCardView {

    private UnbindCardPresenter mPresenter;

    private String mCardId;

    /**
     * Package-private so UnbindCardListener can set it. It is true only after a successful
     * password check and until the next onResume.
     */
    boolean needRefresh;

    private void initCardInfo() {
        ImageView ivBankIcon = (ImageView)findView(ViewIds.p_w_my_bank_card_item_bank_icon);
        ivBankIcon.setTag(getArguments().getString("bank_icon"));
        FinanceImageLoader.loadImage(ivBankIcon);
        TextView tvBankName = (TextView)findView(ViewIds.p_w_my_bank_card_item_bank_name);
        tvBankName.setText(getArguments().getString("bank_name"));
        TextView tvCardType = (TextView)findView(ViewIds.p_w_my_bank_card_item_card_type);
        tvCardType.setText(getArguments().getString("card_type"));
        TextView tvCardNum = (TextView)findView(ViewIds.p_w_my_bank_card_item_card_num);
        // With card_num_last "1234" the text reads "**** **** **** 1234".
        String strCardNum = "**** **** **** " + getArguments().getString("card_num_last");
        tvCardNum.setText(strCardNum);
        this.mCardId = getArguments().getString("card_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.p_w_unbind_bank_card, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            // The flag is cleared before unbindCard, so the same result is not acted on twice.
            needRefresh = false;
            mPresenter.unbindCard();
        }
        BasePingback pingback = PingbackSender.withParam("t", "22");
        pingback.addParam("rpage", "binded_card");
        ((PayPingback) pingback).post();
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    /**
     * A null presenter is replaced by an UnbindBankCardPresenter bound to this fragment.
     */
    @Override
    public void setPresenter(UnbindCardPresenter presenter) {
        if (presenter != null) {
            mPresenter = presenter;
        } else {
            mPresenter = new UnbindBankCardPresenter(getActivity(), this);
        }
    }

    @Override
    public void showError(String msg) {
        showErrorMessage(msg);
    }

    @Override
    protected void bindRightAction(BackActionProvider backActionProvider, String headerLabel) {
        super.bindRightAction(backActionProvider, headerLabel);
        TextView tvRightTitle = getRightText();
        tvRightTitle.setText(getString(StringIds.p_w_management));
        tvRightTitle.setVisibility(View.VISIBLE);
        tvRightTitle.setOnClickListener(backActionProvider.getOnClickListener());
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        // initCardInfo runs after the title setup and fills mCardId, so getCardId returns null
        // before this runs.
        bindRightAction(mPresenter, getString(StringIds.p_w_my_bank_card));
        initCardInfo();
    }

    @Override
    public boolean interceptBackPress() {
        return mPresenter.isBackInterceptable();
    }

    @Override
    public String getCardId() {
        return mCardId;
    }

    @Override
    public void onUnbindCard() {

        BindCardStartFragment unbindDialog = new BindCardStartFragment();
        UnbindNavPresenter navPresenter = new UnbindNavPresenter(getActivity(), unbindDialog);
        navPresenter.setResultListener(new UnbindCardListener(this));

        Bundle bundle = new Bundle();
        // BindCardStartFragment matches this fromPage to focus its field and to pop back on
        // resetCountdown.
        bundle.putString("fromPage", "from_unbind_bank_card");
        unbindDialog.setArguments(bundle);
        pushFragmentAnimated(unbindDialog, true, false);
    }

    /**
     * Back closes the activity rather than popping this page.
     */
    @Override
    public void handleBackPress() {
        ActivityUtils.finishActivity(getActivity());
    }
}
