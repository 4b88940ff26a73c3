/*
 * Abstract base for the plus home-style screens, built on one shared layout with a title bar, a
 * scroll view, a footer and empty and loading views. onCreate binds every view, reads the source
 * type, hands the launch Uri to setArgs and starts a first fetchData(true), all before
 * super.onCreate runs. Scrolling fades the title bar in, and the empty and loading views each hide
 * the footer while shown. mReStart makes each onResume after the first one refetch. Subclasses
 * supply fetching, argument parsing, the title text and the right-button action.
 */
package com.iqiyi.finance.smallchange.plus.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.util.ScreenUtils;
import com.iqiyi.commonbusiness.ui.dialogView.PwdDialog;
import com.iqiyi.finance.security.bankcard.utils.WBankCardJumpUtil;
import com.iqiyi.finance.security.gesturelock.ui.activity.WGestureLockDetectorActivity;
import com.iqiyi.finance.security.pay.ui.PrimaryAccountMaskView;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.constant.PlusContants;
import com.iqiyi.finance.smallchange.plus.view.HomeFooterView;
import com.iqiyi.finance.smallchange.plus.view.HomeScrollView;
import com.iqiyi.finance.smallchange.plus.view.PlusMorePopWindow;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

import java.util.Map;

/**
 * 首页二级页面（有如下信息）
 *
 *------------------
 * 标题栏 （也有可能不用）
 * 尾部关于我们
 * 有刷新逻辑
 *------------------
 */
public abstract class PlusBaseHomeActivity extends WGestureLockDetectorActivity implements View.OnClickListener {

    /**
     * 文案标题栏
     */
    public TextView mTitleCenter;
    /**
     * titleImg is looked up directly in onCreate, not in initTitleView.
     */
    public ImageView mTitleLeft, titleImg;
    public ImageView mTitleRight;
    public HomeFooterView mHomeFooterView;
    /**
     * 标题栏Layout
     */
    public View mTitleView;
    /**
     * Logo距离顶部距离
     */
    public float mMaxDiatance;
    /**
     * 加载失败的界面
     */
    public RelativeLayout mEmptyLoadingView;
    public View mEmptyView;
    public TextView mEmptyHintView;

    /**
     * popWindow
     */
    public PopupWindow rightMorePop;
    public PwdDialog mPwdDialog;
    public PrimaryAccountMaskView primary_account_view;
    public HomeScrollView mHomeScrollView;
    /**
     * initData overwrites this, so it becomes null if the launch intent carries no v_fc extra.
     */
    public String mSourceType = "";


    protected LinearLayout coverContainerSub;

