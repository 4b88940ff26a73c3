/*
 * Screen for drawing a new gesture pattern. createContentView inflates the layout and binds views,
 * then attaches SetSelectListener to the pattern grid and ResetClickListener to the reset link.
 * The presenter is injected through setPresenter and is told of the page show. finishPage hands
 * back an OK result flagging that the gesture lock is now open, then closes the activity.
 */
package com.iqiyi.finance.security.gesturelock.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.iqiyi.finance.security.gesturelock.ui.NineCircularGridLayout;
import com.iqiyi.finance.security.gesturelock.ui.NineCircularLittleGridLayout;
import com.iqiyi.finance.wrapper.ui.fragment.TitleBarFragment;

import app.log.Logger2;
import com.iqiyi.finance.security.R;
import app.ui.ids.BankCardColors;
import app.ui.ids.LayoutIds;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import wallet.lock.contract.GesturePresenter;
import wallet.lock.contract.GestureSetView;

public class GestureSetFragment extends TitleBarFragment implements
        GestureSetView {

    static final String TAG = "j";
    TextView resetView;
    TextView tipView;
    private Animation shakeAnimation;
    private String fromPage;
    TextView titleView;
    NineCircularGridLayout gridLayout;
    NineCircularLittleGridLayout littleGridLayout;
    String gestureTip;
    String gesturePwd;
    GesturePresenter presenter;

    /**
     * Must run before showErrorTip, which starts this animation; onViewCreated loads it.
     */
    private void loadShakeAnimation() {
        shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.f_c_error_shake);
    }

    private void bindListeners() {
        gridLayout.setOnSelectListener(new SetSelectListener(this));
        resetView.setOnClickListener(new ResetClickListener(this));
    }

    public Context getHostContext() {
        return getContext();
    }

    /**
     * The presenter must already be set through setPresenter whenever arguments exist, because
     * onPageShow is called here with the v_fc argument.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String vfc = getArguments().getString("v_fc");
            presenter.onPageShow(vfc);
            // fromPage is read from the "from_modify" key; onViewCreated swaps in the modify title
            // only when that value equals "from_modify".
            fromPage = getArguments().getString("from_modify");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if ("from_modify".equals(fromPage)) {
            setTitle2(this.getResources().getString(StringIds.p_w_gesture_modify_title));
        }
        loadShakeAnimation();
    }

    @Override
    protected String getTitleText() {
        return this.getResources().getString(StringIds.p_w_gesture_set_title);
    }

    @Override
    public boolean hideKeyboard() {
        return true;
    }

    /**
     * GestureVerifyFragment handles request code 103 by reading this same extra; a true value
     * makes it finish with an OK result.
     */
    @Override
    public void finishPage() {
        Logger2.log(TAG, "setResultOk");
        Intent resultIntent = new Intent();
        resultIntent.putExtra("is_open_gesture_passport", true);
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
    }

    public GestureSetFragment() {
    }

    public static GestureSetFragment newInstance(Bundle bundle) {
        GestureSetFragment fragment = new GestureSetFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    private void initExtras() {
    }

    /**
     * The tip starts with the draw-pattern prompt, and the reset link starts hidden.
     */
    private void initViews(View view) {

        titleView = view.findViewById(ViewIds.set_gesture_title_tv);
        resetView = view.findViewById(ViewIds.reset_gesture_tv);
        resetView.setVisibility(View.GONE);
        tipView = view.findViewById(ViewIds.set_gesture_tip_tv);
        tipView.setText(StringIds.p_w_gesture_set_pic);
        gridLayout = view.findViewById(ViewIds.nine_grid_layout);
        littleGridLayout = view.findViewById(ViewIds.nine_grid_little_layout);
    }

    /**
     * Inflating with attachToRoot true (hideKeyboard returns true) adds the layout to container,
     * which is why views are looked up in container and container itself is returned.
     * bindListeners must follow initViews because it needs the found grid and reset views.
     */
    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        inflater.inflate(LayoutIds.f_w_gesture_set_layout, container, hideKeyboard());
        initViews(container);
        bindListeners();
        initExtras();

        return container;
    }

    /**
     * Turns the text to the error tip colour and shakes it; this needs the animation that
     * onViewCreated has loaded.
     */
    void showErrorTip(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(getHostContext(),
                BankCardColors.p_w_gesture_tip_color));
        textView.startAnimation(shakeAnimation);
    }

    @Override
    public void setPresenter(GesturePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
    }

    /**
     * Errors go to showMessage with -1 in place of a resource id, while showToast passes its id
     * with empty text.
     */
    @Override
    public void showError(String errorMsg) {
        showMessage(-1, errorMsg);
    }

    @Override
    public void showToast(int resId) {
        showMessage(resId, "");
    }

}
