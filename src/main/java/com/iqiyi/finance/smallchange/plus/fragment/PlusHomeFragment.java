/*
 * Renders the wallet "plus" home page from a WalletPlusIndexData that a presenter pushes in
 * through the IWalletPlusContract view methods. updateView stores the data and routes on its
 * status string. Statuses 1, 2 and 3 show the "before upgrade" root, and status 0 shows the
 * "upgraded" root. Inner views are looked up again on each render, and the title bar, buttons,
 * popups and web pages are wired to jump helpers and pingback calls. Click handlers read the
 * shared indexData when clicked, so they follow later refreshes. setPresenter must run before
 * onResume, which resets the page-show pingback flag and starts the presenter; onPause stops its
 * auto refresh.
 */
package com.iqiyi.finance.smallchange.plus.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.IntProperty;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.basefinance.api.bean.QYPayWebviewBean;
import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.base.PayBaseFragment;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.user.UserLoginTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.view.ShadowDrawable;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.oldsmallchange.utils.WBalanceJumpUtil;
import com.iqiyi.finance.smallchange.plus.contracts.IWalletPlusContract;
import com.iqiyi.finance.smallchange.plus.model.ActivityProduct;
import com.iqiyi.finance.smallchange.plus.model.WalletPlusIndexData;
import com.iqiyi.finance.smallchange.plus.pingback.PlusPingbackHelper;
import com.iqiyi.finance.smallchange.plus.presenter.WPlusIndexPresenter;
import com.iqiyi.finance.smallchange.plus.util.PlusJumpUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Only draws what the presenter hands over and never loads data itself. Presenter callbacks can
 * arrive after the view is gone, so most entry points return early when isUISafe is false.
 */
public class PlusHomeFragment extends PayBaseFragment implements IWalletPlusContract.IView {

    private View titleLayout;
    private TextView phoneTitleTv;
    private TextView phoneRightTxt;
    private View beforeUpBar;
    private View uppedBar;
    private ImageView beforeUpLogoImg;
    private ImageView uppedBalanceIcon;
    private TextView beforeUpBalanceTv;
    private TextView uppedBalanceTv;
    private TextView uppedBalanceInfoTv;
    private ViewGroup beforeUpDetailLayout;
    private ViewGroup uppedDetailLayout;
    private ViewGroup beforeUpItemsContainer;
    private TextView detailTitleTv;
    private TextView posBtn;
    private TextView btnTipsTv;
    private TextView getBtn;
    private TextView introduceTv;
    private View beforeUpRoot;
    private View uppedRoot;
    private ImageView goldIconIv;
    private ImageView profitIconIv;
    private TextView goldInfoTv;
    private ImageView goldInfoIv;
    private TextView profitInfoTv;
    private ImageView profitInfoIv;
    private TextView profitSubTitlesTv;
    private TextView goldSubTitlesTv;
    private TextView sharedTv;
    private ImageView animIv;
    /**
     * Main-looper handler shared by the profit animation and the product tip's auto-dismiss. The
     * tip runnable is posted with productTipPopup as its token, so it can be cancelled without
     * touching the animation runnable.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private PopupWindow menuPopup;
    private PopupWindow accountRecordPopup;
    private TextView balanceRecordItem;
    private TextView profitRecordItem;
    private TextView activityInfoTv;

    /**
     * Only setPresenter assigns this field. onResume and onPause dereference it with no null
     * check, so it must be set before the fragment first resumes; only the reload button's handler
     * checks for null.
     */
    private IWalletPlusContract.IPresenter presenter;
    /**
     * Last data accepted by updateView. It lives on the fragment instance rather than the view, so
     * it survives view recreation, and click handlers read it at click time to get the newest
     * refresh.
     */
    private WalletPlusIndexData indexData;
    private PopupWindow productTipPopup;
    private TextView productTipsTv;
    private ImageView tipTagIv;
    private View popBottomView;
    private String fromSource;
    /**
     * Cleared in onResume and set by the first updateView after that. The page-show pingback
     * therefore fires once per resume, even when the presenter delivers data several times.
     */
    boolean indexPingbackSent = false;

    public PlusHomeFragment() {
    }

