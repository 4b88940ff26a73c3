/*
 * A dimmed, floating login sheet that is built only when the Zalvofen check in onCreate reports no
 * interception. Setup builds the content view, attaches a keyboard listener and passes the frame
 * view and the "actionid" extra to LoginPageProxy, which fills the sheet. Sub-pages report
 * themselves through setCurrentPage, which switches the title, spacer and background and also
 * decides how much height the keyboard listener adds. The keyboard listener sends
 * LITE_COVER_PLAYER when the sheet plus keyboard would overlap a 16:9 player, and finish sends
 * LITE_FINISH. Several jump overrides let the base class navigate and then close this sheet.
 */
package org.velreren.android.video.ui.account.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.OnLoginSuccessListener;
import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;

import passport.core.PassportApi2;
import com.iqiyi.passportsdk.login.LoginFlow;
import app.util.LoginPingback;
import com.iqiyi.passportsdk.utils.PassportLog;
import app.util.PingbackSender;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import passport.sdk.base.res.PsdkIds;
import passport.sdk.base.res.PsdkLayouts;
import app.account.api.LoginPageProxy;
import app.zalvofen.ZalvofenLauncher;
import app.account.ui.KeyboardUtils2;
import app.account.ui.AccountFlowHelper;
import app.phonelogin.VerifySmsFragment;

import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;

