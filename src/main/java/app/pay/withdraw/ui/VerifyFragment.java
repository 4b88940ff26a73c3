/*
 * Identity step screen that drives an UpgradeActions presenter. initViews shows loading and
 * requests status with vfcCode, onSubmit sends the entered name and ID text, and results come back
 * through bindCardInfo and onPendingTextChanged. vfcCode goes into every tracking call and
 * presenter request. setPresenter must run before initViews, because presenter3 is used without a
 * null check.
 */
package app.pay.withdraw.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import upload.idcard.model.AuthenticateModel;
import bank.auth.page.AuthenticateBaseFragment;
import app.loan.track.LoanTracker;
import app.colors.ColorRes;
import app.colors.WalletStringIds;
import app.resource.ids.StringIds;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.finance.wrapper.ui.dialog.CartoonDialog;
import recharge.contract.UpgradeActions;
import recharge.contract.UpgradeView;

public class VerifyFragment extends AuthenticateBaseFragment<UpgradeActions> implements UpgradeView {
    /**
     * Typed copy of the presenter passed to setPresenter; the base class gets the same object.
     */
    recharge.contract.UpgradeActions presenter3;
    /**
     * Read from the "v_fc" argument the hosting activity puts in. Arguments without that key make
     * this null.
     */
    String vfcCode = "";

    public static VerifyFragment newInstance(Bundle bundle) {
        VerifyFragment verifyFragment = new VerifyFragment();
        verifyFragment.setArguments(bundle);
        return verifyFragment;
    }

    /**
     * A retry repeats the first load: loading plus a new status request.
     */
    @Override
    protected void onRetryClick() {
        initViews();
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(WalletStringIds.f_p_auth_title);
    }

    @Override
    protected int getDialogStyle() {
        return ContextCompat.getColor(getContext(), ColorRes.f_plus_update_step_blue);
    }

    @Override
    protected void initViews() {
        showLoading2();
        presenter3.setStatus(this.vfcCode);
    }

    @Override
    public void onNextClicked() {
        LoanTracker.trackNameSign();
    }

    @Override
    protected void onSubmit() {
        showLoadingDialog(getString(WalletStringIds.f_c_loading_tips_one));
        LoanTracker.trackNewUpdate1Next(this.vfcCode);
        presenter3.setInfo(nameInput.getEditText().getText().toString(), getIdCardText(), this.vfcCode);
    }

    @Override
    protected void onInputHint() {
        // A null state from the presenter means nothing is dispatched. Otherwise vfcCode is added
        // under "v_fc" before the bundle goes out.
        Bundle state = presenter3.saveState();
        if (state != null) {
            state.putString("v_fc", this.vfcCode);
            dispatchBundle(state);
        }
    }

    @Override
    public void onPendingTextChanged(String info) {
        // Non-empty info replaces any open loading dialog with a non-cancelable two-button dialog:
        // its left button leaves the page and its right button stays. Null or empty info leaves
        // the page at once.
        if (!TextUtils.isEmpty(info)) {
            AlertDialog dialog = this.loadingDialog;
            if (dialog != null) {
                dialog.dismiss();
                this.loadingDialog = null;
            }
            CartoonDialog cartoonDialog = new CartoonDialog(getContext());
            cartoonDialog.setContentText(info);
            cartoonDialog.setRightButtonTextRes(StringIds.f_plus_update_verifty_dialog_right);
            cartoonDialog.setRightButtonTextColor(getDialogStyle());
            cartoonDialog.setRightButtonClickListener(new DialogRightClickListener(this));
            cartoonDialog.setLeftButtonText(getString(WalletStringIds.f_plus_update_verifty_dialog_left));
            cartoonDialog.setLeftButtonClickListener(new DialogLeftClickListener(this));
            this.loadingDialog = PayDialog.newInstance(getActivity(), cartoonDialog);
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.show();
            return;
        }
        goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When there are no arguments, vfcCode keeps its initial empty string.
        if (getArguments() != null) {
            this.vfcCode = getArguments().getString("v_fc");
        }
    }

    public void setPresenter(UpgradeActions presenter) {
        super.setPresenter(presenter);
        this.presenter3 = presenter;
    }

    @Override
    public void bindCardInfo(AuthenticateModel authenticateModel) {
        LoanTracker.trackNewUpdate1Result(this.vfcCode);
        // "ready0" is tracked when the model is null or authKey or authSign is empty, and "ready2"
        // only when both are present. The bottom layout is shown in either case.
        if (authenticateModel == null || TextUtils.isEmpty(authenticateModel.authKey) || TextUtils.isEmpty(authenticateModel.authSign)) {
            LoanTracker.trackNewUpdate1Block("lq_new_update_1_ready0", this.vfcCode);
        } else {
            LoanTracker.trackNewUpdate1Block("lq_new_update_1_ready2", this.vfcCode);
        }
        this.bottomLayout.setVisibility(View.VISIBLE);
    }
}
