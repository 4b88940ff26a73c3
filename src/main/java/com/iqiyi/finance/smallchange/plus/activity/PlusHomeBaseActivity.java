/*
 * Base activity for the plus home screens. It inflates a shared layout and binds the title,
 * footer, scroll, empty and loading views. Data loading, intent handling and the title's right
 * button are left to subclasses through abstract methods. onCreate binds the views, reads the fc
 * token from saved state or from the intent, handles the intent URI and requests data. Network
 * callbacks then switch the screen between the loading, content and empty-error states, and every
 * resume after the first reloads the data.
 */
package com.iqiyi.finance.smallchange.plus.activity;

import android.view.View;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.bankcard.launch.BankCardRouter;
import app.colors.ResourceIds;
import app.colors.ResourceIds2;
import app.colors.WalletStringIds;

public abstract class PlusHomeBaseActivity extends com.iqiyi.finance.security.gesturelock.ui.activity.BaseGestureLockActivity implements android.view.View.OnClickListener {
    public com.iqiyi.finance.security.pay.ui.PrimaryAccountMaskView accountMaskView;
    public com.iqiyi.commonbusiness.ui.dialogView.PwdDialog pwdDialog;
    public com.iqiyi.finance.smallchange.plus.view.HomeFooterView footerView;
    public android.widget.ImageView titleLeftImage;
    public android.widget.ImageView titleRightImage;
    public android.widget.ImageView titleImage;
    public android.view.View titleMask;
    public android.widget.TextView titleText;
    protected android.widget.LinearLayout coverContainer;
    public com.iqiyi.finance.smallchange.plus.view.HomeScrollView scrollView;
    public android.widget.PopupWindow popupWindow;
    public android.widget.TextView emptyText;
    public android.view.View emptyLayout;
    public android.widget.RelativeLayout loadingLayout;
    /**
     * Holds 20 dp in pixels, set in readArguments; setTitleAlpha divides the scroll offset by it.
     */
    public float density;
    /**
     * Stays false until the first onResume, so the resume reload skips the start that onCreate
     * already covers. The home callbacks also pop the back stack only once this is set.
     */
    public boolean resumed;
    /**
     * Starts empty and is replaced in readArguments. onSaveInstanceState writes it back under
     * "v_fc".
     */
    public String fcToken;
    
    public PlusHomeBaseActivity() {
        this.fcToken = "";
        this.resumed = false;
        return;
    }
    
