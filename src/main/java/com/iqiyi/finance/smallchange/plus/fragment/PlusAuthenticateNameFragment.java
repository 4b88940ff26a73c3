/*
 * Implements the first Plus authentication step, where the user enters a name and ID number, on
 * top of AuthenticateNameFragment. setPresenter keeps the typed presenter in presenter3. Through
 * it the page loads upgrade info, verifies the entered data and obtains the bundle for the next
 * step. The "v_fc" source code read in onCreate is attached to the page pingbacks, the requests
 * and the next-step bundle. showCancelDialog either leaves directly or asks the user to confirm
 * leaving.
 */
package com.iqiyi.finance.smallchange.plus.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.commonbusiness.authentication.fragment.AuthenticateNameFragment;
import com.iqiyi.commonbusiness.authentication.viewmodel.AuthenticateNameViewBean;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.contracts.PAuthenticateNameContract;
import com.iqiyi.finance.smallchange.plus.pingback.PlusPingbackHelper;
import com.iqiyi.finance.wrapper.ui.dialogView.CustormerDialogView;

public class PlusAuthenticateNameFragment extends AuthenticateNameFragment<PAuthenticateNameContract.PAuthenticateNamePresenter>
        implements PAuthenticateNameContract.PAuthenticateNameView {

    PAuthenticateNameContract.PAuthenticateNamePresenter presenter3;
    /**
     * Starts as "" rather than null. It is replaced from saved state or, on first creation, from
     * the fragment arguments in onCreate.
     */
    private String sourceCode = "";

    public static PlusAuthenticateNameFragment newInstance(Bundle args) {

        PlusAuthenticateNameFragment mModifyPwdFragment = new PlusAuthenticateNameFragment();
        mModifyPwdFragment.setArguments(args);
        return mModifyPwdFragment;
    }

    @Override
    protected String setDefaultTitle() {
        return getResources().getString(R.string.f_p_auth_title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Saved state takes precedence over arguments. From arguments the fallback is "", and with
        // neither source the field keeps its initial "".
        if (savedInstanceState != null) {
            sourceCode = savedInstanceState.getString("v_fc");
        } else if (getArguments() != null) {
            sourceCode = getArguments().getString("v_fc", "");
        }

    }

    @Override
    public void setPresenter(PAuthenticateNameContract.PAuthenticateNamePresenter presenter) {
        super.setPresenter(presenter);
        this.presenter3 = presenter;
    }

    @Override
    protected void onErrorPageClick() {
        // Retrying from the error page repeats the full load, including the loading indicator.
        getPageInfoData();
    }

    @Override
    protected void getPageInfoData() {
        showDefaultLoading();
        // Shows loading first, then asks the presenter for the upgrade info of the current source
        // code.
        presenter3.getUpgradeInfo(sourceCode);
    }


    @Override
    public void getPageData(AuthenticateNameViewBean pageData) {
        // The plain show pingback is always sent. It is followed by a second pingback whose tag
        // tells whether the data arrived with both the name and the ID number filled; null data
        // counts as not filled.
        PlusPingbackHelper.showUpgradePage1(sourceCode);
        if (pageData != null && !TextUtils.isEmpty(pageData.name) && !TextUtils.isEmpty(pageData.idcardnum)) {
            PlusPingbackHelper.showUpgradePage1("lq_new_update_1_ready2", sourceCode);
        } else {
            PlusPingbackHelper.showUpgradePage1("lq_new_update_1_ready0", sourceCode);
        }

        // The bottom area becomes visible only once page data has been delivered.
        authenticateBottom.setVisibility(View.VISIBLE);

    }


    @Override
    protected void onClickNextBtn() {
        // Shows loading and records the click, then sends the typed name, the ID number from
        // getIDCardNumString and the source code for verification.
        showProgressLoading(getString(R.string.f_c_loading_tips_one));

        PlusPingbackHelper.clickUpgradePage1Next(sourceCode);
        presenter3.verifyUserInfo(nameInputView.getEditText().getText().toString(), getIDCardNumString(), sourceCode);
    }


    @Override
    protected void toNextStepFragment() {
        // The source code is written into the presenter's bundle before the jump. If the presenter
        // has no bundle, nothing happens.
        if (presenter3.getBundle() != null) {
            presenter3.getBundle().putString("v_fc", sourceCode);
            jumpToPage(presenter3.getBundle());
        }

    }

    @Override
    protected int getBtnColor() {
        return ContextCompat.getColor(getContext(), R.color.f_plus_update_step_blue);
    }


    @Override
    public void showCancelDialog(String contnet) {
        // Null or empty content leaves at once through doback. Otherwise a confirm dialog replaces
        // any dialog already shown.
        if (!TextUtils.isEmpty(contnet)) {
            if (mPayDialog != null) {
                mPayDialog.dismiss();
                mPayDialog = null;
            }
            CustormerDialogView mCustormerDialogView = new CustormerDialogView(getContext());
            mCustormerDialogView.setDesc(contnet)
                    .setRightBtn(com.iqiyi.pay.finance.R.string.f_plus_update_verifty_dialog_right)
                    .setRightBtnTextColor(getBtnColor())
                    .setRightBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The right button records the cancel choice and dismisses loading. It
                            // calls no doback, so the user stays on the page.
                            dismissLoading();
                            PlusPingbackHelper.clickStepOneDetainDialogBtn(sourceCode,
                                    PlusPingbackHelper.PLUS_UPGRADE_DETAIN_DIALOG_CANCEL);
                        }
                    })
                    .setLeftBtn(getString(R.string.f_plus_update_verifty_dialog_left))
                    .setLeftBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The left button records the enter choice, then leaves through
                            // doback.
                            PlusPingbackHelper.clickStepOneDetainDialogBtn(sourceCode,
                                    PlusPingbackHelper.PLUS_UPGRADE_DETAIN_DIALOG_ENTER);
                            dismissLoading();
                            doback();
                        }
                    });
            mPayDialog = PayDialog.newInstance(getActivity(), mCustormerDialogView);
            mPayDialog.setCancelable(false);
            mPayDialog.show();

        } else {
            doback();
        }

    }

    @Override
    public void nameTipsClick() {
        // Records the name-tip click; unlike the other pingbacks here, it carries no source code.
        PlusPingbackHelper.clickUpgradeName();
    }
}
