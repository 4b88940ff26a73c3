/*
 * Runs the screen where a user sets a gesture lock by drawing the same pattern twice on a
 * nine-circle grid. The first draw is kept in firstPathItemIds and echoed on the small preview
 * grid. Each later draw is compared with it: a match goes to the presenter through
 * setGestureLockPassport, while a mismatch shakes the tip text. The reset link clears both stored
 * paths so the next draw starts over. The presenter is wired in through setPresenter, and
 * setResultOk, part of the view contract, hands RESULT_OK with an extra back to the host activity
 * and closes it.
 */
package com.iqiyi.finance.security.gesturelock.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.gesturelock.contracts.ISecurityGestureLockSetContract;
import com.iqiyi.finance.security.gesturelock.ui.NineCircularGridLayout;
import com.iqiyi.finance.security.gesturelock.ui.NineCircularLittleGridLayout;
import com.iqiyi.finance.wrapper.ui.fragment.TitleBarFragment;

import java.util.List;

/**
 * 手势密码设置页
 */
public class WGestureLockSetFragment extends TitleBarFragment implements ISecurityGestureLockSetContract.IView {

    private static final String TAG = WGestureLockSetFragment.class.getSimpleName();

    private TextView titleTextView;

    /** 重设手势密码 */
    private TextView resetTextView;
    private TextView tipTextView;

    /**
     * Last completed draw. A non-empty value means the first draw is done and the next draw is a
     * confirmation. It is overwritten on every accepted draw, mismatches included, so after a
     * mismatch the next draw is still compared with firstPathItemIds.
     */
    private String previousPathItemIds;

    /**
     * Path from the first draw, which every confirmation draw must equal; the reset link empties
     * it.
     */
    private String firstPathItemIds;

    private Animation shakeAnimation;

    private NineCircularGridLayout gridLayout;

    private NineCircularLittleGridLayout littleGridLayout;

    /**
     * Only the exact value "from_modify" switches the title to the modify wording in
     * onViewCreated.
     */
    private String fromModify;

    private ISecurityGestureLockSetContract.IPresenter presenter;


    /**
     * The bundle may carry v_fc, which onCreate passes to presenter.toPingBackGestureSetPage, and
     * from_modify.
     */
    public static WGestureLockSetFragment newInstance(@Nullable Bundle bundle) {
        WGestureLockSetFragment fragment = new WGestureLockSetFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isAttachToViewContainer() {
        // Returning true makes createContentLayout inflate the layout straight into the container.
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The presenter is used here, so setPresenter must already have been called before the
            // fragment is created whenever arguments are present.
            presenter.toPingBackGestureSetPage(getArguments().getString("v_fc"));
            fromModify = getArguments().getString("from_modify");
        }
    }

    @Override
    protected String setDefaultTitle() {
        return getResources().getString(R.string.p_w_gesture_set_title);
    }

    @Override
    protected View createContentLayout(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Because the layout is attached to container, the views are looked up on container and
        // container itself is returned as the content view.
        inflater.inflate(R.layout.f_w_gesture_set_layout, container, isAttachToViewContainer());
        // 控件初始化
        findViews(container);
        setListeners();
        initOptionalViews();
        return container;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if ("from_modify".equals(fromModify)) {
            setTitleText(this.getResources().getString(R.string.p_w_gesture_modify_title));
        }
        // The shake animation is loaded only here, after the content exists. shakeTip relies on
        // it, and the grid callbacks that call shakeTip fire only once the user draws.
        loadShakeAnimation();
    }

