/*
 * Base for a loan popup that shows a product list in a banner with one action button, leaving
 * visibility, callback and button hooks to subclasses. The host hands over the list through
 * setProducts before the view is built, and onCreateView binds views, wires the banner listeners
 * and picks the button layout from the first product. Page changes move currentIndex and the
 * button label, and a button tap or banner page callback runs handleProductAction, which launches
 * a page or route and then dismisses through the hooks. Back, the close icon and the outer
 * container instead call setDialogVisible(true).
 */
package app.loan.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.view.banner.Banner;
import com.iqiyi.pay.finance.models.LoanDialogModel;
import com.iqiyi.pay.finance.view.banner.BannerImageLoader;

import app.finance.route.BizModel;
import app.finance.route.FinanceRouter;
import app.payinfo.PayBaseInfoUtils;
import app.resource.ids.DimenRes;
import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;
import app.sdk.launch.LaunchOptions;
import ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 贷款弹窗的基础类。
 */
public abstract class LoanDialogFragment extends BaseFragment implements View.OnClickListener {

    private Banner banner = null;
    protected TextView button = null;
    private RelativeLayout buttonContainer = null;
    protected int currentIndex = 0; // 记录banner当前滚动到的位置

    /**
     * Starts empty and is replaced wholesale by setProducts; the banner listeners keep the list
     * reference they were given at bind time.
     */
    protected List<LoanDialogModel> products = new ArrayList<>();
    /**
     * Filled from the "entry_point_id" argument in onCreateView; Bundle.getString yields null when
     * that key is absent.
     */
    protected String entryPointId = "";
    protected long lastUpdateTime = 0; // 记录banner更新时的时间戳

    /**
     * Called with true on back press and on close taps, and with false at the end of
     * handleProductAction.
     */
    protected abstract void setDialogVisible(boolean visibility);

    protected abstract void setCallback(LoanDialogModel selectedProduct);

    protected abstract void onProductDismissed(LoanDialogModel dismissedProduct);

    /**
     * 贷款产品发生切换
     */
    protected abstract void onProductChanged(LoanDialogModel activeProduct);

