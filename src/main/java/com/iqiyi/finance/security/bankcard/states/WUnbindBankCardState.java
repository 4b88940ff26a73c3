/*
 * Shows one bound bank card from the arguments bundle and drives its unbinding after a
 * payment-password check. The management button delegates to the presenter's click listener. The
 * presenter calls toVerifyPayPwdPage, which pushes a verification fragment whose callback records
 * the result in payPwdVerified. When this fragment resumes, onResume consumes that flag and asks
 * the presenter to unbind the card, which reads the id through getCardId. The back key closes the
 * whole activity.
 */
package com.iqiyi.finance.security.bankcard.states;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.bankcard.contracts.IUnbindBankCardContract;
import com.iqiyi.finance.security.bankcard.presenters.WUnbindBankCardPresenter;
import com.iqiyi.finance.security.bankcard.presenters.WVerifyPwdForBankPresenter;
import com.iqiyi.finance.security.pay.presenters.WVerifyPwdPresenter;
import com.iqiyi.finance.wrapper.ui.fragment.WalletBaseFragment;
import com.iqiyi.finance.wrapper.utils.WUtitls;

/**
 * 解绑银行卡状态
 */
public class WUnbindBankCardState extends WalletBaseFragment implements IUnbindBankCardContract.IView {

    private IUnbindBankCardContract.IPresenter presenter;

    /**
     * Set by the verification callback and read then cleared in onResume, so each successful check
     * triggers one unbind request.
     */
    private boolean payPwdVerified;

    /**
     * Taken from the "card_id" argument in hideSoftInput; the presenter reads it through
     * getCardId.
     */
    private String cardId;

    @Override
    public void setPresenter(IUnbindBankCardContract.IPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new WUnbindBankCardPresenter(getActivity(), this);
        }
    }

    @Override
    public void onSupportKeyBack(){
        // Back closes the hosting activity rather than just popping this fragment.
        WUtitls.closeActivity(getActivity());
    }

    @Override
    public boolean isSupportKeyBack() {
        return presenter.isSupportKeyBack();
    }

    @Override
    public void showDataError(String msg) {
        showErrorMsg(msg);
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void dismissLoad() {
        dismissLoading();
    }

    @Override
    public void toVerifyPayPwdPage() {
        WVerifyPwdForBankState wVerifyPwdForBankState = new WVerifyPwdForBankState();
        WVerifyPwdForBankPresenter wVerifyPwdForBankPresenter =
                new WVerifyPwdForBankPresenter(getActivity(), wVerifyPwdForBankState);
        // The callback only stores the result; the unbinding itself waits until this fragment is
        // resumed.
        wVerifyPwdForBankPresenter.setVerifyPayPwdInterface
                (new WVerifyPwdPresenter.IVerifyPayPwdInterface() {
            @Override
            public void onResult(boolean isSuccess) {
                payPwdVerified = isSuccess;
            }
        });
        Bundle bundle = new Bundle();
        // This tells the verification fragment which flow opened it.
        bundle.putString("fromPage", "from_unbind_bank_card");
        wVerifyPwdForBankState.setArguments(bundle);
        replaceContainerFragmemt(wVerifyPwdForBankState, true, false);
    }

    @Override
    public String getCardId() {
        return cardId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_unbind_bank_card, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (payPwdVerified){
            // The flag is cleared before unbinding so a later resume does not send the request
            // again.
            payPwdVerified = false;
            presenter.unbindBankCard();
        }
        String payFrom = "t";
        // A pingback with rpage binded_card is sent on every resume.
        PayPingbackHelper.add(payFrom, "22").add("rpage", "binded_card").send();
    }

    @Override
    protected void initView() {
        super.initView();
        initTitleView(presenter, getString(R.string.p_w_my_bank_card));
        hideSoftInput();
    }

    @Override
    protected void initTitleView(IBasePresenter presenter, String titleMessage) {
        super.initTitleView(presenter, titleMessage);
        TextView view = getTitleRightView();
        view.setText(getString(R.string.p_w_management));
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(presenter.getClickListen());
    }

    private void hideSoftInput() {
        ImageView bankIconImage = (ImageView) findViewById(R.id.p_w_my_bank_card_item_bank_icon);
        // The icon address goes on the view's tag before loadImage is given the view.
        bankIconImage.setTag(getArguments().getString("bank_icon"));
        FinanceImageLoader.loadImage(bankIconImage);

        TextView bankNameText = (TextView) findViewById(R.id.p_w_my_bank_card_item_bank_name);
        bankNameText.setText(getArguments().getString("bank_name"));

        TextView cardTypeNameText = (TextView) findViewById(R.id.p_w_my_bank_card_item_card_type);
        cardTypeNameText.setText(getArguments().getString("card_type"));

        TextView cardNumText = (TextView) findViewById(R.id.p_w_my_bank_card_item_card_num);
        // Only the last digits come from the arguments, behind three masked groups; "1234" shows
        // as "**** **** **** 1234".
        cardNumText.setText("**** **** **** " + getArguments().getString("card_num_last"));
        cardId = getArguments().getString("card_id");
    }
}