    private void loadShakeAnimation() {
        shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.f_c_error_shake);
    }

    /**
     * 初始化可选View
     */
    private void initOptionalViews() {
    }

    private void shakeTip(TextView tipTextView) {
        // The colour is set before the shake starts, so the tip moves already in the error colour.
        tipTextView.setTextColor(ContextCompat.getColor(getViewContext(), R.color.p_w_gesture_tip_color));
        tipTextView.startAnimation(shakeAnimation);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        // 设置选择处理监听
        gridLayout.setOnSelectListener(new NineCircularGridLayout.OnSelectListener() {
            @Override
            public boolean onOkSelect(String pathItemIds, List<Integer> pathItemIdList) {
                // Returns true only when a confirmation draw differs from the first draw. Every
                // other case returns false.
                boolean error = false;
                // Example: a first draw "1235" takes the else branch and is stored. A second draw
                // "1236" takes the mismatch path. A third draw "1235" equals firstPathItemIds and
                // is submitted.
                if (!BaseCoreUtil.isEmpty(previousPathItemIds)) {
                    // 对比数字流
                    if (pathItemIds.equals(firstPathItemIds)) {
                        DbLog.d(TAG, "setGestureLockPassport");
                        presenter.setGestureLockPassport(pathItemIds);
                    } else {
                        // 与之前的不同，提示重新绘制
                        resetTextView.setVisibility(View.VISIBLE);
                        DbLog.d(TAG, "!pathItemIds.equals(mPreviousPathItemIds)");
                        tipTextView.setText(getResources().getString(R.string.p_w_gesture_set_diff));
                        shakeTip(tipTextView);
                        gridLayout.notifyErrorDelayed();
                        error = true;
                    }
                } else {
                    DbLog.d(TAG, "firstSet");
                    tipTextView.setText(getResources().getString(R.string.p_w_gesture_set_again));
                    resetTextView.setVisibility(View.VISIBLE);
                    tipTextView.setTextColor(ContextCompat.getColor(getViewContext(), R.color.p_color_666666));
                    // The preview grid mirrors the first pattern so the user can repeat it.
                    littleGridLayout.setSelectedPathItemIdList(pathItemIdList);
                    firstPathItemIds = pathItemIds;
                    tipTextView.setVisibility(View.VISIBLE);
                }
                previousPathItemIds = pathItemIds;
                return error;
            }

            @Override
            public void onLessSelectMin(String pathItemIds, int min) {
                // 小于最小连点数时
                tipTextView.setText(getResources().getString(R.string.p_w_gesture_set_error));
                // Neither stored path changes, so the user stays on the same step, whether that is
                // the first draw or the confirmation.
                shakeTip(tipTextView);
            }
        });

        resetTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying both paths makes the next onOkSelect take the first-draw branch again.
                previousPathItemIds = "";
                firstPathItemIds = "";
                titleTextView.setText(R.string.p_w_modify_gesture_lock_set);
                titleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.p_color_333333));
                tipTextView.setText(R.string.p_w_gesture_set_pic);
                tipTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.p_color_999999));
                littleGridLayout.reset();
                gridLayout.reset();
                resetTextView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 初始化界面控件
     */
    private void findViews(View contentLayout) {
        titleTextView = (TextView) contentLayout.findViewById(R.id.set_gesture_title_tv);
        resetTextView = (TextView) contentLayout.findViewById(R.id.reset_gesture_tv);
        // Kept hidden until a first draw is recorded, at which point onOkSelect shows it.
        resetTextView.setVisibility(View.GONE);
        tipTextView = (TextView) contentLayout.findViewById(R.id.set_gesture_tip_tv);
        tipTextView.setText(R.string.p_w_gesture_set_pic);
        gridLayout = (NineCircularGridLayout) contentLayout.findViewById(R.id.nine_grid_layout);
        littleGridLayout = (NineCircularLittleGridLayout) contentLayout.findViewById(R.id.nine_grid_little_layout);
    }


    /**
     * 设置view的presenter
     */
    @Override
    public void setPresenter(ISecurityGestureLockSetContract.IPresenter presenter) {
        // Stores the presenter used by onCreate and by the matching-draw path of onOkSelect.
        this.presenter = presenter;
    }

    /**
     * 获取viewContext
     */
    @Override
    public Context getViewContext() {
        return getContext();
    }

    /**
     * 弹出toast
     */
    @Override
    public void showToast(int resId) {
        // Delegates to the two-argument overload with an empty message alongside the resource id.
        showToast(resId, "");
    }

    /**
     * 弹出toast
     */
    @Override
    public void showToast(String msg) {
        // Delegates to the two-argument overload with -1 as the resource id alongside the message.
        showToast(-1, msg);
    }

    /**
     * 显示loading
     */
    @Override
    public void showLoading() {

    }


    /**
     * 数据请求错误
     */
    @Override
    public void showDataError(String errorMsg) {
    }

    /**
     * 设置成功自己退出返回结果 OK
     */
    @Override
    public void setResultOk() {
        DbLog.d(TAG, "setResultOk");
        Intent intent = new Intent();
        intent.putExtra("is_open_gesture_passport", true);
        // The result carries is_open_gesture_passport set to true under RESULT_OK. getActivity()
        // is dereferenced here, so this is only valid while the fragment is attached.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

}