    /**
     * 设置按钮
     */
    protected abstract void setupButtons(List<LoanDialogModel> products);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            entryPointId = getArguments().getString("entry_point_id");
        }

        // products must already hold at least one item here, since bindViews reads the first
        // element to choose the layout.
        View rootView = inflater.inflate(LayoutIds.p_w_loan_dialog_fragment, container, false);
        bindViews(rootView, products);
        return rootView;
    }

    @Override
    public boolean interceptBackPress() {
        return true;
    }

    @Override
    public void handleBackPress() {
        super.handleBackPress();
        // After the base handling, back closes the popup like the close icon does, but without the
        // canClose check.
        setDialogVisible(true);
    }

    /**
     * 仅在页面处于resumed状态时允许关闭
     */
    public boolean canClose() {
        return isResumed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close icon and the outer container both close, but only while the fragment is
        // resumed.
        if (id == ViewIds.p_w_loan_dialog_close || id == ViewIds.p_w_loan_dialog_banner_outer_container) {
            if (canClose()) {
                setDialogVisible(true);
            }
        } else if (id == ViewIds.p_w_loan_dialog_button) {
            // currentIndex comes from the page listener, which stores it unchecked, so it is
            // validated here.
            if (!isIndexValid(products, currentIndex)) {
                return;
            }
            final LoanDialogModel product = products.get(currentIndex);

            handleProductAction(product);
        } else if (id == ViewIds.p_w_loan_dialog_banner_inner_container) {
            // 内层容器点击不做处理
        }

    }

    private void bindViews(View rootView, List<LoanDialogModel> products) {
        banner = rootView.findViewById(ViewIds.p_w_loan_dialog_banner);
        button = rootView.findViewById(ViewIds.p_w_loan_dialog_button);
        buttonContainer = rootView.findViewById(ViewIds.p_w_loan_dialog_button_container);
        ImageView close = rootView.findViewById(ViewIds.p_w_loan_dialog_close);
        RelativeLayout bannerOuterContainer = rootView.findViewById(ViewIds.p_w_loan_dialog_banner_outer_container);
        RelativeLayout bannerInnerContainer = rootView.findViewById(ViewIds.p_w_loan_dialog_banner_inner_container);
        setupBanner(banner, products);
        updateButtonLayout(products);
        setupButtons(products);
        close.setOnClickListener(this);
        bannerOuterContainer.setOnClickListener(this);
        bannerInnerContainer.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    /**
     * 通过此方法传入产品列表用于显示
     */
    public void setProducts(List<LoanDialogModel> products) {
        // A null list is ignored, keeping the previous list and timestamp.
        if (products == null) {
            return;
        }
        this.products = products;
        lastUpdateTime = System.currentTimeMillis();
    }


    private void updateButtonLayout(List<LoanDialogModel> products) {
        // Only the first product's popup type decides the layout: "one_button" gives a
        // fixed-height banner with the button row shown, and anything else gives a full-height
        // banner with the row gone. An empty list makes get(0) throw IndexOutOfBoundsException.
        if ("one_button".equals(products.get(0).getPopupType())) {
            showBanner(banner, buttonContainer);
        } else {
            hideBanner(banner, buttonContainer);
        }
    }


    private void setupBanner(Banner banner, List<LoanDialogModel> products) {
        if (banner == null || products == null) {
            return;
        }
        // Both listeners share this list instance, so the indexes they receive line up with the
        // images set below.
        banner.setOnPageChangeListener(new BannerPageChangeListener(this, products));
        banner.setPageListener(new BannerItemClickListener(this, products));
        banner.setImages(products);
        banner.setImageLoader(new BannerImageLoader());
        banner.setStyle(6);
        banner.setAutoPlay(false);
        banner.start();
    }

    boolean isIndexValid(List<LoanDialogModel> products, int index) {
        // Only the upper bound is checked: with three products, index 2 is valid and index 3 is
        // not.
        if (products.size() - 1 < index) {
            return false;
        }
        return true;
    }

    /**
     * Dispatches on the product's type: "h5" opens the jump URL, passed as the launch label,
     * through PayBaseInfoUtils.openPage; "biz" routes the BizModel as JSON through FinanceRouter;
     * "close" and other types launch nothing. Every non-null product then goes through
     * setCallback, onProductDismissed and setDialogVisible(false) in that order.
     */
    void handleProductAction(final LoanDialogModel action) {
        if (action == null) {
            return;
        }
        String type = action.getType();
        switch (type) {
            case "h5": {
                final String jumpUrl = action.getJumpUrl();
                final LaunchOptions.Builder builder = new LaunchOptions.Builder();
                builder.setLabel(jumpUrl);
                final LaunchOptions options = builder.build();
                PayBaseInfoUtils.openPage(getActivity(), options);
                break;
            }
            case "biz": {
                final BizModel bizModel = action.getBizData();
                FinanceRouter.getInstance().route(getContext(), bizModel.toJson());
                break;
            }
            case "close": {
                break;
            }

            default:
                break;
        }
        setCallback(action);
        onProductDismissed(action);
        setDialogVisible(false);
    }

    /**
     * banner高度铺满，隐藏按钮区域
     */
    private void hideBanner(Banner banner, View buttonContainer) {
        // The cast assumes the banner sits in a RelativeLayout; any other parent would throw
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        banner.setLayoutParams(layoutParams);
        buttonContainer.setVisibility(View.GONE);
    }

    private void showBanner(Banner banner, View buttonContainer) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        // getDimension returns pixels as a float, and the cast truncates, so 180.6 becomes 180.
        layoutParams.height = (int) getContext().getResources().getDimension(DimenRes.p_w_loan_dialog_banner_height);
        banner.setLayoutParams(layoutParams);
        buttonContainer.setVisibility(View.VISIBLE);
    }
}
