/*
 * Shared base for the recharge and withdraw fragments, leaving page rendering to abstract hooks.
 * onCreate reads the type, v_fc, product and page source arguments. onViewCreated binds views,
 * hides content behind loading and calls renderProtocol; onHomeModelLoaded then runs the render
 * hooks in order or shows an empty state with retry. Text changes from fields passed to
 * watchEditText are debounced through a main-looper handler into onDelayedRefresh, and the handler
 * is cleared in onDestroyView. It also builds result and confirm dialogs and lazily supplies a T
 * object through createData.
 */
package app.pay.withdraw.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iqiyi.commonbusiness.ui.dialogView.PwdDialog;
import com.iqiyi.commonbusiness.ui.dialogView.SmsDialog;
import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawHomeModel;
import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawProductModel;
import com.iqiyi.finance.smallchange.plus.view.RechargeAndWithdrawCommonView;
import com.iqiyi.basefinance.util.ScreenUtils;
import com.iqiyi.finance.wrapper.ui.dialog.CartoonDialog;

import app.colors.ResourceIds;
import app.colors.ResourceIds2;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import app.resources.ViewId;
import app.ui.text.KeyboardScrollHelper;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import psdk.ui.dialog.LoadingDialog;
import ui.base.BaseFragment;

import java.util.Iterator;
import java.util.List;

public abstract class RechargeWithdrawBaseFragment<T> extends BaseFragment implements TextWatcher {
    public Activity activity;
    /**
     * The default 1 holds only without arguments; with a bundle lacking RechargeType, getInt
     * returns 0.
     */
    public int rechargeType = 1;
    public String vfcCode;
    public String productCode;
    public String pageSource;
    public boolean submitting;
    public RechargeAndWithdrawCommonView commonView;
    public ScrollView contentScrollView;
    public LinearLayout protocolLayout;
    public CheckBox protocolCheckBox;
    public TextView protocolContent;
    public RelativeLayout rechargeBottomLayout;
    public SmsDialog smsDialog;
    public PwdDialog pwdDialog;
    public View securityNoticeLayout;
    public RechargeAndWithdrawHomeModel homeModel;
    /**
     * Static, so the value computed in initScrollListener is shared by every instance. It is 30
     * until the first view is created.
     */
    public static int scrollPadding = 30;
    /**
     * Set by setPresenter, or created lazily by createData through dismissParentLoading.
     */
    public T cachedData;
    public static boolean hasShownTip;
    /**
     * Created on the first showLoading call and reused afterwards; it is separate from the
     * inherited loadingDialog used by showResultDialog.
     */
    LoadingDialog loadingDialog5 = null;
    /**
     * Holds the dialog from showConfirmDialog; hideKeyboard dismisses it but keeps the reference.
     */
    public PayDialog dialog;
    /**
     * Main-looper handler created on the first scheduleRefresh; it carries only the delayed
     * refresh runnable.
     */
    public Handler handler;

    private void initScrollListener() {
        // 10 dp converted to pixels; at density 3, for example, this gives 30.
        scrollPadding = ScreenUtils.dip2px(this.getContext(), 10.0F);
        ScrollView scrollView = this.contentScrollView;
        KeyboardScrollHelper.attach(scrollView, scrollView, this.rechargeBottomLayout, scrollPadding, new PanelVisibilityListener(this));
    }

    private void showEmptyState() {
        // Hides the scroll content and the bottom bar, then shows the empty layout, whose retry
        // goes to RetryClickListener2.
        this.setLoadMoreEnabled(false);
        this.showEmptyView(ResourceIds.tk_empty_layout, new RetryClickListener2(this));
    }

    private void showContentState() {
        this.setLoadMoreEnabled(true);
        this.hideEmptyView();
    }

    public void setPresenter(T data) {
        // A value set here is returned by dismissParentLoading, and createData is not called.
        this.cachedData = data;
    }

    public void onHomeModelLoaded(RechargeAndWithdrawHomeModel rechargeAndWithdrawHomeModel) {
        this.homeModel = rechargeAndWithdrawHomeModel;
        // Loading is dismissed before the null check, so both outcomes stop it.
        this.dismissLoading();
        if (rechargeAndWithdrawHomeModel != null) {
            this.hideEmptyView();
            this.showContentState();
            // The hooks run in this fixed order after homeModel is assigned, so each can read it.
            this.renderHomeInfo();
            this.renderAmount();
            this.renderProducts();
            this.renderSubmit();
            this.updateBanner();
            this.renderTips();
        } else {
            this.showEmptyState();
        }

    }

