/*
 * Abstract base fragment for screens hosted in a PayBaseActivity. onAttach captures the host, and
 * fragment replacement, back navigation and every loading call go through it, doing nothing while
 * it is null. Views are looked up under the fragment's root and guarded by isUISafe, and the title
 * bar's back button gets a default handler on each onStart. onStart and onStop record how long the
 * fragment was visible, and onDestroyView hides the soft keyboard.
 */
package com.iqiyi.basefinance.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basefinance.R;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.router.RouterFragmentPage;
import com.iqiyi.basefinance.util.BaseCoreUtil;

/**
 * <p>
 * This Class handle the interfaces that both activity and fragment class share, <br/>
 * only the methods that all the $field or $function in Activity and Fragment, have been tried to generalize here <br/>
 */
public abstract class PayBaseFragment extends Fragment {
    protected static final String ARG_URI_DATA = "uri_data";

    protected Activity mActivity;
    protected PayBaseActivity mBasePayActivity;
    /**
     * visibleTime holds the onStart timestamp, and rtime holds the milliseconds between that
     * timestamp and the last onStop.
     */
    protected long rtime = 0, visibleTime = 0;
    protected PayDialog mPayDialog;
    /**
     * Kept by showLoadDataExceptionView so dismissLoadDataExcepitonView can hide the same view
     * later.
     */
    private View exceptionView; // 这个是用以加载数据有问题的时候展示异常布局

    public PayBaseFragment() {
    }

    @Override
    public void onAttach(Context context) {
        // The cast requires the host to be a PayBaseActivity, otherwise it throws
        // ClassCastException. For a non-Activity context both fields keep their earlier values.
        if (context instanceof Activity) {
            mBasePayActivity = (PayBaseActivity) (Activity) context;
        }
        this.mActivity = mBasePayActivity;
        super.onAttach(context);
    }

    /****************************** 生命周期 ******************************/

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance across configuration changes instead of recreating it, so its fields
        // survive a rotation.
        this.setRetainInstance(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        visibleTime = System.currentTimeMillis();
        // Passing null installs the default handler that calls doback, so a custom back listener
        // only stays if it is set after super.onStart.
        setTitleLeftBackListener(null);
    }

    private RouterFragmentPage routerPage;

    //Router回调接口
    public void setRouterFragmentPage(RouterFragmentPage page) {
        this.routerPage = page;
    }

