/*
 * Base for the small-change home screens: onCreate unpacks the source code and the home model
 * passed through setArgs, and onCreateView inflates a shared layout whose header and center slots
 * are filled by the two abstract hooks, which subclasses build from those models. The footer is
 * not owned by the fragment but borrowed from a PlusBaseHomeActivity host, and refresh-on-resume,
 * scroll invalidation and sub-fragment display are delegated to that host too. When the plus model
 * carries popups, onViewCreated hands them to the presenter, while showPlusHomeDialog shows only
 * the first popup and only when a WPlusHomeActivity host allows it.
 */
package com.iqiyi.finance.smallchange.plus.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iqiyi.basefinance.api.CommonBusinessConstants;
import com.iqiyi.basefinance.base.PayBaseFragment;
import com.iqiyi.commonbusiness.ui.dialogView.PwdDialog;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.activity.InterestHomeActivity;
import com.iqiyi.finance.smallchange.plus.activity.PlusBaseHomeActivity;
import com.iqiyi.finance.smallchange.plus.activity.ProfitHomeActivity;
import com.iqiyi.finance.smallchange.plus.activity.WPlusHomeActivity;
import com.iqiyi.finance.smallchange.plus.contracts.IPlusBaseHomeContract;
import com.iqiyi.finance.smallchange.plus.fragment.PlusHomeDialogFragment;
import com.iqiyi.finance.smallchange.plus.model.InterestHomeModel;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeModel;
import com.iqiyi.finance.smallchange.plus.model.ProfitHomeModel;
import com.iqiyi.finance.smallchange.plus.view.HomeFooterView;
import com.iqiyi.pay.finance.models.WLoanDialogModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页基fragment，提供各业务fragment的共用数据及抽象方法.
 */

public abstract class BaseHomeFragment extends PayBaseFragment implements IPlusBaseHomeContract.IPlusHomeView {

    /**
     * Bundle key shared by all three setArgs overloads, so whichever model type was stored,
     * onCreate reads it back under this one key and casts it by host activity type.
     */
    public static final String HOME_MODEL = "home_model";
    //来源
    public String mSourceType;

    /**
     * Taken from the host activity at the end of onCreateView; null when the host is not a
     * PlusBaseHomeActivity, so subclasses check it before binding.
     */
    public HomeFooterView mHomeFooterView;

    /**
     * Set by showPlusHomeDialog and closed by hindePlusHomeDialog; null until a popup has been
     * shown.
     */
    protected PlusHomeDialogFragment mPlusHomeDialogFragment;

    public PwdDialog mPwdDialog;

    /**
     * Injected through setPresenter; it must be set before onViewCreated whenever the plus model
     * has popups, since that call uses it directly.
     */
    protected IPlusBaseHomeContract.IPlusHomePresenter presenter;

    /**
     * At most one of these three models is filled in onCreate, chosen by the host activity type;
     * the other two stay null.
     */
    public PlusHomeModel mPlusHomeModel;

    public ProfitHomeModel mProfitHomeModel;

    public InterestHomeModel mInterestHomeModel;

    /**
     * Stores the source code under "v_fc" and the model under HOME_MODEL; must be called before
     * onCreate runs, since that is where they are read. The other two overloads do the same for
     * the other model types.
     */
    public void setArgs(String v_fc, PlusHomeModel mPlusHomeModel) {
        Bundle args = new Bundle();
        args.putString("v_fc", v_fc);
        args.putSerializable(HOME_MODEL, mPlusHomeModel);
        setArguments(args);
    }

    public void setArgs(String v_fc, ProfitHomeModel mPlusHomeModel) {
        Bundle args = new Bundle();
        args.putString("v_fc", v_fc);
        args.putSerializable(HOME_MODEL, mPlusHomeModel);
        setArguments(args);
    }

    public void setArgs(String v_fc, InterestHomeModel mPlusHomeModel) {
        Bundle args = new Bundle();
        args.putString("v_fc", v_fc);
        args.putSerializable(HOME_MODEL, mPlusHomeModel);
        setArguments(args);
    }

