/*
 * Checks the user's current gesture before a new one may be set. A path with enough cells is
 * hashed and compared with the stored value. A match refills the modify attempts and opens the set
 * page under request 103, while a wrong or too short path uses up one attempt, which is stored so
 * it outlasts the page. When the attempts reach zero, or when the forget text is tapped, a bundle
 * routed to the pay password is dispatched, and a verified result under request 100 also leads to
 * the set page. A successful result from the set page finishes the host activity with RESULT_OK.
 */
package com.iqiyi.finance.security.gesturelock.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.gesturelock.ui.NineCircularGridLayout;
import com.iqiyi.finance.wrapper.ui.fragment.TitleBarFragment;

import java.util.List;

import app.resources.ComponentManager;
import gesture.lock.cache.GestureLockNavigator;
import gesture.lock.cache.GestureLockStorage;
import wallet.lock.contract.PayVerifyPresenter;
import wallet.lock.contract.PayVerifyView;

/**
 * Modify page hosted by WSecurityGestureLockModifyActivity: the stored gesture is drawn first, then
 * the set page (103) takes the new one. Wrong paths use the modify attempts; when none are left, or
 * on "forget", the pay password (100) stands in for the old gesture.
 */
public class GestureModifyFragment extends TitleBarFragment implements PayVerifyPresenter,
        NineCircularGridLayout.OnSelectListener, View.OnClickListener {
    private PayVerifyView presenter;
    private NineCircularGridLayout gridLayout;
    private TextView tipView;
    private int remainingTimes;

    public static GestureModifyFragment newInstance(Bundle bundle) {
        GestureModifyFragment fragment = new GestureModifyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_w_gesture_verify_layout, container, false);
        gridLayout = view.findViewById(R.id.nine_grid_layout);
        tipView = view.findViewById(R.id.set_gesture_tip_tv);
        gridLayout.setOnSelectListener(this);
        view.findViewById(R.id.forget_gesture_tv).setOnClickListener(this);
        // A stored count of zero or less is replaced by the maximum, so a page opened after the
        // attempts ran out starts with a full count.
        remainingTimes = GestureLockStorage.getModifyErrorCount(ComponentManager.getInstance().getContext());
        if (remainingTimes <= 0) {
            remainingTimes = GestureLockStorage.getMaxErrorCount(ComponentManager.getInstance().getContext());
        }
        return view;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.p_w_modify_gesture_lock_title);
    }

    @Override
    public boolean onOkSelect(String pathItemIds, List<Integer> pathItemIdList) {
        presenter.onVerifyStart();
        // Rebuilds the digit string from the list in the same form the grid passes as pathItemIds;
        // e.g. cells 0, 4, 8 give "048".
        StringBuilder path = new StringBuilder();
        for (Integer cell : pathItemIdList) {
            path.append(cell);
        }
        String stored = GestureLockStorage.getGesturePassport(ComponentManager.getInstance().getContext());
        // A match resets the stored attempts to the maximum before moving on, and returning false
        // tells the grid the path was right.
        if (Md5Tools.md5(path.toString()).equals(stored)) {
            GestureLockStorage.saveModifyErrorCount(ComponentManager.getInstance().getContext(),
                    GestureLockStorage.getMaxErrorCount(ComponentManager.getInstance().getContext()));
            toSetPage();
            return false;
        }
        onWrongPath();
        return true;
    }

    @Override
    public void onLessSelectMin(String pathItemIds, int min) {
        onWrongPath();
    }

    private void onWrongPath() {
        presenter.onInputError();
        // Each wrong path costs one attempt and is saved at once. E.g. with 5 left, a wrong path
        // saves 4 and shows 4 in the tip; from 1 the count reaches 0 and the page routes to the
        // pay password.
        remainingTimes--;
        GestureLockStorage.saveModifyErrorCount(ComponentManager.getInstance().getContext(), remainingTimes);
        gridLayout.resetPattern();
        if (remainingTimes > 0) {
            tipView.setText(getString(R.string.p_w_gesture_input_error, String.valueOf(remainingTimes)));
        } else {
            tipView.setText("");
            toPayPassword();
        }
    }

    /** The forget text. */
    @Override
    public void onClick(View view) {
        presenter.onResetPassword();
        toPayPassword();
    }

    private void toPayPassword() {
        Bundle bundle = new Bundle();
        bundle.putString("v_fc", "reset_wallet_lock");
        bundle.putString("route_to_page", "route_to_pay_pwd");
        dispatchBundle(bundle);
    }

    private void toSetPage() {
        GestureLockNavigator.toSetGestureLockPageWithModify(getActivity(), "from_modify", "modify_wallet_lock", 103);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results and results without data are ignored, so backing out of either page
        // leaves this page as it was.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Request 100 goes on only when the pay password check reports success, and it then
        // refills the attempts just as a correct gesture does.
        if (requestCode == 100 && data.getBooleanExtra("pay_pwd_verify_result", false)) {
            GestureLockStorage.saveModifyErrorCount(ComponentManager.getInstance().getContext(),
                    GestureLockStorage.getMaxErrorCount(ComponentManager.getInstance().getContext()));
            toSetPage();
        } else if (requestCode == 103 && data.getBooleanExtra("is_open_gesture_passport", false)) {
            onSucceed();
        }
    }

    @Override
    public void setPresenter(PayVerifyView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessage(String msg) {
        showMessage(-1, msg);
    }

    @Override
    public void onVerified() {
        dismissLoading();
    }

    @Override
    public void onSucceed() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void showError(String errorMsg) {
        showMessage(-1, errorMsg);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void goBack() {
        // Backing out tells the presenter the check was cancelled before the activity closes.
        presenter.onCancelVerify();
        getActivity().finish();
    }
}