    /**
     * The source is stored under "v_fc". onViewCreated reads it back into fromSource, which is
     * passed to pingbacks and to the upgrade and recharge pages.
     */
    public static PlusHomeFragment newInstance(String fromSource) {

        Bundle args = new Bundle();
        args.putString("v_fc", fromSource);
        PlusHomeFragment fragment = new PlusHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_plus_layout_index, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment built with the public no-argument constructor has no arguments, and
        // fromSource then stays null.
        if (getArguments() != null) {
            fromSource = getArguments().getString("v_fc");
        }
        bindViews(view);
        // The presenter object is not kept here; the presenter field gets its value only when
        // setPresenter is called.
        new WPlusIndexPresenter(this);
        // When the view is recreated for a fragment that already holds data, the cached data is
        // drawn at once instead of a blank page waiting for the presenter.
        if (indexData == null) {
            showEmptyView();
        } else {
            updateView(indexData);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitleLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doback();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must come before presenter.start() so that the first data delivered after this resume is
        // reported as a page show.
        indexPingbackSent = false;
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with presenter.start() in onResume, so refreshing only happens while the page is
        // in the foreground.
        presenter.stopAutoRefreshData();
    }

    /**
     * Only the title bar and the two state roots are bound here. Every other view field stays null
     * until the first showPrepareUpView or showUppedView binds its root.
     */
    private void bindViews(View view) {
        bindTitleViews(view);
        beforeUpRoot = view.findViewById(R.id.before_up_root);
        uppedRoot = view.findViewById(R.id.upped_root);
    }

    private void bindTitleViews(View view) {
        titleLayout = view.findViewById(R.id.p_w_title_layout);
        phoneTitleTv = titleLayout.findViewById(R.id.phoneTitle);
        // Clears the layout's placeholder title; data.title fills it in on the first render.
        phoneTitleTv.setText("");
        phoneRightTxt = titleLayout.findViewById(R.id.phoneRightTxt);
    }

    /**
     * Called with whichever root is being rendered. posBtn, getBtn, btnTipsTv and introduceTv
     * therefore point into the most recently bound root, and listeners set before a state switch
     * stay on the now-hidden root's views.
     */
    private void bindButtonViews(View view) {
        btnTipsTv = view.findViewById(R.id.btn_tips_tv);
        posBtn = view.findViewById(R.id.pos_btn);
        getBtn = view.findViewById(R.id.get_btn);
        introduceTv = view.findViewById(R.id.introduce_tv);
    }

    private void bindBeforeUpViews(View view) {
        beforeUpBar = view.findViewById(R.id.before_up_bar);
        // The logo and balance views are searched inside the bar rather than the whole root, which
        // keeps the lookup within the bar.
        beforeUpLogoImg = beforeUpBar.findViewById(R.id.before_up_logo_img);
        beforeUpBalanceTv = beforeUpBar.findViewById(R.id.before_up_balance_tv);

        beforeUpDetailLayout = view.findViewById(R.id.before_up_detail_layout);
        detailTitleTv = beforeUpDetailLayout.findViewById(R.id.detail_title_tv);
        beforeUpItemsContainer = beforeUpDetailLayout.findViewById(R.id.before_up_detail_items_container);

        applyShadowBackground(beforeUpDetailLayout);

        bindButtonViews(view);
    }

    /**
     * Builds a white ShadowDrawable with 3dp rounded corners and a translucent grey shade sized
     * from 4dp and 10dp, then draws the view on a software layer. It runs on every bind, so each
     * render installs a fresh drawable.
     */
    private void applyShadowBackground(View beforeUpDetailLayout) {
        int shaderAlpha = BaseCoreUtil.dip2px(getContext(), 4);
        int shadowRadius = BaseCoreUtil.dip2px(getContext(), 10);
        int roundCorner = BaseCoreUtil.dip2px(getContext(), 3);
        ShadowDrawable shadowDrawable = new ShadowDrawable();
        shadowDrawable.setBack(Color.parseColor("#ffffff"),Color.parseColor("#ffffff"), roundCorner);
        shadowDrawable.setShade(Color.parseColor("#99d7d7d7"), shaderAlpha, shadowRadius);
        shadowDrawable.initPaint();
        beforeUpDetailLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(beforeUpDetailLayout, shadowDrawable);
        beforeUpDetailLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void bindUppedViews(View view) {
        uppedBar = view.findViewById(R.id.upped_bar);
        uppedBalanceTv = uppedBar.findViewById(R.id.upped_balance_tv);
        uppedBalanceInfoTv = uppedBar.findViewById(R.id.upped_balance_info_tv);
        uppedBalanceIcon = uppedBar.findViewById(R.id.upped_balance_icon);
        activityInfoTv = view.findViewById(R.id.activity_info);

        uppedDetailLayout = view.findViewById(R.id.upped_detail_layout);
        goldIconIv = uppedDetailLayout.findViewById(R.id.gold_icon_iv);
        goldInfoTv = uppedDetailLayout.findViewById(R.id.gold_info_tv);
        goldSubTitlesTv = uppedDetailLayout.findViewById(R.id.gold_sub_titls);
        goldInfoIv = uppedDetailLayout.findViewById(R.id.gold_info_iv);
        sharedTv = uppedDetailLayout.findViewById(R.id.shared_tv);
        animIv = view.findViewById(R.id.anim_tv);
        profitIconIv = uppedDetailLayout.findViewById(R.id.profit_icon_iv);
        profitInfoTv = uppedDetailLayout.findViewById(R.id.profit_info_tv);
        profitInfoIv = uppedDetailLayout.findViewById(R.id.profit_info_iv);
        profitSubTitlesTv = uppedDetailLayout.findViewById(R.id.profit_sub_titls);
        applyShadowBackground(uppedDetailLayout);
        bindButtonViews(view);
    }


    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    /**
     * Null data is ignored and leaves the current screen as it is. An unknown status still updates
     * indexData and may send the page-show pingback, but none of the four branches runs, so the
     * views do not change.
     */
    @Override
    public void updateView(final WalletPlusIndexData data) {
        if (!isUISafe() || data == null) {
            return;
        }
        indexData = data;
        // hasButtonComment reads indexData, which was just set, so the pingback reports the new
        // data's button comment.
        if (!indexPingbackSent) {
            indexPingbackSent = true;
            PlusPingbackHelper.onIndexPageShow(fromSource, data.status, hasButtonComment());
        }
        // Status "1" is before upgrade, "3" and "2" are the greyed variants of that same layout,
        // and "0" is the upgraded layout.
        if ("1".equals(data.status)) {
            showPrepareUpView(data);
        } else if ("3".equals(data.status)) {
            showDowningView(data);
        } else if ("2".equals(data.status)) {
            showUppingView(data);
        } else if ("0".equals(data.status)) {
            showUppedView(data);
        }
    }

    /**
     * Also serves as the base for statuses 2 and 3. It rebinds the before-upgrade views on every
     * call, so every field used below must come after bindBeforeUpViews. Missing walletInfo skips
     * the whole render.
     */
    public void showPrepareUpView(final WalletPlusIndexData data) {
        if (!isUISafe() || data.walletInfo == null) {
            return;
        }
        beforeUpRoot.setVisibility(View.VISIBLE);
        uppedRoot.setVisibility(View.GONE);
        dismissLoadDataExcepitonView();

        bindBeforeUpViews(beforeUpRoot);

        phoneTitleTv.setText(data.title);
        introduceTv.setText(getString(R.string.w_plus_introduce, data.title));

        phoneRightTxt.setVisibility(View.VISIBLE);
        phoneRightTxt.setText(R.string.p_w_balance_record);
        phoneRightTxt.setBackgroundColor(0);
        phoneRightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlusPingbackHelper.clickBalanceRecordFromIndex(indexStatus());
                // data is this render's argument, so the URL opened is the one from the data that
                // was bound when the listener was set.
                openWebview(getString(R.string.p_w_balance_record), data.walletDetailUrl, false);
            }
        });

        posBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlusPingbackHelper.clickUpBtn(fromSource, indexStatus(), hasButtonComment());
                // jumpToCradInfo is passed through unchanged to the upgrade page once a phone
                // number is confirmed.
                jumpToUpgrade(data.walletInfo.jumpToCradInfo);
            }
        });

        beforeUpLogoImg.setTag(data.walletInfo.imageUrl);
        FinanceImageLoader.loadImage(beforeUpLogoImg);
        // balance is in hundredths; formatMoney turns 12345 into "123.45" before it goes into the
        // resource template.
        beforeUpBalanceTv.setText(getString(R.string.w_plus_balance_str, formatMoney(data.balance)));
        detailTitleTv.setText(data.walletInfo.contentTitle);
        posBtn.setBackgroundResource(R.drawable.p_w_draw_45dp_ff7539);
        posBtn.setText(data.buttonVal);
        getBtn.setText(R.string.p_w_withdraw);
        getBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlusPingbackHelper.clickWithdrawFromIndex(indexStatus());
                // Reads indexData rather than data, so the password flag comes from the latest
                // refresh, not the one that set the listener.
                WBalanceJumpUtil.toBalanceWithdraw(mActivity, indexData.isSetPwd);
            }
        });
        updateButtonComment(data.buttonComment);
        bindIntroduce(data.title, data.introduceUrl);
        // The three lists run in parallel; subDetail gives each row's subtitle and detailImageUrl
        // its icon.
        addDetailItems(data.walletInfo.detail, data.walletInfo.subDetail, data.walletInfo.detailImageUrl);
    }

    /**
     * Clears the container and inflates one row per title, capped at three, so five titles give
     * three rows. subTitles and details are read by the same index, so each needs at least that
     * many entries. A null or empty title list leaves the container empty.
     */
    private void addDetailItems(List<String> title, List<String> subTitles, List<String> details) {
        beforeUpItemsContainer.removeAllViews();
        if (title != null && !title.isEmpty()) {
            int length = Math.min(title.size(), 3);
            for (int i = 0; i < length; i++) {
                View item = LayoutInflater.from(mActivity).inflate(R.layout.p_w_plus_item_index_detail,
                        beforeUpItemsContainer, false);
                ImageView icon = item.findViewById(R.id.icon);
                TextView itemInfoTv = item.findViewById(R.id.item_info);
                TextView itemSubInfoTv = item.findViewById(R.id.item_sub_info);
                icon.setTag(details.get(i));
                FinanceImageLoader.loadImage(icon);
                // Titles may carry {…} and […] markup, which buildStyledText turns into spans.
                itemInfoTv.setText(buildStyledText(title.get(i)));
                itemSubInfoTv.setText(subTitles.get(i));
                beforeUpItemsContainer.addView(item);
            }
        }
    }

    /**
     * Users without a bound phone are sent to phone binding first. They must press the button
     * again afterwards to reach the upgrade page.
     */
    private void jumpToUpgrade(String jumpToCradInfo) {
        if (TextUtils.isEmpty(UserInfoTools.getUserPhone())) {
            UserLoginTools.toBindPhone(mActivity);
        } else {
            PlusJumpUtil.toUpgradePage(mBasePayActivity, fromSource, jumpToCradInfo);
        }
    }

    public void showUppingView(WalletPlusIndexData data) {
        if (!isUISafe() || data.walletInfo == null) {
            return;
        }
        showPrepareUpView(data);
        // Must follow showPrepareUpView because that call's setOnClickListener makes the button
        // clickable again. The paler drawable and setClickable(false) then override it.
        posBtn.setBackgroundResource(R.drawable.p_w_draw_45dp_ffc39e);
        posBtn.setClickable(false);
    }

    /**
     * Renders the same as status 2; the two states differ only in which status routed here.
     */
    public void showDowningView(WalletPlusIndexData data) {
        if (!isUISafe() || data.walletInfo == null) {
            return;
        }
        showPrepareUpView(data);
        posBtn.setBackgroundResource(R.drawable.p_w_draw_45dp_ffc39e);
        posBtn.setClickable(false);
    }

    /**
     * Needs qiyiWalletInfo instead of walletInfo, so data that has only walletInfo leaves the
     * screen as it is.
     */
    public void showUppedView(final WalletPlusIndexData data) {
        if (!isUISafe() || data.qiyiWalletInfo == null) {
            return;
        }

        uppedRoot.setVisibility(View.VISIBLE);
        beforeUpRoot.setVisibility(View.GONE);
        dismissLoadDataExcepitonView();
        bindUppedViews(uppedRoot);
        // Hidden on every render so that an image left over from an interrupted profit animation
        // does not stay on screen.
        animIv.setVisibility(View.GONE);
        phoneTitleTv.setText(data.title);

        introduceTv.setText(getString(R.string.w_plus_introduce, data.title));

        phoneRightTxt.setVisibility(View.VISIBLE);
        // The settings drawable replaces the text shown in the before-upgrade state; the click now
        // opens the menu instead of the balance record.
        phoneRightTxt.setText("");
        phoneRightTxt.setBackgroundResource(R.drawable.p_w_phone_title_setting);
        phoneRightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        // An empty activity title hides the line completely rather than showing an empty row.
        if (TextUtils.isEmpty(data.qiyiWalletInfo.activityTitle)) {
            activityInfoTv.setVisibility(View.GONE);
        } else {
            activityInfoTv.setVisibility(View.VISIBLE);
            activityInfoTv.setText(buildStyledText(data.qiyiWalletInfo.activityTitle));
        }
        // Plain amount here, e.g. 500 becomes "5.00"; the before-upgrade state wraps it in a
        // string template instead.
        uppedBalanceTv.setText(formatMoney(data.balance));
        // Products are positional: index 0 fills the gold row and index 1 fills the profit row.
        // Each binder returns early when its index is missing.
        bindGoldProduct(data);
        bindProfitProduct(data);

        bindIntroduce(data.title, data.introduceUrl);
        updateButtonComment(data.buttonComment);

        posBtn.setBackgroundResource(R.drawable.p_w_draw_45dp_ff7539);
        posBtn.setText(data.buttonVal);
        posBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlusPingbackHelper.clickRollinFromIndex(fromSource, indexStatus(), hasButtonComment());
                // Both buttons open the same recharge page and differ only in the integer mode
                // passed, 1 here and 2 for getBtn.
                PlusJumpUtil.toRechargePage(mBasePayActivity, 1, fromSource);
            }
        });
        getBtn.setText(R.string.p_withdraw);
        getBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlusPingbackHelper.clickRolloutFromIndex(fromSource, indexStatus(), hasButtonComment());
                PlusJumpUtil.toRechargePage(mBasePayActivity, 2, fromSource);
            }
        });

        uppedBalanceIcon.setTag(data.qiyiWalletInfo.imageUrl);
        FinanceImageLoader.loadImage(uppedBalanceIcon);
    }

    /**
     * Floats an image upward from the end of the gold subtitle. The presenter calls it, and it
     * expects the upgraded views to be bound already.
     */
    @Override
    public void doAddProfitAnimation() {
        if (!isUISafe()) {
            return;
        }
        // Posted to the main handler so the measurement and animation run in a later message,
        // after the current work on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because the fragment can lose its view between posting and
                // running.
                if (!isUISafe()) {
                    return;
                }
                animIv.setVisibility(View.VISIBLE);
                int[] location = new int[2];
                goldSubTitlesTv.getLocationOnScreen(location);
                FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) animIv.getLayoutParams());
                // The margin is set 180px lower than the final spot because translationY below
                // moves it up by 180px. For a subtitle at y=1000 and 44dp=132px, it starts at 1048
                // and ends at 868.
                layoutParams.topMargin = location[1] - BaseCoreUtil.dip2px(mActivity, 44) + 180;
                // Places the image 50dp in from the subtitle's right edge, using the on-screen x
                // of the subtitle.
                layoutParams.leftMargin = location[0] + goldSubTitlesTv.getWidth() - BaseCoreUtil.dip2px(mActivity, 50);
                ObjectAnimator toTop = ObjectAnimator.ofFloat(animIv, "translationY", 0, -180);
                // Six keyframes, so five equal steps: it fades in over the first fifth, stays
                // opaque, and fades out over the last fifth.
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(animIv, "alpha", 0.1f, 1, 1, 1, 1, 0.1f);
                int maxPadding = BaseCoreUtil.dip2px(mActivity, 22);
                // Bottom padding stays 0 for the first 60% of progress, then grows to half of 22dp
                // and finally to the full 22dp.
                ObjectAnimator paddingAnim = ObjectAnimator.ofInt(animIv, new IntProperty("padding") {
                    @Override
                    public Object get(Object object) {
                        return getPaddingValue((ImageView) object);
                    }

                    @Override
                    public void setValue(Object object, int value) {
                        setPaddingValue((ImageView) object, value);
                    }

                    public void setPaddingValue(ImageView object, int value) {
                        object.setPadding(0, 0, 0, value);
                    }

                    public Integer getPaddingValue(ImageView object) {
                        return object.getPaddingBottom();
                    }
                }, 0,0, 0, 0 ,maxPadding/2, maxPadding);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(toTop, alphaAnim, paddingAnim);
                // The duration and interpolator on the set apply to all three animators, so they
                // share one accelerating second.
                animatorSet.setDuration(1000);
                animatorSet.setInterpolator(new AccelerateInterpolator());
                animatorSet.start();
                // Added after start, but the end callback still arrives in a later frame. Both end
                // and cancel hide the image so it never stays visible.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animIv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        animIv.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Returns the empty string before any data arrives, so pingbacks never receive null.
     */
    private String indexStatus() {
        return indexData == null ? "" : indexData.status;
    }

    private boolean hasButtonComment() {
        return indexData != null && !TextUtils.isEmpty(indexData.buttonComment);
    }

    /**
     * Uses the first product. With no products it returns early and the gold views keep whatever
     * an earlier render put there.
     */
    private void bindGoldProduct(WalletPlusIndexData data) {
        if (data.qiyiWalletInfo.activityProducts == null || data.qiyiWalletInfo.activityProducts.isEmpty()) {
            return;
        }
        final ActivityProduct product = data.qiyiWalletInfo.activityProducts.get(0);
        goldIconIv.setTag(product.productImageUrl);
        FinanceImageLoader.loadImage(goldIconIv);
        goldInfoTv.setText(product.productName);
        // Builds "label {count} unit" so that buildStyledText highlights only the count. For a
        // count of 5 the braces are dropped and "5" is drawn in orange.
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.w_plus_user_get_profit)).append(" {").append(product.profitCount).
                append("} ").append(product.profitUnit);
        goldSubTitlesTv.setText(buildStyledText(sb.toString()));
        updateSharedStatus(product.userProductStatus);
        goldInfoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlusPingbackHelper.clickGoldTipsIv(indexStatus());
                showProductTip(goldInfoIv, true, product);
            }
        });
    }

    /**
     * Status 1 shows the green "shared" chip and 0 shows the grey "not shared" chip. Any other
     * value leaves the chip as it was.
     */
    private void updateSharedStatus(int status) {
        if (status == 1) {
            sharedTv.setBackgroundResource(R.drawable.p_w_draw_half_45dp_e1fff0);
            sharedTv.setTextColor(Color.parseColor("#7ad873"));
            sharedTv.setText(R.string.w_plus_user_shared);
        } else if (status == 0) {
            sharedTv.setBackgroundResource(R.drawable.p_w_draw_half_45dp_f6f6f6);
            sharedTv.setTextColor(Color.parseColor("#999999"));
            sharedTv.setText(R.string.w_plus_user_un_shared);
        }
    }

    /**
     * Needs at least two products. This row has no shared chip, unlike the gold row.
     */
    private void bindProfitProduct(WalletPlusIndexData data) {
        if (data.qiyiWalletInfo.activityProducts == null || data.qiyiWalletInfo.activityProducts.size() < 2) {
            return;
        }
        final ActivityProduct product = data.qiyiWalletInfo.activityProducts.get(1);
        profitIconIv.setTag(product.productImageUrl);
        FinanceImageLoader.loadImage(profitIconIv);
        profitInfoTv.setText(product.productName);
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.w_plus_user_get_profit)).append(" {").append(product.profitCount).
                append("} ").append(product.profitUnit);
        profitSubTitlesTv.setText(buildStyledText(sb.toString()));
        profitInfoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlusPingbackHelper.clickProfitTipsIv(indexStatus());
                showProductTip(profitInfoIv, false, product);
            }
        });
    }

    /**
     * Products with no comment show nothing. alignLeft is true for the gold row and false for the
     * profit row, which puts the tip text near the side its icon is on.
     */
    private void showProductTip(View anchor, boolean alignLeft, @NonNull ActivityProduct product) {
        if (!isUISafe() || TextUtils.isEmpty(product.productComment)) {
            return;
        }
        // The popup is built once and reused. Later calls only reposition the arrow and text and
        // replace the comment.
        if (productTipPopup == null) {
            View root = LayoutInflater.from(mActivity).inflate(R.layout.p_w_plus_index_product_tip, null);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissProductTip();
                }
            });
            // Full width, wrap-content height and focusable; tapping the tip's content also
            // dismisses it.
            productTipPopup = new PopupWindow(root, -1, -2, true);
            productTipsTv = root.findViewById(R.id.product_tips_tv);
            tipTagIv = root.findViewById(R.id.tip_tag_iv);
            productTipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // This clears only the 5 s auto-dismiss, which is posted with the popup as its
                    // token. Other runnables on the shared handler are kept.
                    handler.removeCallbacksAndMessages(productTipPopup);
                }
            });

        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The arrow's left margin equals the anchor's screen x, which places it under the icon's
        // left edge because the popup spans the full width.
        int pointLeft = location[0];
        if (tipTagIv.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) tipTagIv.getLayoutParams());
            layoutParams.leftMargin = pointLeft;
            tipTagIv.setLayoutParams(layoutParams);
        }
        if (productTipsTv.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) productTipsTv.getLayoutParams());
            if (alignLeft) {
                layoutParams.leftMargin = BaseCoreUtil.dip2px(mActivity, 20);
                layoutParams.rightMargin = 0;
                layoutParams.gravity = Gravity.LEFT;
            } else {
                layoutParams.rightMargin = BaseCoreUtil.dip2px(mActivity, 10);
                layoutParams.leftMargin = 0;
                layoutParams.gravity = Gravity.RIGHT;
            }
            productTipsTv.setLayoutParams(layoutParams);
        }
        productTipsTv.setText(product.productComment);
        // The popup appears 5px below the anchor.
        productTipPopup.showAsDropDown(anchor, 0, 5);
        // Dismisses the tip 5s after showing, measured in uptime. The popup token lets onDismiss
        // cancel this runnable when the tip closes earlier.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                dismissProductTip();
            }
        }, productTipPopup, SystemClock.uptimeMillis() + 5000);
    }

    private void dismissProductTip() {
        // Dismissing is skipped once the UI is gone, for example when the timer fires after the
        // view has been torn down.
        if (productTipPopup != null && isUISafe()) {
            productTipPopup.dismiss();
        }
    }

    /**
     * Built once by showMenu. The top item opens account info, and the bottom item swaps this menu
     * for the record menu.
     */
    private void createMenuPopup() {
        View menuRoot = LayoutInflater.from(mActivity).inflate(R.layout.p_w_plus_index_menu, null);
        menuPopup = new PopupWindow(menuRoot, -2, -2, true);
        menuPopup.setOutsideTouchable(true);
        // A background together with outside-touchable makes a tap outside the popup close it.
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        popBottomView = menuRoot.findViewById(R.id.p_w_wallet_pop_bottom);
        menuRoot.findViewById(R.id.p_w_wallet_pop_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMenu();
                PlusPingbackHelper.clickAccountInfoFromIndex(indexStatus());
                // indexData is not null here because the menu can only be opened from the upgraded
                // view, which is drawn after updateView stores the data.
                openWebview(getString(R.string.w_plus_account_info), indexData.qiyiWalletAccountUrl, false);
            }
        });
        popBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMenu();
                showAccountRecordMenu();
            }
        });
    }

    private void showMenu() {
        if (!isUISafe()) {
            return;
        }
        if (menuPopup == null) {
            createMenuPopup();
        }
        int menuWidth = BaseCoreUtil.dip2px(mActivity, 135);
        // Aligns the 135dp menu's right edge with the title bar's right edge. On a 1080px bar at
        // 3x density, 405px wide, the offset is 675.
        int offset = titleLayout.getWidth() - menuWidth;
        menuPopup.showAsDropDown(titleLayout, offset, 0);
        // The bottom "records" item shows only when at least one record URL exists, which is the
        // same condition showAccountRecordMenu requires.
        if (indexData != null && (!TextUtils.isEmpty(indexData.balanceRecordUrl) || !TextUtils.isEmpty(indexData.profitRecordUrl))) {
            popBottomView.setVisibility(View.VISIBLE);
        } else {
            popBottomView.setVisibility(View.GONE);
        }
    }

    private void dismissMenu() {
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
    }

    /**
     * Returns without showing anything when neither record URL exists. Past that guard indexData
     * is known to be non-null for the code below.
     */
    private void showAccountRecordMenu() {
        if (!isUISafe() || indexData == null || (TextUtils.isEmpty(indexData.profitRecordUrl)
                && TextUtils.isEmpty(indexData.balanceRecordUrl))) {
            return;
        }
        if (accountRecordPopup == null) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.p_w_plus_index_account_record_menu, null);
            // Full-screen popup with a transparent background, so any tap outside the two items
            // reaches the root's dismiss listener.
            accountRecordPopup = new PopupWindow(view, -1, -1, true);
            accountRecordPopup.setOutsideTouchable(true);
            accountRecordPopup.setBackgroundDrawable(new ColorDrawable(0));
            balanceRecordItem = view.findViewById(R.id.balance_record_item);
            balanceRecordItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAccountRecordMenu();
                    // Checked again at click time because a refresh may have removed the URL after
                    // the menu was shown.
                    if (indexData == null || TextUtils.isEmpty(indexData.balanceRecordUrl)) {
                        return;
                    }
                    PlusPingbackHelper.clickBalanceRecordFromIndex(indexStatus());
                    openWebview(getString(R.string.w_plus_balance_record), indexData.balanceRecordUrl, true);
                }
            });
            profitRecordItem = view.findViewById(R.id.profit_record_item);
            profitRecordItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAccountRecordMenu();
                    // The profit pingback is sent before the URL check, so it fires even when no
                    // page opens; the balance item checks first.
                    PlusPingbackHelper.clickProfitRecordFromIndex(indexStatus());
                    if (indexData != null && !TextUtils.isEmpty(indexData.profitRecordUrl)) {
                        openWebview(getString(R.string.w_plus_profit_record), indexData.profitRecordUrl, true);
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAccountRecordMenu();
                }
            });
        }
        // Visibility and text are set after showing, on every call, because the popup is reused
        // across data refreshes.
        accountRecordPopup.showAsDropDown(titleLayout);
        if (TextUtils.isEmpty(indexData.balanceRecordUrl)) {
            balanceRecordItem.setVisibility(View.GONE);
        } else {
            balanceRecordItem.setVisibility(View.VISIBLE);
            balanceRecordItem.setText(getString(R.string.w_plus_record, indexData.title));
        }
        if (TextUtils.isEmpty(indexData.profitRecordUrl)) {
            profitRecordItem.setVisibility(View.GONE);
        } else {
            profitRecordItem.setVisibility(View.VISIBLE);
        }
    }

    private void dismissAccountRecordMenu() {
        if (accountRecordPopup != null) {
            accountRecordPopup.dismiss();
        }
    }

    /**
     * INVISIBLE instead of GONE keeps the tip's space reserved, so the buttons do not shift when
     * the comment comes and goes.
     */
    private void updateButtonComment(String buttonComment) {
        if (!isUISafe()) {
            return;
        }
        if (TextUtils.isEmpty(buttonComment)) {
            btnTipsTv.setVisibility(View.INVISIBLE);
        } else {
            btnTipsTv.setVisibility(View.VISIBLE);
            btnTipsTv.setText(buttonComment);
        }
    }

    /**
     * The listener is only set when a URL exists. An empty URL hides the link, and any earlier
     * listener stays on the hidden view.
     */
    private void bindIntroduce(final String title, final String url) {
        if (TextUtils.isEmpty(url)) {
            introduceTv.setVisibility(View.GONE);
        } else {
            introduceTv.setVisibility(View.VISIBLE);
            introduceTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlusPingbackHelper.clickIntroduceFromIndex(indexStatus());
                    openWebview(getString(R.string.w_plus_introduce, title), url, false);
                }
            });
        }
    }

    /**
     * Hides both roots so nothing is drawn until data arrives; also clears any load-error view.
     */
    public void showEmptyView() {
        if (isUISafe()) {
            beforeUpRoot.setVisibility(View.GONE);
            uppedRoot.setVisibility(View.GONE);
            dismissLoadDataExcepitonView();
        }
    }

    @Override
    public void showReloadView(boolean clearDate) {
        if (!isUISafe()) {
            return;
        }
        // The error view replaces content only when asked to clear it or when nothing was ever
        // loaded. Otherwise the last good data stays on screen.
        if (clearDate || indexData == null) {
            beforeUpRoot.setVisibility(View.GONE);
            uppedRoot.setVisibility(View.GONE);
            phoneRightTxt.setVisibility(View.GONE);
            // The retry button restarts the presenter, which may call updateView again.
            showLoadDataExceptionView(R.id.tk_empty_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        presenter.start();
                    }
                }
            });
        }
    }

    /**
     * The reload flag is passed as setHaveMoreOpts, so only the two record pages request the web
     * view's extra options.
     */
    private void openWebview(String title, String url, boolean reload) {
        if (!isUISafe()) {
            return;
        }
        QYPayWebviewBean qyPayWebviewBean = new QYPayWebviewBean.Builder().
                setUrl(url).
                setTitle(title).
                setHaveMoreOpts(reload).
                build();
        PayBaseInfoUtils.toWebview(mActivity, qyPayWebviewBean);
    }

    /**
     * Divides by 100 and keeps two decimals: 5 gives "0.05" and 100 gives "1.00".
     */
    private CharSequence formatMoney(long balance) {
        return new DecimalFormat("0.00").format(balance / 100.0);
    }

    @Override
    public void setPresenter(IWalletPlusContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    // "{...}" is highlighted, "[...]" is struck through and greyed
    private CharSequence buildStyledText(String txt) {
        // Null or empty input yields an empty string, so callers can pass optional fields
        // directly.
        if (TextUtils.isEmpty(txt)) {
            return "";
        }
        // Each '{' or '[' needs a matching closer later in the string, since the substring runs up
        // to the indexOf result. Markup does not nest, so "{a[b]}" highlights "a[b]" literally.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        final int sLength = txt.length();
        for(int i = 0; i < sLength; i++) {
            char c = txt.charAt(i);
            // Tracing "Get {5} [10]": "Get " is copied as is, "5" turns orange, " " is copied, and
            // "10" is struck through in grey. After each group i jumps to the closer, and the
            // loop's ++ steps past it.
            if (c == '{') {
                int end = txt.indexOf('}', i);
                Spannable span = new SpannableString(txt.substring(++i, end));
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7539")), 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spanBuilder.append(span);
                i = end;
            } else if (c == '[') {
                int end = txt.indexOf(']', i);
                Spannable span = new SpannableString(txt.substring(++i, end));
                span.setSpan(new StrikethroughSpan(), 0,span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spanBuilder.append(span);
                i = end;
            } else {
                spanBuilder.append(c);
            }
        }
        return spanBuilder;
    }
}
