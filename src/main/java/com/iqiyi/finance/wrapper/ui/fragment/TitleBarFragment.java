/*
 * Builds a screen of a title bar above a content area; subclasses supply the content view and the
 * title text and override the click hooks. onCreateView inflates the shell, puts the subclass's
 * content and a retry view for load failures into the same content layout, and wires each title
 * bar control to a small listener that calls back into this fragment. Once the view is created the
 * content is shown and the failure view hidden; showContent and showException swap the two. The
 * view fields are set only by onCreateView, so the setters here must not run before it.
 */
package com.iqiyi.finance.wrapper.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.toast.ToastUtils2;
import ui.base.BaseFragment;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.res.LayoutIds;
import app.res.ViewIds;

public abstract class TitleBarFragment extends BaseFragment {

    protected TextView backText;//返回
    protected ImageView backButton;//顶部返回键
    protected TextView titleText;//标题文字
    protected View contentView;//内容View

    protected RelativeLayout contentLayout;//内容布局
    protected View exceptionView;//异常布局
    private RelativeLayout authenticateTitleLayout;//标题布局
    protected TextView rightText;//右边文字
    protected ImageView rightImage;//右边图标
    public RelativeLayout titleBar;//标题布局

    /**
     * Left empty, so a listener passed in through the base class is not applied; back clicks go
     * through onBackClick instead.
     */
    @Override
    protected void setBackClickListener(View.OnClickListener onClickListener) {
    }

    /**
     * 点击重试
     */
    protected void onRetryClick() {
        //子类实现
    }


    /**
     * Inflated with the container only for layout params and not attached; the caller adds it to
     * the content layout. A tap on it triggers onRetryClick.
     */
    private View createExceptionView(ViewGroup container) {
        this.exceptionView = LayoutInflater.from(getContext()).inflate(LayoutIds.p_base_load_data_exception, container, false);
        exceptionView.setOnClickListener(new RetryClickListener(this));
        return this.exceptionView;
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container,
                                              Bundle savedInstanceState);

    protected abstract String getTitleText();

    protected void setTitleBarColor(int color) {
        titleBar.setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    /**
     * Swaps the back image for a text label; both controls route to onBackClick.
     */
    protected void showBackText(int resId) {
        backButton.setVisibility(View.GONE);
        backText.setVisibility(View.VISIBLE);
        backText.setText(resId);
    }

    /**
     * 显示右边文字
     */
    protected void showRightTextRes(int resId) {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(resId);
    }

    /**
     * 设置右边文字样式
     */
    protected void setRightTextStyle(float resId, int color) {
        // setTextSize(float) reads the value in scaled pixels; the method also makes the right
        // text visible.
        rightText.setTextSize(resId);
        rightText.setTextColor(color);
        rightText.setVisibility(View.VISIBLE);
    }

    protected void setRightTextVisibility(int visibility) {
        rightText.setVisibility(visibility);
    }


    /**
     * 返回true时，内容View以内容布局为父布局创建，但不在此处加入内容布局
     */
    public boolean hideKeyboard() {
        return false;
    }

    public void setTitle2(String title) {
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
    }

    //标题返回键
    public void onBackClick() {
        goBack();
    }

    /**
     * 右边图标
     */
    protected void onRightImgClick() {
        //子类实现
    }


    /**
     * 右边文字点击事件
     */
    protected void onRightTextClick() {
        //子类实现
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View root = inflater.inflate(LayoutIds.f_c_title_bar_layout, container, false);

        // The content layout must be found before createContentView, since the alternate branch
        // uses it as the parent.
        contentLayout = root.findViewById(ViewIds.content_rl);
        authenticateTitleLayout = root.findViewById(ViewIds.authenticate_title);
        if(!hideKeyboard()) {
            contentView = createContentView(inflater, container, savedInstanceState);
            contentLayout.addView(contentView);
        } else {
            contentView = createContentView(inflater, contentLayout, savedInstanceState);
        }
        // Added after the content view, so it is the later child of the content layout and is
        // drawn on top if both are visible.
        contentLayout.addView(createExceptionView(container));

        backButton = root.findViewById(ViewIds.phoneTopBack);
        backText = root.findViewById(ViewIds.leftTextBack);
        // The text back label stays hidden until showBackText swaps it in.
        backText.setVisibility(View.GONE);
        titleText = root.findViewById(ViewIds.phoneTitle);
        titleText.setText(getTitleText());
        backButton.setOnClickListener(new BackClickListener(this));
        backText.setOnClickListener(new LeftBackClickListener(this));
        rightText = root.findViewById(ViewIds.phoneRightTxt);
        rightText.setOnClickListener(new RightTextClickListener(this));
        rightImage = root.findViewById(ViewIds.phoneRightImg);
        rightImage.setOnClickListener(new RightImgClickListener(this));
        // Same view id as authenticateTitleLayout, so both fields refer to the title bar
        // container.
        titleBar = root.findViewById(ViewIds.authenticate_title);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showContent();
    }

    public void showContent() {
        contentView.setVisibility(View.VISIBLE);
        exceptionView.setVisibility(View.GONE);
    }

    public void showException() {
        contentView.setVisibility(View.GONE);
        exceptionView.setVisibility(View.VISIBLE);
    }

    /**
     * A positive messageId wins and is resolved through the activity; otherwise the raw message is
     * shown unless it is empty. Example: showMessage(0, "x") toasts "x", and showMessage(0, null)
     * shows nothing. Without an activity nothing happens.
     */
    public void showMessage(int messageId, String message) {

        if (getActivity() == null) {
            return;
        }
        if (messageId <= 0) {
            if (!BaseCoreUtil.isEmpty(message)) {
                ToastUtils2.showToast(getActivity(), message);
            }
        } else {
            ToastUtils2.showToast(getActivity(), getActivity().getString(messageId));
        }
    }
}
