/*
 * Collects the user's real name and ID number as the identity-check step before a payment password
 * is set or reset. The presenter loads user info on each resume and calls back updateNameAndId,
 * which focuses the name field and shows the keyboard. Each field's watcher sets a filled flag and
 * its clear icon, then calls applyRestoredState, so next is enabled only while both fields hold
 * text. toSetPwdPage passes the incoming token and old_password arguments, plus the entered ID
 * number and name, on to WSetPwdState.
 */
package com.iqiyi.finance.security.pay.states;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.pay.contracts.IVerifyIdNumberContract;
import com.iqiyi.finance.security.pay.models.WGetBalanceModel;
import com.iqiyi.finance.security.pay.presenters.WSetPwdPresenter;
import com.iqiyi.finance.security.pay.presenters.WVerifyIdNumberPresenter;
import com.iqiyi.finance.security.pay.utils.PwdActionIdUtil;
import com.iqiyi.finance.wrapper.utils.IWEdtWatcherCallback;
import com.iqiyi.finance.wrapper.utils.WTextWatcherUtils;
import com.iqiyi.finance.wrapper.utils.WUtitls;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

public class WVerifyIdNumberState extends WSecurityWrapperFragment implements IVerifyIdNumberContract.IView {

    private IVerifyIdNumberContract.IPresenter presenter;

    private EditText nameEdt;
    private EditText idEdt;
    private TextView nextBtn;
    /**
     * Clear icons shown only while their field has text; taps on them go to the presenter, which
     * can call clearName or clearId.
     */
    private ImageView nameClearImg, idClearImg;
    /**
     * Updated by the field watchers and read together by applyRestoredState to gate the next
     * button.
     */
    private boolean nameFilled, idFilled;

    @Override
    public void setPresenter(IVerifyIdNumberContract.IPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new WVerifyIdNumberPresenter(getActivity(), this);
        }
    }

    @Override
    public void updateNameAndId(WGetBalanceModel getBalanceModel) {
        // Skipped when the fragment is detached; with a non-null model it only moves focus to the
        // name field and opens the keyboard, and it fills in no values.
        if (isAdded()) {
            if (getBalanceModel != null) {
                nameEdt.requestFocus();
                WUtitls.showSoftKeyboard(getActivity());
            }
        }
    }

    @Override
    public void clearName() {
        if (nameEdt != null) {
            nameEdt.setText("");
        }
    }

    @Override
    public void clearId() {
        if (idEdt != null) {
            idEdt.setText("");
        }
    }

    @Override
    public String getUserName() {
        return nameEdt != null ? nameEdt.getText().toString().trim() : "";
    }

    @Override
    public String getUserId() {
        return idEdt != null ? idEdt.getText().toString().trim() : "";
    }

    @Override
    public void showDataError(String msg) {
        dismissLoading();
        showErrorMsg(msg);
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void toSetPwdPage() {
        dismissLoading();
        WSetPwdState state = new WSetPwdState();
        Bundle bundle = new Bundle();
        // Needs non-null fragment arguments; the token and old_password received by this page are
        // forwarded unchanged.
        bundle.putString("token", getArguments().getString("token"));
        bundle.putString("old_password", getArguments().getString("old_password"));
        // The entered ID number is sent under the "card_id" key and the entered name under
        // "real_name".
        bundle.putString("card_id", getUserId());
        bundle.putString("real_name", getUserName());
        state.setArguments(bundle);
        new WSetPwdPresenter(getActivity(), state);
        replaceContainerFragmemt(state, true);
    }

    @Override
    public boolean isSupportKeyBack() {
        return presenter.isSupportKeyBack();
    }

    /**
     * 物理返回按键的点击事件
     */
    @Override
    public void onSupportKeyBack() {
        if (!WCustomKeyBoardUtils.dismissKeyBoard()) {
            // After any open custom keyboard is dismissed, action id 1000 asks before cancelling,
            // while any other id closes the activity at once.
            if (PwdActionIdUtil.getActionId() == 1000) {
                showCancelDialog();
            } else {
                WUtitls.closeActivity(getActivity());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_verify_id, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        PayPingbackHelper.sendPingback("22", "verify_identity", null, null);
        presenter.getUserInfo();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike the resume pingback, this one also reports rtime.
        PayPingbackHelper.sendPingback("22", "verify_identity", rtime);
    }

    @Override
    protected void initView() {
        initTitleView(presenter);
        initScheduleView();
        hideSoftInput();
        // restoreViewState assigns nextBtn, which the watcher callbacks use through
        // applyRestoredState, so it must run before any text change reaches them.
        buildViewState();
        restoreViewState();
        applyRestoredState();
    }

    @Override
    protected void initScheduleView() {
        super.initScheduleView();
        // Ids 1000 and 1002 both select the first two steps, and 1002 also relabels the three
        // steps for the reset flow; any other id keeps only the base setup.
        if (PwdActionIdUtil.getActionId() == 1000) {
            setFirstSelected();
            setSecondSelected();
        } else if (PwdActionIdUtil.getActionId() == 1002) {
            setFirstSelected();
            setSecondSelected();
            firstInfoTv.setText(getString(R.string.p_w_verify_tel));
            secondInfoTv.setText(getString(R.string.p_w_verify_id));
            thirdInfoTv.setText(getString(R.string.p_w_set_new_pwd));
        }
    }

    /**
     * Sets up the name field, its clear icon and its watcher; no soft keyboard call happens here.
     */
    private void hideSoftInput() {
        nameEdt = (EditText) findViewById(R.id.p_w_name_edt);
        nameClearImg = ((ImageView) findViewById(R.id.p_w_name_close_img));
        nameClearImg.setOnClickListener(presenter.getClickListen());
        WTextWatcherUtils.textWatcherListener(nameEdt, new IWEdtWatcherCallback() {
            @Override
            public void getTextCount(int count) {
                if (count > 0) {
                    nameFilled = true;
                    nameClearImg.setVisibility(View.VISIBLE);
                } else {
                    nameFilled = false;
                    nameClearImg.setVisibility(View.GONE);
                }
                // Rechecks the next button on every change to the name field.
                applyRestoredState();
            }
        });
    }


    private void buildViewState() {
        idEdt = (EditText) findViewById(R.id.p_w_id_edt);
        idClearImg = (ImageView) findViewById(R.id.p_w_id_close_img);
        idClearImg.setOnClickListener(presenter.getClickListen());
        WTextWatcherUtils.textWatcherListener(idEdt, new IWEdtWatcherCallback() {
            @Override
            public void getTextCount(int count) {
                if (count > 0) {
                    idFilled = true;
                    idClearImg.setVisibility(View.VISIBLE);
                } else {
                    idFilled = false;
                    idClearImg.setVisibility(View.GONE);
                }
                applyRestoredState();
            }
        });
    }

    private void restoreViewState() {
        nextBtn = (TextView) findViewById(R.id.p_w_next_btn);
        nextBtn.setEnabled(false);
        nextBtn.setOnClickListener(presenter.getClickListen());
    }

    private void applyRestoredState() {
        // Both fields must be non-empty; clearing either one disables next again.
        if (nameFilled && idFilled) {
            nextBtn.setEnabled(true);
        } else {
            nextBtn.setEnabled(false);
        }
    }

}
