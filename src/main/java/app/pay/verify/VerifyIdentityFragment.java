/*
 * Identity step of the pay-password setup: the user enters a name and an ID number. The next
 * button turns on only when nameValid and idValid are both true. CardIdWatcher sets idValid and
 * toggles the ID clear icon, and the name field gets its own watcher bound to this fragment. A
 * presenter, IdVerifyPresenter by default, supplies every click listener and is notified on each
 * resume. hideBalance passes the incoming token and old password, plus the entered ID and name, to
 * a new PayPwdSetFragment.
 */
package app.pay.verify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.input.ActivityUtils;
import app.input.TextWatchers;
import app.pingback.PingbackSender;
import app.pay.view.BalancePresenter;
import app.pay.view.ResultView;
import app.pay.security.paycode.IdVerifyPresenter;
import app.pay.security.paycode.SetPwdPresenter;
import app.ui.ids.LayoutIds;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import pay.pwd.util.PayActionHolder;
import com.iqiyi.finance.security.pay.models.WGetBalanceModel;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;
import ui.base.BackActionProvider;

public class VerifyIdentityFragment
        extends PwdSetupFragment
        implements BalancePresenter {

    private TextView nextBtn;
    private EditText nameEdt;
    /**
     * Package-private, like idCloseImg, so that the field watchers can toggle the icon's
     * visibility.
     */
    ImageView nameCloseImg;
    ImageView idCloseImg;
    private EditText idEdt;
    private ResultView presenter;

    /**
     * Package-private so the field watchers can update them before calling updateNextButton.
     */
    boolean nameValid;
    boolean idValid;

    @Override
    public void setPresenter(ResultView presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new IdVerifyPresenter(getActivity(), this);
        }
    }

    /**
     * The name field's length watcher is a KeyboardVisibilityHandler bound to this fragment, and
     * the clear icon uses the presenter's shared listener.
     */
    private void bindNameViews() {
        nameEdt = (EditText) findView(ViewIds.p_w_name_edt);
        nameCloseImg = (ImageView) findView(ViewIds.p_w_name_close_img);
        nameCloseImg.setOnClickListener(presenter.getOnClickListener());
        KeyboardVisibilityHandler nameWatcher = new KeyboardVisibilityHandler(this);
        TextWatchers.addLengthWatcher(nameEdt, nameWatcher);
    }

    /**
     * idCloseImg is looked up before CardIdWatcher is attached, because the watcher changes that
     * icon's visibility on every length change.
     */
    private void bindIdViews() {
        idEdt = (EditText) findView(ViewIds.p_w_id_edt);
        idCloseImg = (ImageView) findView(ViewIds.p_w_id_close_img);
        idCloseImg.setOnClickListener(presenter.getOnClickListener());
        CardIdWatcher idWatcher = new CardIdWatcher(this);
        TextWatchers.addLengthWatcher(idEdt, idWatcher);
    }

    /**
     * The button starts disabled until both watchers report input.
     */
    private void bindNextButton() {
        nextBtn = (TextView) findView(ViewIds.p_w_next_btn);
        nextBtn.setEnabled(false);
        nextBtn.setOnClickListener(presenter.getOnClickListener());
    }

    final void updateNextButton() {
        if (nameValid && idValid) {
            nextBtn.setEnabled(true);
        } else {
            nextBtn.setEnabled(false);
        }
    }

    /**
     * Returns the trimmed ID text, or an empty string before the field is bound.
     */
    @Override
    public String getUserId() {
        return idEdt != null ? idEdt.getText().toString().trim() : "";
    }

    @Override
    public String getUserName() {
        return nameEdt != null ? nameEdt.getText().toString().trim() : "";
    }

    /**
     * Acts only when the fragment is attached and the model is non-null: it focuses the name field
     * and shows the keyboard after a delay. In every other case nothing happens.
     */
    @Override
    public void showBalance(WGetBalanceModel model) {
        if (isAdded()) {
            if (model != null) {
                final EditText editText = nameEdt;
                editText.requestFocus();
                ActivityUtils.showKeyboardDelayed(getActivity());
            }
        }
    }

    @Override
    public boolean interceptBackPress() {
        return presenter.isBackInterceptable();
    }

    /**
     * If the custom keyboard is open, back only closes it. Otherwise action 1000 resets the flow
     * and any other action finishes the activity.
     */
    @Override
    public void handleBackPress() {
        if (WCustomKeyBoardUtils.dismissKeyBoard()) {
            return;
        }
        if (PayActionHolder.getCurrentAction() == 1000) {
            reset();
        } else {
            ActivityUtils.finishActivity(getActivity());
        }
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void showError(String msg) {
        dismissLoading();
        showErrorMessage(msg);
    }

    /**
     * Does nothing before the name field is bound.
     */
    @Override
    public void clearUserName() {
        if (nameEdt != null) {
            nameEdt.setText("");
        }
    }

    /**
     * Dismisses loading, then pushes the password-setting step with a new SetPwdPresenter. That
     * step gets the token and old_password this fragment received, plus the trimmed ID and name
     * from getUserId and getUserName.
     */
    @Override
    public void hideBalance() {
        dismissLoading();
        PayPwdSetFragment fragment = new PayPwdSetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("token", getArguments().getString("token"));
        bundle.putString("old_password", getArguments().getString("old_password"));
        bundle.putString("card_id", getUserId());
        bundle.putString("real_name", getUserName());
        fragment.setArguments(bundle);
        new SetPwdPresenter(getActivity(), fragment);
        pushFragment(fragment, true);
    }

    /**
     * Clears only the ID field; the name field is left as it is.
     */
    @Override
    public void onRefresh() {
        if (idEdt != null) {
            idEdt.setText("");
        }
    }

    /**
     * The presenter must be set before this runs, since the back callback and all three bind
     * methods take listeners from it. updateNextButton comes last because it needs nextBtn.
     */
    @Override
    protected void hideKeyboard() {
        setCallback((BackActionProvider) presenter);
        restoreSavedState();
        bindNameViews();
        bindIdViews();
        bindNextButton();
        updateNextButton();
    }

    /**
     * Action 1000 restores and then saves the view state. Action 1002 does the same and also
     * relabels the step notices. Any other action gets only the base restore.
     */
    @Override
    protected void restoreSavedState() {
        super.restoreSavedState();
        if (PayActionHolder.getCurrentAction() == 1000) {
            restoreSavedViewState();
            saveViewState();
        } else if (PayActionHolder.getCurrentAction() == 1002) {
            restoreSavedViewState();
            saveViewState();
            firstStepNotice.setText(getString(StringIds.p_w_verify_tel));
            secondStepNotice.setText(getString(StringIds.p_w_verify_id));
            thirdStepNotice.setText(getString(StringIds.p_w_set_new_pwd));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.p_w_verify_id, container, false);
    }

    /**
     * Each resume sends the block event and then notifies the presenter through onVerified.
     */
    @Override
    public void onResume() {
        super.onResume();
        PingbackSender.sendBlockEvent("22", "verify_identity", null, null);
        presenter.onVerified();
    }

    @Override
    public void onStop() {
        super.onStop();
        PingbackSender.sendPageEvent("22", "verify_identity", visibleDuration);
    }

}