public class LiteAccountActivity extends PBActivity {
    /**
     * Kept so onDestroy can unregister the same listener instance that KeyboardUtils2 returned.
     */
    protected ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    private View frameView, emptyView, titleView, loadingView;
    /**
     * Written by the keyboard listener. It is read by updateEmptyView and exposed through
     * isKeyboardShowing.
     */
    protected boolean keyboardShowing;
    private ThirdLoginContract.View thirdLoginView;
    /**
     * Page tag from setCurrentPage. onLayoutChanged uses it to add input height, and
     * isLoginTypeChanged uses it as the old page; it is null until the first call.
     */
    private String currentPage;
    public boolean customFlag = false;
    public boolean extraFlag = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PsdkUtils.setOrientation(this);
        PassportLog.d("LiteAccountActivity--->", "onCreate");
        LoginFlow.get().setEntryFlag(false);
        // initLitePage, and with it the content view, the views and the keyboard listener, runs
        // only when the callback reports no interception.
        ZalvofenLauncher.checkZalvofen(this, new ZalvofenActivity.IInterceptor() {
            @Override
            public void intercept(boolean intercepted) {
                if (!intercepted) {
                    LiteAccountActivity.this.initLitePage();
                }
            }
        });
    }

    private void initKeyboardListener() {
        this.keyboardLayoutListener = KeyboardUtils2.addKeyboardListener(this, new KeyboardUtils2.KeyboardListener() {
            // Holds the last state that was broadcast, so setCoverPlayer sends only on a change.
            private boolean coverPlayer;
            private int inputExtraHeight = PsdkUtils.dip2px(115.0f);
            // Sheet height without the extra input area: 365dp minus 115dp, that is 250dp in
            // pixels.
            private int baseHeight = (PsdkUtils.dip2px(365.0f) - this.inputExtraHeight);
            private int emptyViewHeight = PsdkUtils.dip2px(41.0f);
            // screen height left below a 16:9 player
            private int playerFreeHeight = (LiteAccountActivity.this.getResources().getDisplayMetrics().heightPixels - (
                    (LiteAccountActivity.this.getResources().getDisplayMetrics().widthPixels * 9) / 16));

            @Override
            public void onKeyboardShowing(boolean isShowing) {
                LiteAccountActivity.this.keyboardShowing = isShowing;
                updateEmptyView();
                if (LiteAccountActivity.this.keyboardShowing) {
                    // Uses the saved keyboard height, because the new height may not be reported
                    // yet. For example, at density 3 baseHeight is about 750 and playerFreeHeight
                    // on a 1080x2340 screen is 2340 - 607 = 1733; a 900px keyboard gives 1650, so
                    // no cover, while a 1000px keyboard gives 1750, so cover.
                    setCoverPlayer(this.baseHeight + KeyboardUtils2.getSavedKeyboardHeight((Context) LiteAccountActivity.this)
                            > this.playerFreeHeight);
                } else {
                    setCoverPlayer(false);
                }
            }

            @Override
            public void onKeyboardHeightChanged(int height) {
                // Uses the same test as onKeyboardShowing, so a keyboard that grows while open can
                // start covering the player.
                setCoverPlayer(this.baseHeight + height > this.playerFreeHeight);
            }

            private void setCoverPlayer(boolean cover) {
                // Layout callbacks fire often, so without this check every pass would rebroadcast
                // the same value.
                if (this.coverPlayer != cover) {
                    this.coverPlayer = cover;
                    Intent intent = new Intent("IPassportAction.BroadCast.LITE_COVER_PLAYER");
                    intent.putExtra("isCoverPlayer", this.coverPlayer);
                    LocalBroadcastManager.getInstance(LiteAccountActivity.this).sendBroadcast(intent);
                }
            }

            private void updateEmptyView() {
                // Guards against a layout callback that arrives before a spacer view exists.
                if (LiteAccountActivity.this.emptyView != null) {
                    ViewGroup.LayoutParams layoutParams = LiteAccountActivity.this.emptyView.getLayoutParams();
                    if (LiteAccountActivity.this.keyboardShowing) {
                        // The 41dp spacer collapses while the keyboard is up and is restored when
                        // the keyboard hides.
                        layoutParams.height = 0;
                    } else {
                        layoutParams.height = this.emptyViewHeight;
                    }
                    LiteAccountActivity.this.emptyView.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onLayoutChanged(boolean isKeyboardShowing, Rect rect, View view) {
                // The view's height follows the visible area's bottom. On the SMS, email-password
                // and phone-password pages it gets 115dp more while the keyboard shows, so a rect
                // bottom of 1200 becomes 1545 at density 3.
                int height = rect.bottom;
                if (isKeyboardShowing && ("LiteSmsLoginUI".equals(LiteAccountActivity.this.currentPage)
                        || "LiteEmailPwdLoginUI".equals(LiteAccountActivity.this.currentPage)
                        || "LitePhonePwdLoginUI".equals(LiteAccountActivity.this.currentPage))) {
                    height += this.inputExtraHeight;
                }
                view.getLayoutParams().height = height;
                view.requestLayout();
            }
        });
    }

    private void initContentView() {
        // Inflated without a parent and then made the activity's whole content view.
        View inflate = View.inflate(this, PsdkLayouts.psdk_lite, null);
        TextView textView = inflate.findViewById(PsdkIds.tv_title);
        String stringExtra = PsdkUtils.getStringExtra(getIntent(), "title");
        // The layout's own title stays unless a non-empty "title" extra was passed.
        if (!PsdkUtils.isEmpty(stringExtra)) {
            textView.setText(stringExtra);
        }
        inflate.findViewById(PsdkIds.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the click pingback, hides the keyboard, records the cancelled login and
                // only then finishes.
                PingbackSender.clickL("psprt_close", LiteAccountActivity.this.getRpage());
                AccountFlowHelper.hideKeyboard(LiteAccountActivity.this);
                LoginPingback.cancelLogin(LiteAccountActivity.this.getRpage());
                LiteAccountActivity.this.finish();
            }
        });
        this.titleView = inflate.findViewById(PsdkIds.psdk_common_title_include);
        this.emptyView = inflate.findViewById(PsdkIds.psdk_lite_empty_view);
        this.frameView = inflate.findViewById(PsdkIds.psdk_frame_view);
        // Rounded by default. setCurrentPage may later swap this for a transparent background.
        AccountFlowHelper.setRoundedBackground(this.frameView);
        this.loadingView = inflate.findViewById(PsdkIds.pr_on_loading);
        setContentView(inflate);
    }

    private void initLitePage() {
        // Paired with onActivityDestroy in onDestroy.
        PassportApi2.client().listener().onActivityCreate(this);
        // A missing extra defaults to 1. Only actionid 17 keeps a login-success listener that is
        // already registered; any other value clears it.
        int intExtra = PsdkUtils.getIntExtra(getIntent(), "actionid", 1);
        if (intExtra != 17) {
            LoginFlow.get().setOnLoginSuccessListener(null);
        }
        this.thirdLoginView = LoginPageProxy.getInstance().createThirdLoginView(this);
        // Order matters: initContentView assigns frameView and the other views that the keyboard
        // listener and LoginPageProxy then use.
        initWindowDim();
        initContentView();
        initKeyboardListener();
        LoginPageProxy.getInstance().onLiteAccountClick(this, this.frameView, intExtra);
    }

    private void initWindowDim() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Bit 2 is WindowManager.LayoutParams.FLAG_DIM_BEHIND; with dimAmount 0.2 whatever lies
        // behind the sheet is lightly darkened.
        attributes.flags |= 2;
        attributes.dimAmount = 0.2f;
        window.setAttributes(attributes);
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish() to suppress the exit animation.
        overridePendingTransition(0, 0);
        // Sent on every finish, including those started by the jump overrides below.
        Intent intent = new Intent("IPassportAction.BroadCast.LITE_FINISH");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void jumpToPageId(int pageId, boolean z, boolean z2, Bundle bundle) {
        // Page 6001 bypasses the base navigation and is handled by LoginPageProxy.onActivityStart
        // instead.
        if (pageId != 6001) {
            super.jumpToPageId(pageId, z, z2, bundle);
        } else {
            LoginPageProxy.getInstance().onActivityStart((Activity) this);
        }
    }

    @Override
    public void jumpToEditInfoPage(boolean z, boolean z2, Bundle bundle) {
        // The base class opens the next page and this sheet then closes; the same pattern repeats
        // in the other finishing jump overrides.
        super.jumpToEditInfoPage(z, z2, bundle);
        finish();
    }

    @Override
    public void jumpToSmsVerifyPage(Context context, int i, boolean z, Bundle bundle) {
        super.jumpToSmsVerifyPage(context, i, z, bundle);
        finish();
    }

    @Override
    public void jumpToSmsVerifyUIPage(boolean z, boolean z2, Bundle bundle) {
        // Closes any showing dialog first, then shows SMS verification as a fragment tagged
        // "LiteSmsVerifyUI" while this activity stays open.
        finishShowingDialog();
        VerifySmsFragment.show(this, "LiteSmsVerifyUI", bundle);
    }

    @Override
    public void jumpToUnderLoginPage(boolean z, boolean z2, Bundle bundle) {
        super.jumpToUnderLoginPage(z, z2, bundle);
        finish();
    }

    @Override
    public void jumpToVerifyPhonePage(int i, boolean z, boolean z2, Bundle bundle) {
        // Does not call the base class; LoginPageProxy rebuilds the lite state from the bundle.
        LoginPageProxy.getInstance().restoreLiteAccountState(this, bundle);
    }

    @Override
    public void jumpToQrVerifyPage(boolean z, boolean z2, Bundle bundle) {
        super.jumpToQrVerifyPage(z, z2, bundle);
        finish();
    }

    @Override
    public void onBackPressed() {
        // A showing lite dialog takes back presses before the activity does.
        if (getCurentLiteDialog() != null) {
            getCurentLiteDialog().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean isLiteActivity() {
        return true;
    }

    public void hideLiteLoading() {
        // Works only after initLitePage has run, because loadingView is assigned in
        // initContentView.
        this.loadingView.setVisibility(View.GONE);
    }

    public void showLiteLoading() {
        this.loadingView.setVisibility(View.VISIBLE);
    }

    public View getFrameView() {
        return this.frameView;
    }

    public ThirdLoginContract.View getThirdLoginView() {
        return this.thirdLoginView;
    }

    public boolean isKeyboardShowing() {
        return this.keyboardShowing;
    }

    public void refreshLitePage() {
        LoginPageProxy.getInstance().onActivityPause((Activity) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared LoginFlow exit flag and page tag before notifying the client listener
        // and releasing the proxy.
        LoginFlow.get().setExitFlag(false);
        LoginFlow.get().setPageTag("");
        PassportApi2.client().listener().onActivityDestroy(this);
        LoginPageProxy.getInstance().release();
        KeyboardUtils2.removeKeyboardListener((Activity) this, this.keyboardLayoutListener);
    }

    public static void start(Activity activity, int actionId) {
        // The empty title means no "title" extra is added.
        start(activity, "", actionId);
    }

    public static void start(Context context, int actionId) {
        start(context, "", actionId);
    }

    public static void start(Activity activity, String title, int actionId) {
        Intent intent = new Intent(activity, LiteAccountActivity.class);
        intent.putExtra("actionid", actionId);
        // An empty title adds no extra, so the layout's default title stays.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        activity.startActivity(intent);
    }

    public static void start(Context context, String title, int actionId) {
        start(context, title, actionId, "", "", "");
    }

    public static void start(Context context, String title, int actionId, String rpage, String block, String rseat) {
        // Activity contexts take the simpler path: no rpage, block or rseat extras and no new-task
        // flag.
        if (context instanceof Activity) {
            start((Activity) context, title, actionId);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("rpage", rpage);
        intent.putExtra("block", block);
        intent.putExtra("rseat", rseat);
        // A null context falls back to the application context. That needs FLAG_ACTIVITY_NEW_TASK,
        // as does any non-activity context.
        if (context == null) {
            context = PassportApi2.app();
        }
        // A null context falls back to the application context, so the component is named by
        // string against whichever context is in use.
        intent.setClassName(context, "org.velreren.android.video.ui.account.lite.LiteAccountActivity");
        intent.putExtra("actionid", actionId);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setCurrentPage(String page) {
        this.currentPage = page;
        // SNS and QR pages are also login pages, so they must be tested first; they differ only in
        // hiding the spacer.
        if (isSnsOrQrPage(page)) {
            AccountFlowHelper.setRoundedBackground(this.frameView);
            this.titleView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
        } else if (isLoginPage(page)) {
            AccountFlowHelper.setRoundedBackground(this.frameView);
            this.titleView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            // Any page outside the six login tags gets no title, no spacer and a transparent
            // frame.
            this.frameView.setBackgroundColor(Color.TRANSPARENT);
            this.titleView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when exactly one of the current and the new page is a login page.
     * "LiteSmsLoginUI" to "LiteSmsVerifyUI" gives true, two login tags give false, and a null
     * current page counts as a non-login page.
     */
    public boolean isLoginTypeChanged(String page) {
        boolean newIsLogin = isLoginPage(page);
        boolean currentIsLogin = isLoginPage(this.currentPage);
        if ((!currentIsLogin || newIsLogin) && (currentIsLogin || !newIsLogin)) {
            return false;
        }
        return true;
    }

    private boolean isSnsOrQrPage(String page) {
        return "LiteReSnsLoginUI".equals(page) || "LoginByQRCodeUI".equals(page);
    }

    private boolean isLoginPage(String page) {
        // Exactly these six tags count as login pages; a null page matches none of them.
        return "LiteSmsLoginUI".equals(page) || "LiteMobileLoginUI".equals(page) || "LiteEmailPwdLoginUI".equals(page)
                || "LiteReSnsLoginUI"
                .equals(page) || "LoginByQRCodeUI".equals(page) || "LitePhonePwdLoginUI".equals(page);
    }
}