    public RechargeAndWithdrawProductModel findCheckedProduct(List<RechargeAndWithdrawProductModel> list) {
        // Returns the first product whose checked field is exactly "1"; values "0","1","1", for
        // example, return the second item. A null list, an empty list or no match returns null.
        if (list != null && list.size() != 0) {
            Iterator<RechargeAndWithdrawProductModel> iterator = list.iterator();

            while(iterator.hasNext()) {
                RechargeAndWithdrawProductModel model = iterator.next();
                if ("1".equals(model.checked)) {
                    return model;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    public void setLoadMoreEnabled(boolean enable) {
        // Needs the views bound in onViewCreated; a call before that dereferences null fields.
        this.contentScrollView.setVisibility(enable ? View.VISIBLE : View.GONE);
        this.rechargeBottomLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void dismissLoadingDialog() {
        // Only dismisses; the instance is kept, so showLoading reuses it.
        if (this.loadingDialog5 != null) {
            this.loadingDialog5.dismiss();
        }

    }

    public void hideKeyboard() {
        // Closes the confirm dialog if it is showing, then asks the host, when present, to dismiss
        // its dialogs.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        if (this.host != null) {
            this.host.dismissDialogs();
        }

    }

    public void setTitle3(String title) {
        // Skipped before onAttach and for a null title.
        if (this.activity != null && title != null) {
            ((TextView)this.findView(ViewId.phoneTitle)).setText(title);
        }

    }

    public void showLoading(String msg) {
        // Later calls reuse the same dialog and only replace its message.
        if (this.loadingDialog5 == null) {
            this.loadingDialog5 = new LoadingDialog(this.getContext());
        }

        this.loadingDialog5.setMessage(msg);
        this.loadingDialog5.show();
    }

    public T dismissParentLoading() {
        // Fills cachedData on the first call; later calls return the same object.
        if (this.cachedData == null) {
            this.cachedData = this.createData();
        }

        return this.cachedData;
    }

    public String getVfcCode() {
        return this.vfcCode;
    }

    @Override
    public boolean interceptBackPress() {
        return false;
    }

    @Override
    public void handleBackPress() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for onCreate, which sets the window's input mode, and for the attach check in
        // setTitle3.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // onAttach has set activity before onCreate runs. The keyboard starts hidden.
        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (bundle != null) {
            // getInt returns 0 when the key is missing, replacing the default of 1.
            this.rechargeType = bundle.getInt("RechargeType");
            this.vfcCode = bundle.getString("v_fc");
            this.productCode = bundle.getString("prod");
            this.pageSource = bundle.getString("statisticsPageSource");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds2.f_plus_fragment_recharge_withdraw, container, false);
        RelativeLayout bottomLayout = view.findViewById(ResourceIds.bottom_view);
        // attachBottomView receives bottom_view with attachToRoot true; its return value is
        // unused.
        this.attachBottomView(view, bottomLayout, true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.handler != null) {
            // Clears pending refresh runnables, so onDelayedRefresh does not run after the view is
            // destroyed.
            this.handler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every text change restarts the one-second refresh delay.
        this.scheduleRefresh();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound first, because setLoadMoreEnabled and initScrollListener below both
        // dereference them.
        this.commonView = (RechargeAndWithdrawCommonView)this.findView(ResourceIds.cmmon_view);
        this.contentScrollView = (ScrollView)this.findView(ResourceIds.content_scrollview);
        this.rechargeBottomLayout = (RelativeLayout)this.findView(ResourceIds.recharge_bottom);
        this.protocolLayout = (LinearLayout)this.findView(ResourceIds.protocol_lin);
        this.protocolCheckBox = (CheckBox)this.findView(ResourceIds.protocol_check);
        this.protocolContent = (TextView)this.findView(ResourceIds.protocol_content);
        this.securityNoticeLayout = this.findView(ResourceIds.ecurity_notice_layout);
        // Content stays hidden behind loading until onHomeModelLoaded chooses between the content
        // and the empty state.
        this.setLoadMoreEnabled(false);
        this.showLoading2();
        this.initScrollListener();
        this.renderProtocol();
    }

    public abstract void renderHomeInfo();

    public abstract void renderProducts();

    public abstract void renderSubmit();

    public abstract void renderAmount();

    public abstract void renderTips();

    public abstract void renderProtocol();

    public abstract int showParentLoading();

    public abstract void updateBanner();

    public abstract T createData();

    public abstract void loadFirstPage();

    public abstract void refreshContent();

    public abstract View attachBottomView(View view, ViewGroup container, boolean attachToRoot);

    public abstract boolean shouldAutoRefresh();

    public abstract void onDelayedRefresh();

    // Debounces onDelayedRefresh by one second while the input keeps changing.
    public void scheduleRefresh() {
        // Nothing is scheduled while submitting is true or when shouldAutoRefresh returns false.
        if (!this.submitting) {
            if (this.shouldAutoRefresh()) {
                if (this.handler == null) {
                    this.handler = new Handler(Looper.getMainLooper());
                }

                // Clearing every pending callback first is what debounces: edits at 0, 400 and 800
                // ms, for example, lead to one refresh at 1800 ms.
                this.handler.removeCallbacksAndMessages(null);
                this.handler.postDelayed(new RefreshRunnable(this), 1000L);
            }

        }
    }

    public void cancelPendingRefresh() {
        // Clears pending refreshes the same way onDestroyView does; the handler itself is kept for
        // later scheduling.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * imageTxt fills the title and iconTxt fills the content text; the buttons wrap the given
     * listeners.
     */
    public void showResultDialog(String iconUrl, String imageTxt, String iconTxt, String leftTxt, String rightTxt, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        View view = View.inflate(this.getActivity(), ResourceIds2.f_plus_result_dialog, null);
        if (view != null) {
            ImageView iconView = view.findViewById(ResourceIds.cartoon_icon);
            boolean iconEmpty = BaseCoreUtil.isEmpty(iconUrl);
            if (!iconEmpty) {
                iconView.setTag(iconUrl);
                FinanceImageLoader.loadImage(iconView);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }

            View noTitleView = view.findViewById(ResourceIds.no_title_view);
            TextView contentView = view.findViewById(ResourceIds.dialog_content);
            TextView titleView = view.findViewById(ResourceIds.dialog_title);
            TextView leftBtn = view.findViewById(ResourceIds.left_button);
            TextView rightBtn = view.findViewById(ResourceIds.right_button);
            View splitLine = view.findViewById(ResourceIds.splite_line);
            // An empty left label hides the button and the split line. Otherwise the split line
            // keeps its layout visibility.
            boolean leftEmpty = BaseCoreUtil.isEmpty(leftTxt);
            if (leftEmpty) {
                leftBtn.setVisibility(View.GONE);
                splitLine.setVisibility(View.GONE);
            } else {
                leftBtn.setVisibility(View.VISIBLE);
            }

            // Texts are set even on a hidden button; the right button is never hidden here.
            leftBtn.setText(leftTxt);
            rightBtn.setText(rightTxt);
            boolean contentEmpty = TextUtils.isEmpty(iconTxt);
            if (contentEmpty) {
                contentView.setVisibility(View.GONE);
                noTitleView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(iconTxt);
                noTitleView.setVisibility(View.GONE);
            }

            // This check runs after the content check, so the title alone decides noTitleView's
            // final visibility.
            boolean titleEmpty = TextUtils.isEmpty(imageTxt);
            if (titleEmpty) {
                noTitleView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
            } else {
                noTitleView.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(imageTxt);
            }

            leftBtn.setOnClickListener(new ChainedClickListener(this, leftListener));
            // The right wrapper runs the caller's listener, if any, then dismissLoading.
            rightBtn.setOnClickListener(new RechargeDialogClickListener(this, rightListener));
            // Uses the inherited loadingDialog, not loadingDialog5. A back press or an outside tap
            // cannot cancel it.
            this.loadingDialog = PayDialog.newInstance(this.getActivity(), view);
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.show();
        }

    }

    public void watchEditText(EditText editText) {
        // Removing first keeps a single registration, so repeated calls don't schedule a refresh
        // twice per change.
        editText.removeTextChangedListener(this);
        editText.addTextChangedListener(this);
    }

    protected PayDialog showConfirmDialog(String title, String content, String leftButtonText, String rightButtonText, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener) {
        // Any earlier confirm dialog is closed first, so the dialog field holds one instance.
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }

        CartoonDialog layout = new CartoonDialog(this.getContext());
        layout.setTitle(title);
        layout.setContentText(content);
        layout.setRightButtonText(rightButtonText);
        layout.setRightButtonClickListener(rightClickListener);
        layout.setLeftButtonText(leftButtonText);
        layout.setLeftButtonClickListener(leftClickListener);
        this.dialog = PayDialog.newInstance(this.getActivity(), layout);
        this.dialog.setCancelable(false);
        this.dialog.show();
        // Returned so callers can keep and close it themselves.
        return this.dialog;
    }

}