    /**
     * It stays false through the first onResume, so the fetch already started in onCreate is not
     * repeated.
     */
    public boolean mReStart = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set and the title image found before the intent check, so they are in
        // place even if the activity then finishes.
        setContentView(R.layout.f_plus_activity_home);
        titleImg = findViewById(R.id.title_img);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        Uri data = BaseCoreUtil.getData(intent);
        // initData must run before any scrolling because it sets mMaxDiatance; setArgs runs before
        // fetchData so the subclass has its arguments when fetching.
        initView();
        initData(savedInstanceState);
        setArgs(data);
        fetchData(true);
        super.onCreate(savedInstanceState);
    }

    public void initView() {
        primary_account_view = findViewById(R.id.primary_account_view);
        initTitleView();
        initFooterView();
        initScrollView();
        initEmptyView();
        mPwdDialog = findViewById(R.id.pwd_dialog);
    }

    public void initTitleView() {
        mTitleView = findViewById(R.id.title_mask);
        mTitleCenter = findViewById(R.id.tv_plus_title);
        mTitleLeft = findViewById(R.id.iv_plus_title_left);
        // Both title icons route to onClick, which dispatches on the view id.
        mTitleLeft.setOnClickListener(this);
        mTitleRight = findViewById(R.id.iv_plus_title_right);
        mTitleRight.setOnClickListener(this);
    }

    public void initFooterView() {
        mHomeFooterView = findViewById(R.id.home_footer);
    }

    public void initEmptyView() {
        mEmptyHintView = findViewById(R.id.phoneEmptyText);
        mEmptyView = findViewById(R.id.rl_empty_layout);
        mEmptyLoadingView = findViewById(R.id.rl_empty_loading);
        mEmptyView.setOnClickListener(this);
    }


    public void showLoadingOnFetchingData() {
        showLoadingView();
        showDefaultLoading();
    }

    public void showRightPopWindow(Map<String, String> topMoreData, View anchorView, View.OnClickListener onClickListener) {
        // The popup's left offset is the title width minus 135dp. For example, on a 1080px-wide
        // bar at density 3 that gives 1080 - 405 = 675px.
        int popMarginRight = BaseCoreUtil.dip2px(this, 135.0F);
        //标题栏宽度-距离右侧距离
        int marginLeft = mTitleView.getWidth() - popMarginRight;
        // Once the popup exists it is simply re-shown, and topMoreData and the listener are
        // ignored; only the first call or a call after hintRightPopWindow builds it from them.
        if (rightMorePop != null) {
            rightMorePop.showAsDropDown(mTitleView, marginLeft, 0);
        } else {
            rightMorePop = PlusMorePopWindow.showPopupWindowAsDropDown(this, topMoreData, mTitleView, marginLeft, onClickListener);
        }
    }

    public void hintRightPopWindow() {
        if (rightMorePop != null) {
            rightMorePop.dismiss();
            // Clearing the reference makes the next showRightPopWindow build a new popup from the
            // data it is given.
            rightMorePop = null;
        }
    }

    /**
     * 加载失败界面
     */
    public void showEmptyView() {
        // The hint tells a missing network apart from a failed load.
        if (!BaseCoreUtil.isNetAvailable(this)) {
            mEmptyHintView.setText(getString(R.string.p_loading_data_not_network));
        } else {
            mEmptyHintView.setText(getString(R.string.p_loading_data_fail));
        }
        mEmptyView.setVisibility(View.VISIBLE);
        // The footer is hidden while the failure view shows; hideEmptyView brings it back.
        mHomeFooterView.setVisibility(View.GONE);
    }

    /**
     * 获取数据时 CycleView
     */
    public void showLoadingView() {
        mEmptyLoadingView.setVisibility(View.VISIBLE);
        mHomeFooterView.setVisibility(View.GONE);
    }

    public void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
        mHomeFooterView.setVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {
        // dismissLoading is inherited and is called alongside hiding this view's own loading
        // layout.
        dismissLoading();
        mEmptyLoadingView.setVisibility(View.GONE);
        mHomeFooterView.setVisibility(View.VISIBLE);
    }

    public boolean emptyViewShow() {
        return mEmptyView.getVisibility() == View.VISIBLE;
    }

    /**
     * get footerView
     */
    public HomeFooterView getFooterView(){
        return mHomeFooterView;
    }

    // <editor-fold defaultstate="collapsed" desc="Logo图片,标题栏变色">

    public void initScrollView() {
        mHomeScrollView = findViewById(R.id.sv_home);
        mHomeScrollView.setOnScrollistener(new HomeScrollView.OnScrollistener() {
            @Override
            public void onScroll(int y) {
                // Each scroll position is forwarded to changeAphla to update the title bar's
                // alpha.
                changeAphla(y);
            }
        });
    }

    public void changeAphla(int y) {
        // The division is floating point because mMaxDiatance is a float. For example, with 20dp
        // at density 3 (60px), y = 30 gives an alpha of 0.5.
        mTitleView.setAlpha(y / mMaxDiatance);
    }
    // </editor-fold>

    @Override
    public void onResume() {
        super.onResume();
        // 从其他页面返回时重新拉取数据
        if (mReStart) {
            // A failure view left over from an earlier load is hidden before the refetch.
            if (emptyViewShow()) {
                hideEmptyView();
            }
            fetchData(true);
        }
        if (!mReStart) {
            // After the first resume, every later one refetches unless a subclass calls
            // setonResumeRefreshData(false).
            mReStart = true;
        }
    }

    public int getSubContainerId() {
        // coverContainerSub is assigned only here, so this must run before hideSubView uses it.
        coverContainerSub = findViewById(R.id.coverContainerSub);
        coverContainerSub.setVisibility(View.VISIBLE);
        return R.id.coverContainerSub;
    }

    public void hideSubView(){
        coverContainerSub.setVisibility(View.GONE);
        // Hiding the container also pops the top fragment transaction off the back stack.
        getSupportFragmentManager().popBackStack();
    }

    public void initData(Bundle savedInstanceState){
        // The dp constant is converted to pixels, and this value is the scroll at which the title
        // bar becomes fully opaque.
        mMaxDiatance = ScreenUtils.dip2px(PlusContants.MAX_SCROLL_DISTANCE_DP);
        // A fresh launch reads the value from the intent, while a recreated activity reads what
        // onSaveInstanceState stored.
        if (savedInstanceState == null) {
            mSourceType = getIntent().getStringExtra(PlusContants.ARG_SOURCE_TYPE);
        } else {
            mSourceType = savedInstanceState.getString(PlusContants.ARG_SOURCE_TYPE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(PlusContants.ARG_SOURCE_TYPE, mSourceType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WCustomKeyBoardUtils.dismissKeyBoard();
        BaseCoreUtil.hideSoftkeyboard(this);
        // Clears the static pay-result listener that WBalanceJumpUtil's listener overload sets.
        WBankCardJumpUtil.unsetStaticListener();
    }

    public void onRefreshButtonClick() {
        // The failure view is hidden first so the footer returns while the data reloads.
        hideEmptyView();
        fetchData(true);
    }

    public void setonResumeRefreshData(boolean reStart) {
        this.mReStart = reStart;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_plus_title_right) {
            // What the right icon shows is left entirely to the subclass.
            showTitleRightView();
        } else if (id == R.id.iv_plus_title_left) {
            doBackPressed();
        } else if (id == R.id.rl_empty_layout) {
            onRefreshButtonClick();
        }
    }

    public void ScrollViewInvalidate() {
        mHomeScrollView.invalidate();
    }

    /**
     * Every call inside this class passes true for isShowLoading.
     */
    public abstract void fetchData(boolean isShowLoading);

    /**
     * Receives the Uri that BaseCoreUtil.getData extracts from the launch intent.
     */
    public abstract void setArgs(Uri data);

    public abstract void setTitleContent();

    public abstract void showTitleRightView();

}