    /**
     * Dropping the reference makes the next showPopupMenu build a new popup instead of reshowing
     * this one.
     */
    public void dismissPopup() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }
        return;
    }
    
    public com.iqiyi.finance.smallchange.plus.view.HomeFooterView getFooterView() {
        return this.footerView;
    }
    
    /**
     * The loading layout goes away and the footer comes back.
     */
    public void hideLoading() {
        // The inherited dismissLoading runs first. loadingLayout and footerView must already be
        // bound by initViews.
        this.dismissLoading();
        this.loadingLayout.setVisibility(View.GONE);
        this.footerView.setVisibility(View.VISIBLE);
        return;
    }
    
    /**
     * The empty layout is registered for clicks, and onClick turns a tap on it into retryLoad.
     */
    public void initEmptyViews() {
        this.emptyText = ((android.widget.TextView) this.findViewById(ResourceIds.phoneEmptyText));
        this.emptyLayout = this.findViewById(ResourceIds.rl_empty_layout);
        this.loadingLayout = ((android.widget.RelativeLayout) this.findViewById(ResourceIds.rl_empty_loading));
        this.emptyLayout.setOnClickListener(this);
        return;
    }
    
    public void initFooterView() {
        this.footerView = ((com.iqiyi.finance.smallchange.plus.view.HomeFooterView) this.findViewById(ResourceIds.home_footer));
        return;
    }
    
    public void initScrollView() {
        this.scrollView = ((com.iqiyi.finance.smallchange.plus.view.HomeScrollView) this.findViewById(ResourceIds.sv_home));
        this.scrollView.setOnScrollistener(new com.iqiyi.finance.smallchange.plus.activity.HomeScrollListener(this));
        return;
    }
    
    public void initTitleViews() {
        this.titleMask = this.findViewById(ResourceIds.title_mask);
        this.titleText = ((android.widget.TextView) this.findViewById(ResourceIds.tv_plus_title));
        this.titleLeftImage = ((android.widget.ImageView) this.findViewById(ResourceIds.iv_plus_title_left));
        this.titleLeftImage.setOnClickListener(this);
        this.titleRightImage = ((android.widget.ImageView) this.findViewById(ResourceIds.iv_plus_title_right));
        this.titleRightImage.setOnClickListener(this);
        return;
    }
    
    /**
     * Every show and hide method below dereferences these views, so initViews must run before any
     * of them, as onCreate ensures.
     */
    public void initViews() {
        this.accountMaskView = ((com.iqiyi.finance.security.pay.ui.PrimaryAccountMaskView) this.findViewById(ResourceIds.primary_account_view));
        this.initTitleViews();
        this.initFooterView();
        this.initScrollView();
        this.initEmptyViews();
        this.pwdDialog = ((com.iqiyi.commonbusiness.ui.dialogView.PwdDialog) this.findViewById(ResourceIds.pwd_dialog));
        return;
    }
    
    public abstract void onTitleRightClick();
    
    public void setResumed(boolean resumed) {
        this.resumed = resumed;
        return;
    }
    
    /**
     * At a screen density of 3 this gives 60, so the title mask reaches alpha 1 after 60 px of
     * scroll. A recreated activity takes the saved token. A fresh one takes the intent extra,
     * which is null when absent.
     */
    public void readArguments(android.os.Bundle savedState) {
        this.density = BaseCoreUtil.dip2px(this, 20.0F);
        if (savedState == null) {
            this.fcToken = this.getIntent().getStringExtra("v_fc");
        } else {
            this.fcToken = savedState.getString("v_fc");
        }
        return;
    }
    
    public abstract void requestData(boolean refresh);
    
    public void retryLoad() {
        // The empty layout is hidden before the refresh request so the error view does not stay
        // over the reloaded content.
        this.showContent();
        this.requestData(true);
        return;
    }
    
    public void setTitleAlpha(int scrollY) {
        // For example, with density 60, scrollY 30 gives alpha 0.5 and scrollY 60 gives 1.
        this.titleMask.setAlpha((((float) scrollY) / this.density));
        return;
    }
    
    public void showContent() {
        this.emptyLayout.setVisibility(View.GONE);
        this.footerView.setVisibility(View.VISIBLE);
        return;
    }
    
    public void showEmptyError() {
        // The text follows connectivity at the moment of the error: the not-network message when
        // offline, otherwise the load-failure message. The footer is hidden while the error shows.
        if (!BaseCoreUtil.isNetAvailable(this)) {
            this.emptyText.setText(this.getString(WalletStringIds.p_loading_data_not_network));
        } else {
            this.emptyText.setText(this.getString(WalletStringIds.p_loading_data_fail));
        }
        this.emptyLayout.setVisibility(View.VISIBLE);
        this.footerView.setVisibility(View.GONE);
        return;
    }
    
    public void showLoadingView() {
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.footerView.setVisibility(View.GONE);
        return;
    }
    
    public void showPopupMenu(java.util.Map<String, String> tagNames, android.view.View anchor, android.view.View.OnClickListener listener) {
        // The popup is 135 dp wide. It drops below the title mask shifted by the mask width minus
        // that width, so their right edges line up. For example, a 1080 px mask and a 405 px popup
        // give xOffset 675.
        int popupWidth = BaseCoreUtil.dip2px(this, 135.0F);
        int xOffset = (this.titleMask.getWidth() - popupWidth);
        // Only the first call builds the window from tagNames and listener. Later calls reshow the
        // kept window with its original items until dismissPopup clears it.
        if (this.popupWindow == null) {
            this.popupWindow = com.iqiyi.finance.smallchange.plus.view.PopupHelper.showPopup(this, tagNames, this.titleMask, xOffset, listener);
        } else {
            this.popupWindow.showAsDropDown(this.titleMask, xOffset, 0);
        }
        return;
    }
    
    public void startLoading()
    {
        // Shows the loading layout and hides the footer, then starts the inherited default
        // indicator; hideLoading undoes both.
        this.showLoadingView();
        this.showDefaultLoading();
        return;
    }
    
    public boolean checkLockOnResume()
    {
        // The value 0 is View.VISIBLE, so this is true while the empty-error layout is showing.
        return this.emptyLayout.getVisibility() == 0;
    }
    
    public int checkExceedIfNeeded()
    {
        // Binds and shows the cover container, then returns that container's resource id.
        this.coverContainer = ((android.widget.LinearLayout) this.findViewById(ResourceIds.coverContainerSub));
        this.coverContainer.setVisibility(View.VISIBLE);
        return ResourceIds.coverContainerSub;
    }
    
    @Override
    public void onClick(android.view.View view)
    {
        int id = view.getId();
        // The title's right button goes to the subclass, the left button goes back, and a tap on
        // the empty layout retries; other ids are ignored.
        if (id == ResourceIds.iv_plus_title_right) {
            this.onTitleRightClick();
        } else {
            if (id == ResourceIds.iv_plus_title_left) {
                this.doBackPressed();
            } else {
                if (id == ResourceIds.rl_empty_layout) {
                    this.retryLoad();
                }
            }
        }
        return;
    }
    
    @Override
    public void onCreate(android.os.Bundle savedState)
    {
        // The layout is inflated first because every findViewById call below depends on it.
        this.setContentView(ResourceIds2.f_plus_activity_home);
        this.titleImage = ((android.widget.ImageView) this.findViewById(ResourceIds.title_img));
        android.content.Intent intent = this.getIntent();
        // A null intent only finishes the activity.
        if (intent != null) {
            android.net.Uri uri = BaseCoreUtil.getData(intent);
            this.initViews();
            // readArguments runs before handleIntentUri and requestData, so subclasses see density
            // and fcToken already set.
            this.readArguments(savedState);
            this.handleIntentUri(uri);
            this.requestData(true);
            super.onCreate(savedState);
            return;
        } else {
            this.finish();
            return;
        }
    }
    
    public abstract void handleIntentUri(android.net.Uri uri);
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // After the superclass teardown, this releases the custom keyboard resources, hides the
        // soft keyboard and clears the bank card router's callback.
        com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils.releaseResource();
        BaseCoreUtil.hideSoftkeyboard(this);
        BankCardRouter.clearCallback();
        return;
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // The first resume only sets the flag. Later resumes clear a showing empty-error view and
        // request fresh data.
        if (this.resumed) {
            if (this.checkLockOnResume()) {
                this.showContent();
            }
            this.requestData(true);
        }
        if (!this.resumed) {
            this.resumed = true;
        }
        return;
    }
    
    @Override
    public void onSaveInstanceState(android.os.Bundle outState)
    {
        // Uses the same "v_fc" key that readArguments reads back from the saved state.
        outState.putString("v_fc", this.fcToken);
        super.onSaveInstanceState(outState);
        return;
    }
    
    public void refreshLockState()
    {
        this.scrollView.invalidate();
        return;
    }
}