    // 跳转页面获取回调
    protected void jumpToPage(@NonNull final Bundle _bundles) {
        // Without a router page set through setRouterFragmentPage, the jump is dropped silently.
        if (null != routerPage) {
            routerPage.jumpFragment(_bundles);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // E.g. onStart at 1000 ms and onStop at 4500 ms give an rtime of 3500.
        rtime = System.currentTimeMillis() - visibleTime;
    }

    /****************************** 生命周期 ******************************/

    /****************************** Fragment处理(通过Activity) ******************************/

    public void replaceContainerFragmemt(PayBaseFragment fg, boolean isstack) {
        replaceContainerFragmemt(fg, isstack, true);
    }

    /**
     * Delegates to the activity, which places fg in R.id.mainContainer with the default slide
     * animations when isanim is true; nothing happens before attachment.
     */
    public void replaceContainerFragmemt(PayBaseFragment fg, boolean isstack, boolean isanim) {
        if (null != fg) {
            if (null != mBasePayActivity) {
                mBasePayActivity.replaceContainerFragmemt(fg, isstack, isanim);
            }
        }
    }

    /**
     * 切换到上级fragment
     */
    public void doback() {
        if (null != mBasePayActivity) {
            mBasePayActivity.doBackPressed();
        }
    }

    /**
     * 获取是否需要拦截Back事件
     */
    public boolean isSupportKeyBack() {
        // PayBaseActivity.onBackPressed asks the visible top stacked fragment; overriding this to
        // return true routes the back key to onSupportKeyBack instead of popping.
        return false;
    }

    /**
     * 如果拦截这个code code 才不继续传播
     */
    public void onSupportKeyBack() {

    }

    //////////////mview/////////////////

    protected void showCurrentView(final int id, boolean isshow) {
        // findViewById returns null for an unknown id or a missing root view, and the resulting
        // exception is caught and logged.
        try {
            if (isUISafe()) {
                if (isshow) {
                    findViewById(id).setVisibility(View.VISIBLE);
                } else {
                    findViewById(id).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            DbLog.e(e);
        }
    }

    /**
     * 这个方法主要是onCreatView时布局尚未加载，回调findViewById可能会空指针
     *
     * @param id 布局id
     */
    protected View findViewById(@IdRes int id) {
        // getView is null before onCreateView returns and after onDestroyView, so callers must
        // handle a null result.
        final View _v = getView();
        if (_v != null) {
            return _v.findViewById(id);
        } else {
            return null;
        }
    }

    protected boolean isUISafe() {
        // True only while the host is known, this fragment is added, and the host is neither
        // finishing nor destroyed.
        if (mBasePayActivity != null && isAdded() && !mBasePayActivity.isFinishing() && !mBasePayActivity.hasDestroyed()) {
            return true;
        }
        return false;
    }

    /**
     * 传入的Layout 点击接受失败返回
     *
     * @param layout
     */
    protected void showLoadDataExceptionView(int layout, View.OnClickListener l) {
        if (null != getActivity()) {
            // The id is looked up in the whole activity window, not only in this fragment's view.
            // Nothing is shown unless the view contains R.id.phoneEmptyText.
            exceptionView = getActivity().findViewById(layout);
            if (null != exceptionView) {
                TextView failMsg = exceptionView.findViewById(R.id.phoneEmptyText);
                if (null != failMsg) {
                    // The message tells a missing network apart from a failed load, and the click
                    // listener l is attached to the whole exception view.
                    if (!BaseCoreUtil.isNetAvailable(getActivity())) {
                        failMsg.setText(getString(R.string.p_loading_data_not_network));
                    } else {
                        failMsg.setText(getString(R.string.p_loading_data_fail));
                    }
                    exceptionView.setVisibility(View.VISIBLE);
                    exceptionView.setOnClickListener(l);
                }
            }
        }
    }

    protected void dismissLoadDataExcepitonView() {
        try {
            if (null != exceptionView && isUISafe()) {
                exceptionView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            DbLog.e(ex);
        }
    }

    //////////////mview/////////////////


    //////////////title////////////////

    protected View getTitleLeftBack() {
        return null == mBasePayActivity ? null : findViewById(R.id.phoneTopBack);
    }

    /**
     * 设置左侧点击事件
     */
    protected void setTitleLeftBackListener(View.OnClickListener l) {
        if (null != mBasePayActivity) {
            View top = findViewById(R.id.phoneTopBack);
            if (null != top) {
                if (null != l) {
                    top.setOnClickListener(l);
                } else {
                    top.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doback();
                        }
                    });
                }
            }
        }
    }

    public void setTopTitle(String title) {
        if (null != mBasePayActivity) {
            TextView txt = (TextView) findViewById(R.id.phoneTitle);
            if (null != txt) {
                txt.setText(title);
            }
        }
    }

    @Nullable
    public TextView getTitleRightView() {
        if (null != mBasePayActivity) {
            return (TextView) findViewById(R.id.phoneRightTxt);
        }
        return null;
    }

    @Nullable
    public ImageView getTitleRightImg() {
        if (null != getActivity()) {
            // Unlike the other title lookups, this searches the activity window, so it finds the
            // image even when it lies outside this fragment's root.
            return (ImageView) getActivity().findViewById(R.id.phoneRightImg);
        }
        return null;
    }
    //////////////title////////////////

    //////////////loading/////////////////

    /**
     * 默认转圈Loading
     */
    public void showDefaultLoading() {
        if (null != mBasePayActivity) {
            mBasePayActivity.showDefaultLoading();
        }
    }

    /**
     * 默认转圈Loading
     */
    public void showDefaultLoading(String title, @ColorInt int color) {
        if (null != mBasePayActivity) {
            mBasePayActivity.showDefaultLoading(title, color);
        }
    }

    /**
     * 默认转圈Loading
     */
    public void showDefaultLoading(String result) {
        if (null != mBasePayActivity) {
            mBasePayActivity.showDefaultLoading(result);
        }
    }

    /**
     * 安全Loading
     */
    public void showSafeLoading(String result) {
        if (null != mBasePayActivity) {
            mBasePayActivity.showSafeLoading(result);
        }
    }

    /**
     * 带有圆角的方形采用H5传来的颜色
     */
    public void showSquareLoading(String result, int bgColor, int txtColor, int progressColor) {
        if (null != mBasePayActivity) {
            // Arguments pass by position: bgColor fills the activity's progress colour, txtColor
            // fills its dialogColor, which picks the dialog, and progressColor fills its text
            // colour.
            mBasePayActivity.showSquareLoading(result, bgColor, txtColor, progressColor);
        }
    }

    /**
     * 带有圆角的方形采用默认颜色
     */
    public void showSquareLoading(String result, int progressColor, int corner, int progressTxtColor, int bgColor, int txtColor) {
        if (null != mBasePayActivity) {
            mBasePayActivity.showSquareLoading(result, progressColor, corner, progressTxtColor, bgColor, txtColor);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //Fragment退出隐藏键盘
        hideSoftInput();
    }

    private void hideSoftInput() {
        // peekDecorView returns null when the window has no decor view yet, and the keyboard is
        // then left alone.
        final View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 隐藏Loading
     */
    public void dismissLoading() {
        // Closes a dialog held by this fragment first, then both dialogs of the host activity.
        if (null != mPayDialog && mPayDialog.isShowing()) {
            mPayDialog.dismiss();
        }
        if (null != mBasePayActivity) {
            mBasePayActivity.dismissLoading();
        }
    }

    //////////////loading/////////////////
}