    @Override
    public void setPresenter(IPlusBaseHomeContract.IPlusHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSourceType = getArguments().getString("v_fc");
            // Also written to a static shared value, so the most recently created home fragment
            // decides what CommonBusinessConstants.V_FC holds.
            CommonBusinessConstants.V_FC = mSourceType;
            // The cast follows the host: in a ProfitHomeActivity, for example, the stored object
            // is read as ProfitHomeModel into mProfitHomeModel while the other two stay null; a
            // host of none of the three types leaves all three null.
            if (getActivity() instanceof WPlusHomeActivity) {
                mPlusHomeModel = (PlusHomeModel) getArguments().getSerializable(HOME_MODEL);
            }
            if (getActivity() instanceof ProfitHomeActivity) {
                mProfitHomeModel = (ProfitHomeModel) getArguments().getSerializable(HOME_MODEL);
            }
            if (getActivity() instanceof InterestHomeActivity) {
                mInterestHomeModel = (InterestHomeModel) getArguments().getSerializable(HOME_MODEL);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle paramBundle) {
        View contentView = inflater.inflate(R.layout.f_plus_fragment_home_base, container, false);
        if (getActivity() != null && getActivity() instanceof WPlusHomeActivity) {
            mPwdDialog = ((WPlusHomeActivity) getActivity()).getPwdDialog();
        }
        FrameLayout contentHeaderView = (FrameLayout) contentView.findViewById(R.id.fl_home_fragment_header_container);
        FrameLayout contentCenterView = (FrameLayout) contentView.findViewById(R.id.fl_home_fragment_center_container);

        // Each shown subclass builds a new view on every call to these hooks, so the view added
        // here comes from the second call, which is also the one the subclass keeps in its field
        // for later binding.
        if (getHomeContentHeaderView() != null) {
            contentHeaderView.addView(getHomeContentHeaderView());
        }

        if (getHomeContentCenterView() != null) {
            contentCenterView.addView(getHomeContentCenterView());
        }

        // Fetched only after both slots are filled, so subclasses can rely on it from
        // onViewCreated onward, which is where they bind it.
        mHomeFooterView = getActivityFooterView();
        return contentView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a non-empty popup list triggers dialog handling; profit and interest hosts never
        // reach it because mPlusHomeModel stays null for them.
        if (mPlusHomeModel != null && mPlusHomeModel.popupList != null && mPlusHomeModel.popupList.size() > 0) {
            presenter.initDialogData(mPlusHomeModel.popupList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public HomeFooterView getActivityFooterView() {
        return getActivity() instanceof PlusBaseHomeActivity ? (((PlusBaseHomeActivity) getActivity()).getFooterView()) : null;
    }

    /**
     * 判断是否有营销内容
     */

    public boolean hasMarketing() {
        // True only when a plus model exists and its activityContent is non-empty; used as the
        // marketing flag in click logging.
        return mPlusHomeModel != null && !TextUtils.isEmpty(mPlusHomeModel.activityContent);
    }

    /**
     * 设置从当前页面跳转回来后，是否刷新当前页面的数据
     */
    public void setOnResumeRefreshData() {
        // Asks the host to reload its data on resume; callers invoke it before jumping away so the
        // page updates on return.
        if (getActivity() instanceof PlusBaseHomeActivity) {
            ((PlusBaseHomeActivity) getActivity()).setonResumeRefreshData(true);
        }
    }

    /**
     * 显示布局更新
     */
    public void contentViewInvalidate() {
        if (getActivity() instanceof PlusBaseHomeActivity) {
            ((PlusBaseHomeActivity) getActivity()).ScrollViewInvalidate();
        }
    }

    /**
     * 展示首页弹层
     * 做show前的条件判断
     */
    @Override
    public void showPlusHomeDialog(List<WLoanDialogModel> dialogItems) {
        // Shows nothing unless the UI is usable, the host is WPlusHomeActivity, and both the
        // host's isAdDialogShow flag and getMaskShowAd() are true.
        if (isUISafe() && getActivity() instanceof WPlusHomeActivity) {
            if (((WPlusHomeActivity) getActivity()).isAdDialogShow && ((WPlusHomeActivity) getActivity()).getMaskShowAd()) {
                mPlusHomeDialogFragment = new PlusHomeDialogFragment();
                if (getActivity() instanceof WPlusHomeActivity) {
                    String vfc = ((WPlusHomeActivity) getActivity()).mSourceType;
                    mPlusHomeDialogFragment.setV_FC(vfc);
                    if (mPlusHomeModel != null) {
                        mPlusHomeDialogFragment.setStatus(mPlusHomeModel.status);
                    }
                }
                Bundle args = new Bundle();
                args.putString("entry_point_id", "");
                mPlusHomeDialogFragment.setArguments(args);
                List<WLoanDialogModel> dialogModels = new ArrayList<>();
                // Only the first item is shown, so dialogItems must hold at least one entry; a
                // list of three popups still yields a one-item list here.
                dialogModels.add(dialogItems.get(0));
                mPlusHomeDialogFragment.update(dialogModels);
                // The host flag is cleared after showing, so later calls do nothing until
                // isAdDialogShow is set again.
                showSubFragment(mPlusHomeDialogFragment);
                ((WPlusHomeActivity) getActivity()).isAdDialogShow = false;
            }
        }
    }

    /**
     * 关闭提示dialog
     */
    public void hindePlusHomeDialog() {
        if (mPlusHomeDialogFragment != null) {
            mPlusHomeDialogFragment.closeDialogFragment();
        }
    }

    /**
     * Places the fragment in the host's sub container; with any other host it is not shown at all.
     */
    private void showSubFragment(PayBaseFragment targetFragment) {
        if (getActivity() instanceof PlusBaseHomeActivity) {
            PlusBaseHomeActivity activity = ((PlusBaseHomeActivity) getActivity());
            activity.replaceContainerFragmemt(targetFragment, true, false, activity.getSubContainerId());
        }
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    /**
     * Subclasses return the view for the center slot, or null to leave it empty; called during
     * onCreateView, after onCreate has filled the models.
     */
    public abstract View getHomeContentCenterView();

    public abstract View getHomeContentHeaderView();
}
