/*
 * Drives a RecyclerView of loan rows from one list of product models, where each model's
 * productType picks a banner carousel, a prompt strip or a product card. The host sets the loan
 * model, the list and, for proxy products, a ProxyWebListener before the list is shown. The model
 * supplies the entry point sent with analytics and the confirmed flag that steers taps. A product
 * tap reaches onItemClick, which either opens a disabled product's offline page or, after a login
 * check, routes to a web view, plugin, proxy, phone binding or authorization fragment. Taps made
 * while logged out are saved and resumed by a later card bind.
 */
package finance.loan.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.iqiyi.basefinance.view.ShadowDrawable;
import com.iqiyi.basefinance.webview.PayWebConfiguration;
import com.iqiyi.basefinance.webview.PayWebLauncher;
import com.iqiyi.pay.finance.activities.WFinanceActivity;
import com.iqiyi.pay.finance.models.WLoanBannerModel;
import com.iqiyi.pay.finance.models.WLoanModel;
import com.iqiyi.pay.finance.models.WLoanProductModel;

import com.iqiyi.basefinance.user.UserLoginTools;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import app.log.Logger2;
import app.payinfo.PayFinanceInfoUtils;
import app.pingback.PingbackSender;
import app.toast.ToastUtils2;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.util.ScreenUtils;
import finance.loan.R;
import com.iqiyi.pay.finance.utils.WLoanJumpUtil;
import finance.loan.presenter.ConfirmPresenter;
import loan.request.LoanRequestBuilder;
import app.loan.ui.LoanAuthorizeFragment;
import app.loan.ui.LoanProductFragment2;

import java.util.List;

public class LoanProductDisplayAdapter extends RecyclerView.Adapter<LoanProductDisplayAdapter.BaseViewHolder> {
    private final static String TAG = "WLoanProductDisplayAdapter";
    /**
     * Used only as the height, in dp, that setViewExpanded gives a prompt row that is shown.
     */
    private final static int BTN_MARGIN_TOP_DP = 36;
    /**
     * Sent as the rpage value of every analytics event from this list.
     */
    private final static String BLOCK_PRODUCT_LIST = "loan_product_list";
    /**
     * Block value for a normal product tap in trackBlockClick.
     */
    private final static String BLCK_PRODUCT = "loan_product";

    /**
     * Serves as the context for inflating, images, resources and navigation. openDetailFragment
     * casts it to WFinanceActivity, so an activity of another type fails there.
     */
    Activity activity;
    /**
     * Adapter-wide flag that the banner holder sets once a banner row has more than one banner.
     * The shown code only ever sets it to true, so it still decides dot creation and auto-flipping
     * for later banner binds.
     */
    boolean multiBanner;

    /**
     * Callback for products whose way is 2. onProductClicked calls it without a null check, so it
     * must be set whenever such products can be shown and tapped.
     */
    public interface ProxyWebListener {
        abstract void onProxyWebview(String entryPoint, WLoanProductModel product);
    }

    /**
     * Sent as mcnt in analytics and passed to every jump. It stays empty until setLoanModel
     * receives a non-null model.
     */
    String entryPoint = "";

    private WLoanModel loanModel;

    /**
     * Indicator dots rebuilt by setupIndicators and toggled by selectDot. The array stays null
     * until a multi-banner row binds.
     */
    private ImageView[] bannerDots;

    private List<WLoanProductModel> products;

    private LayoutInflater inflater;

    private LoanProductFragment2 listener;

    private ProxyWebListener proxyListener;

    // Store the product that needs to execute click event
    private WLoanProductModel pendingProduct;

    /**
     * Maps productType -1, 0 and 1 straight to view types. A null product or any other type falls
     * through to the base RecyclerView value 0, so it gets a PromptViewHolder, whose bind
     * collapses the row when there is no prompt text. Example: productType 5 yields 0, a prompt
     * row.
     */
    @Override
    public int getItemViewType(int position) {
        WLoanProductModel product = products.get(position);
        if (product != null) {
            // -1: banner, 0: prompt, 1: product
            switch (product.productType) {
                case -1:
                    return -1;
                case 0:
                    return 0;
                case 1:
                    return 1;
            }
        }

        return super.getItemViewType(position);
    }

    /**
     * Returns null rather than throwing for a position outside 0..getItemCount()-1.
     */
    private WLoanProductModel getProductAt(int position) {
        if (position >= 0 && position < getItemCount()) {
            return products.get(position);
        }
        return null;
    }

    public LoanProductDisplayAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Reads products directly, so setProducts must be called with a non-null list before the
     * RecyclerView asks for a count.
     */
    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Selects exactly the dot at selectedIndex and clears the rest; an index outside the array
     * leaves every dot unselected. bannerDots must already exist, which happens only after
     * setupIndicators has run with multiBanner true.
     */
    final void selectDot(int selectedIndex) {
        for (int i = 0; i < bannerDots.length; i++) {
            if (i == selectedIndex) {
                bannerDots[i].setSelected(true);
            } else {
                bannerDots[i].setSelected(false);
            }
        }
    }

    @Override
    public LoanProductDisplayAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType, which only yields -1, 0 or 1, so the exception
        // marks a type this adapter never produces.
        switch (viewType) {
            case -1:
                return new BannerViewHolder(parent);
            case 0:
                return new PromptViewHolder(parent);
            case 1:
                return new ProductViewHolder(parent);
            default:
                throw new IllegalStateException("Invalid view type: " + viewType);
        }
    }

    /**
     * Sends t=21 with block loan_product_disable and no rseat. bindItem calls it, so it is posted
     * again each time a status-3 card is bound, for example after scrolling back to it.
     */
    private void reportDisabledProduct() {
        PingbackSender.withParam("t", "21")
                .addParam("rpage", BLOCK_PRODUCT_LIST)
                .addParam("block", "loan_product_disable")
                .addParam("mcnt", entryPoint)
                .post();
    }

    /**
     * A null model is stored, but the previous entryPoint is kept.
     */
    public void setLoanModel(WLoanModel loanModel) {
        this.loanModel = loanModel;
        if (loanModel != null) {
            this.entryPoint = this.loanModel.entryPoint;
        }
    }

    /**
     * Keeps a reference to the caller's list, not a copy. getItemViewType, getItemCount and
     * checkPendingProduct all read it.
     */
    public void setProducts(List<WLoanProductModel> products) {
        this.products = products;
    }

    public void setListener(LoanProductFragment2 listener) {
        this.listener = listener;
    }

    public void setProxyListener(ProxyWebListener listener) {
        this.proxyListener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Each holder type applies the whole model itself and resets state left over from the row
        // it last showed.
        WLoanProductModel product = getProductAt(position);
        holder.bindItem(activity, position, product);
    }

    /**
     * Shows a row at full width and 36 dp tall. Otherwise it hides the row as GONE with a 0 by 0
     * size, so a recycled prompt row takes no space.
     */
    private void setViewExpanded(View view, boolean expanded) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (expanded) {
            params.height = ScreenUtils.dip2px(activity, BTN_MARGIN_TOP_DP);
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
    }

    /**
     * Click event (t=20) for normal product taps; mcnt carries the entry point.
     */
    final void trackBlockClick(String block, String rseat, String mcnt) {
        PingbackSender.withParam("t", "20")
                .addParam("rpage", BLOCK_PRODUCT_LIST)
                .addParam("block", block)
                .addParam("rseat", rseat)
                .addParam("mcnt", mcnt)
                .post();
    }

    /**
     * Does nothing for an empty link. An empty title is replaced by the p_w_loan_money string
     * before the in-app web view starts.
     */
    void openWebPage(String title, String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }

        if (BaseCoreUtil.isEmpty(title)) {
            title = activity.getResources().getString(R.string.p_w_loan_money);
        }

        PayWebConfiguration.Builder builder = new PayWebConfiguration.Builder();
        builder.setTitle(title);
        builder.setUrl(link);
        PayWebConfiguration configuration = builder.build();
        PayWebLauncher.startWebViewActivity(activity, configuration);
    }

    /**
     * Holder for a product card. One instance is reused for many products, so bindItem sets or
     * resets every view it touches on each bind.
     */
    class ProductViewHolder extends BaseViewHolder {
        private RelativeLayout rootLayout;
        private RelativeLayout innerLayout;
        private RelativeLayout topInnerLayout;
        private ImageView productIcon;
        private TextView productName;
        private ImageView superscriptImage;
        private ImageView adSpaceImage;
        private LinearLayout sloganLayout;
        private TextView goLoanText;
        private TextView availableCreditTitleText;
        private TextView availableCreditValueText;
        private TextView interestRateTitleText;
        private TextView interestRateValueText;
        private RelativeLayout leftLayout;
        private RelativeLayout rightLayout;
        private LinearLayout productDesLayout;
        private TextView paddingSloganText;
        private RelativeLayout goLoanLayout;
        /**
         * True until the first deferred slogan pass has run. While it is true, slogans are
         * computed after the next layout, so the measured widths they rely on are not zero.
         */
        boolean layoutPending = true;

        ProductViewHolder(ViewGroup parent) {
            super(inflater.inflate(R.layout.p_w_product_item_layout_new, parent, false));
            rootLayout = itemView.findViewById(R.id.p_w_recyclerview_item);
            innerLayout = itemView.findViewById(R.id.p_w_recyclerview_item_inner);
            topInnerLayout = itemView.findViewById(R.id.p_w_top_rel_inner);
            productIcon = itemView.findViewById(R.id.p_w_product_icon);
            productName = itemView.findViewById(R.id.p_w_product_name);
            superscriptImage = itemView.findViewById(R.id.p_w_superscript);
            adSpaceImage = itemView.findViewById(R.id.p_w_advertising_space);
            sloganLayout = itemView.findViewById(R.id.p_w_slogans);
            goLoanText = itemView.findViewById(R.id.p_w_go_loan);
            availableCreditTitleText = itemView.findViewById(R.id.p_w_available_credit_title);
            availableCreditValueText = itemView.findViewById(R.id.p_w_available_credit_value);
            interestRateTitleText = itemView.findViewById(R.id.p_w_interest_rate_title);
            interestRateValueText = itemView.findViewById(R.id.p_w_interest_rate_value);
            leftLayout = itemView.findViewById(R.id.p_w_left_rel);
            rightLayout = itemView.findViewById(R.id.p_w_right_rel);
            productDesLayout = itemView.findViewById(R.id.p_w_product_des);
            paddingSloganText = itemView.findViewById(R.id.p_w_padding_slogan_text);
            goLoanLayout = itemView.findViewById(R.id.p_w_goloan_rel);

        }

        @Override
        void bindItem(Context context, int position, final WLoanProductModel product) {
            super.bindItem(context, position, product);
            loadImageInto(product.logoLink, productIcon);
            // A recycled card may still show the previous product's superscript, so the else
            // branch clears both the tag and the background.
            if (hasSuperscript(product)) {
                loadImageInto(product.superscript, superscriptImage);
            } else {
                superscriptImage.setTag(null);
                superscriptImage.setBackgroundDrawable(null);
            }

            // Update ad space
            updateAdSpace(product);

            goLoanText.setText(product.buttonText);
            // Both the go-loan text and the whole card send taps to onItemClick with this product.
            goLoanText.setOnClickListener(new GoLoanClickListener(this, product));
            ShadowDrawable backGroundDrawable = new ShadowDrawable();
            backGroundDrawable.setBack(Color.parseColor("#ffffff"),
                    Color.parseColor("#ffffff"), ScreenUtils.dip2px(activity, 3));
            backGroundDrawable.setShade(Color.parseColor("#1A000000"),
                    ScreenUtils.dip2px(activity, 2), ScreenUtils.dip2px(activity, 4));
            backGroundDrawable.initPaint();
            rootLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            ViewCompat.setBackground(rootLayout, backGroundDrawable);
            rootLayout.setOnClickListener(new ProductClickListener(this, product));
            // The button colour and visibility are reset before the status check, because the
            // status-3 branch may hide the button on a recycled card.
            setGoLoanColor(R.color.p_color_c8a06a);
            goLoanLayout.setVisibility(View.VISIBLE);
            //设置产品名称的颜色
            bindTextColor(productName, product.name, activity.getResources().getColor(R.color.p_color_666666));
            // Status 3 gets the disabled layout: description text instead of the credit and rate
            // columns, a centred button and no slogans. Without an offlineLink the button is also
            // hidden and the name greyed, so the card has no action.
            if (3 == product.status) {
                reportDisabledProduct();
                showOfflineDesc(product);
                leftLayout.setVisibility(View.GONE);
                rightLayout.setVisibility(View.GONE);
                setLayoutCentered(goLoanLayout, true);
                //隐藏过滤标签
                sloganLayout.setVisibility(View.INVISIBLE);
                if (TextUtils.isEmpty(product.offlineLink)) {
                    goLoanLayout.setVisibility(View.GONE);
                    bindTextColor(productName, product.name, activity.getResources().getColor(R.color.p_color_bbbbbb));
                }
            } else {
                // Undoes every change the status-3 branch may have made to this recycled card.
                productDesLayout.setVisibility(View.GONE);
                leftLayout.setVisibility(View.VISIBLE);
                rightLayout.setVisibility(View.VISIBLE);
                // Title and value share one container, so the later call decides its visibility.
                // For example, a non-empty credit title with an empty value leaves leftLayout
                // INVISIBLE.
                bindOptionalText(availableCreditTitleText, product.availableCreditTitle, leftLayout);
                bindOptionalText(availableCreditValueText, product.availableCreditValue, leftLayout);
                bindOptionalText(interestRateTitleText, product.interestRateTitle, rightLayout);
                bindOptionalText(interestRateValueText, product.interestRateValue, rightLayout);
                setLayoutCentered(goLoanLayout, false);
                // On the first bind the views are not measured yet. updateSlogans is therefore
                // posted to run after layout, on mainContainer if the activity has one and
                // otherwise on leftLayout. Later binds measure synchronously.
                if (layoutPending) {
                    if (activity != null) {
                        View container = activity.findViewById(R.id.mainContainer);
                        if (container == null) {
                            container = leftLayout;
                        }
                        if (container != null) {
                            container.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateSlogans(product);
                                    layoutPending = false;
                                }
                            });
                        }
                    } else {
                        leftLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                updateSlogans(product);
                                layoutPending = false;
                            }
                        });
                    }
                } else {
                    updateSlogans(product);
                }

            }

            // Runs on every product-card bind, so a tap saved before login is resumed once the
            // list rebinds with the user logged in.
            checkPendingProduct();
        }

        private void updateAdSpace(WLoanProductModel product) {
            // The advertising image shows only for advertisingSpace 1; otherwise INVISIBLE keeps
            // its space.
            if (product.advertisingSpace == 1) {
                adSpaceImage.setVisibility(View.VISIBLE);
            } else {
                adSpaceImage.setVisibility(View.INVISIBLE);
            }
        }

        private void showOfflineDesc(WLoanProductModel product) {
            // Replaces the description with one fresh TextView on each bind; removeAllViews keeps
            // repeated binds from stacking copies.
            productDesLayout.removeAllViews();
            TextView desText = new TextView(activity);
            desText.setText(product.offlineDesc);
            desText.setTextSize(12f);
            desText.setTextColor(activity.getResources().getColor(R.color.p_color_bbbbbb));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                desText.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
            }
            productDesLayout.addView(desText);
            productDesLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Fits up to three slogan tags into the width left beside the name block, estimating each
         * tag's width from its character count. emojeWith is a per-character width: the
         * paddingSloganText width minus its two 6 dp paddings, halved.
         */
        final void updateSlogans(WLoanProductModel product) {
            // Update slogans
            float emojeWith = (paddingSloganText.getMeasuredWidth() - ScreenUtils.dip2px(activity, 6) * 2) * 1.0f / 2;
            // The space for tags is the inner card width minus the name block, minus the
            // superscript when one is shown.
            int measuredWidth = innerLayout.getMeasuredWidth() - topInnerLayout.getMeasuredWidth() - (hasSuperscript(product) ? superscriptImage.getMeasuredWidth() : 0);
            int count = product.slogans != null ? product.slogans.size() : 0;
            // Four or more slogans, or none, hide the tag row entirely instead of showing a
            // subset.
            if (count > 0 && count < 4) {
                sloganLayout.setVisibility(View.VISIBLE);
                sloganLayout.removeAllViews();
                float current = 0.0f;

                // Each tag costs length*emojeWith plus 12 dp padding plus 5 dp margin. Example at
                // 1 px per dp: a padding text 40 wide gives 14 per character, and the space is
                // 150. A 4-character tag costs 73 (73+20=93 fits). A 3-character tag then brings
                // the total to 132 (132+20=152 > 150), so only the first tag shows.
                for (int i = 0; i < product.slogans.size(); i++) {
                    current += (product.slogans.get(i).length() * emojeWith) + ScreenUtils.dip2px(activity, 6)
                            * 2 + ScreenUtils.dip2px(activity, 5);
                    if (current + ScreenUtils.dip2px(activity, 20) > measuredWidth) {
                        // Returning keeps the tags already added visible and skips this one and
                        // every later one.
                        return;
                    }
                    TextView labelTextView = new TextView(activity);
                    labelTextView.setBackgroundResource(R.drawable.p_w_draw_2dp_dab176_stroke);
                    labelTextView.setText(product.slogans.get(i));
                    labelTextView.setTextSize(10);
                    labelTextView.setGravity(Gravity.CENTER_VERTICAL);
                    labelTextView.setPadding(ScreenUtils.dip2px(activity, 6), 0, ScreenUtils.dip2px(activity, 6), 0);
                    labelTextView.setTextColor(activity.getResources().getColor(R.color.p_color_bbbbbb));

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Tags are fixed at 17 dp tall with a 5 dp left margin, matching the 5 dp
                    // counted in the width estimate.
                    layoutParams.height = ScreenUtils.dip2px(activity, 17);
                    layoutParams.setMargins(ScreenUtils.dip2px(activity, 5), 0, 0, 0);
                    sloganLayout.addView(labelTextView, layoutParams);
                }
            } else {
                sloganLayout.setVisibility(View.INVISIBLE);
            }
        }

        private boolean hasSuperscript(WLoanProductModel product) {
            return !TextUtils.isEmpty(product.superscript);
        }

        private void setGoLoanColor(int colorId) {
            goLoanText.setTextColor(activity.getResources().getColor(colorId));
        }

        /**
         * Logs the click, then acts on login state. When logged out, it remembers the product and
         * opens login with a ProductDisplayHolder for this holder; when logged in, it proceeds at
         * once.
         */
        private void handleProductTap(WLoanProductModel product) {
            trackBlockClick(BLCK_PRODUCT, product.id, LoanProductDisplayAdapter.this.entryPoint);
            if (!UserInfoTools.getUserIsLogin()) {
                pendingProduct = product;
                PayFinanceInfoUtils.toLoginPage(activity, new ProductDisplayHolder(this));
            } else {
                onProductClicked(product);
            }
        }

        /**
         * Requires loanModel to be set. With confirmed true, a product that needs a bound phone
         * sets LoanRequestBuilder.queryFlag to 1 and opens phone binding. Otherwise way 0 opens
         * the loan web view, way 1 the plugin, way 2 the proxy listener, and any other way does
         * nothing. With confirmed false, the authorization fragment opens only for a non-empty id;
         * an empty id shows a toast.
         */
        private void onProductClicked(final WLoanProductModel product) {
            if (loanModel.confirmed) {
                Logger2.debug(TAG, "wLoanModel.confirmed: " + loanModel.confirmed);
                if (product.needBindPhone) {
                    LoanRequestBuilder.queryFlag = 1;
                    UserLoginTools.toBindPhone(activity);
                } else {
                    switch (product.way) {
                        case 0:
                            Logger2.debug(TAG, "wtoLoanWebView");
                            WLoanJumpUtil.toLoanWebView(activity, product, LoanProductDisplayAdapter.this.entryPoint);
                            break;
                        case 1:
                            Logger2.debug(TAG, " WLoanJumpUtil.toPlugin");
                            WLoanJumpUtil.toPlugin(activity, product, LoanProductDisplayAdapter.this.entryPoint);
                            break;
                        case 2:
                            Logger2.debug(TAG, "onProxyWebview");
                            proxyListener.onProxyWebview(LoanProductDisplayAdapter.this.entryPoint, product);
                            break;
                        default:
                            break;

                    }
                }
            } else {
                if (!TextUtils.isEmpty(product.id)) {
                    Logger2.debug(TAG, "toAuthorizedPage" + loanModel.confirmed);
                    openDetailFragment(loanModel.entryPoint, product);
                } else {
                    ToastUtils2.showToast(activity, "id can not be empty");
                }
            }
        }

        /**
         * Entry point for both card click listeners. A status-3 product only opens its
         * offlineLink, titled with p_w_loan_money, after a disabled-tap event; with no link the
         * tap does nothing. Every other status goes through the login check.
         */
        void onItemClick(final WLoanProductModel product) {
            if (3 == product.status) {
                if (!TextUtils.isEmpty(product.offlineLink)) {
                    reportDisabledSeat(product.id);
                    String title = activity.getString(R.string.p_w_loan_money);
                    PayWebConfiguration.Builder builder = new PayWebConfiguration.Builder();
                    builder.setTitle(title);
                    builder.setUrl(product.offlineLink);
                    PayWebConfiguration configuration = builder.build();
                    PayWebLauncher.startWebViewActivity(activity, configuration);
                }
            } else {
                handleProductTap(product);
            }
        }

        /**
         * Matches the saved product by id against the current list, so pendingProduct.id must be
         * non-null. Only the first match is resumed, and the saved tap is then cleared; with no
         * match the tap is kept for a later bind. Because pendingProduct belongs to the adapter,
         * whichever card binds first after login resumes it.
         */
        private void checkPendingProduct() {
            if (pendingProduct == null || !UserInfoTools.getUserIsLogin()) {
                return;
            }
            if (products != null && products.size() > 0) {
                for (int i = 0; i < products.size(); i++) {
                    if (pendingProduct.id.equals(products.get(i).id)) {
                        handlePendingProduct(i);
                        pendingProduct = null;
                        break;
                    }
                }
            }
        }

        /**
         * Resumes the tap only when the product's status in the new list is 1, though the caller
         * clears the saved tap either way. An unconfirmed model, including a null loanModel, goes
         * straight to the authorization fragment with the adapter's entry point.
         */
        private void handlePendingProduct(final int position) {
            if (loanModel != null && loanModel.confirmed) {
                if (products.get(position).status == 1) {
                    onProductClicked(products.get(position));
                }
            } else {
                if (products.get(position).status == 1) {
                    openDetailFragment(LoanProductDisplayAdapter.this.entryPoint, products.get(position));
                }
            }
        }

        /**
         * Tags the view with the url before starting the load; LogoImageCallback receives the same
         * holder, view and url.
         */
        private void loadImageInto(String url, final ImageView imageView) {
            imageView.setTag(url);
            FinanceImageLoader.loadImage(activity, url, new LogoImageCallback(this, imageView, url));
        }

        private void bindOptionalText(TextView textView, String text, RelativeLayout layoutContainer) {

            // INVISIBLE rather than GONE keeps the column's space, so the other column does not
            // shift.
            if (!TextUtils.isEmpty(text)) {
                layoutContainer.setVisibility(View.VISIBLE);
                textView.setText(text);
            } else {
                layoutContainer.setVisibility(View.INVISIBLE);
            }
        }

        private void bindTextColor(TextView textView, String text, int color) {
            if (!TextUtils.isEmpty(text)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
                textView.setTextColor(color);
            } else {
                textView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * CENTER_IN_PARENT is an on/off rule: any non-zero value, here innerLayout's id, turns it
         * on, and 0 removes it. setLayoutParams applies the change.
         */
        private void setLayoutCentered(RelativeLayout targetLayout, boolean center) {
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) targetLayout.getLayoutParams();
            if (center) {
                rl.addRule(RelativeLayout.CENTER_IN_PARENT, innerLayout.getId());
            } else {
                rl.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            }
            targetLayout.setLayoutParams(rl);
        }

        /**
         * Builds the authorization fragment with entryPoint and the serializable product as
         * arguments and pairs it with a ConfirmPresenter. It is shown through WFinanceActivity, so
         * the activity must be of that type.
         */
        private void openDetailFragment(String entryPoint, WLoanProductModel product) {
            LoanAuthorizeFragment authorizedView = new LoanAuthorizeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("entryPoint", entryPoint);
            bundle.putSerializable("product", product);
            ConfirmPresenter confirmPresenter = new ConfirmPresenter(activity, authorizedView);
            authorizedView.setArguments(bundle);
            WFinanceActivity financeActivity = (WFinanceActivity) activity;
            financeActivity.showFragmentInto(authorizedView, true, false, financeActivity.registerFinishReceiver());

        }
    }

    /**
     * Holder for the banner carousel row. Banners load asynchronously, and the flipper cycles them
     * every five seconds when more than one exists.
     */
    class BannerViewHolder extends BaseViewHolder {
        private RelativeLayout bannerRoot;
        ViewFlipper viewFlipper;
        private LinearLayout indicatorLayout;
        final LoanProductDisplayAdapter adapter = LoanProductDisplayAdapter.this;

        BannerViewHolder(ViewGroup parent) {
            super(inflater.inflate(R.layout.p_w_banner_item_layout, parent, false));

            bannerRoot = itemView.findViewById(R.id.p_w_banner_root);
            viewFlipper = itemView.findViewById(R.id.p_w_viewflipper);
            indicatorLayout = itemView.findViewById(R.id.p_w_cycle_indicator);
        }

        @Override
        void bindItem(Context context, int position, WLoanProductModel product) {
            super.bindItem(context, position, product);
            // A null banner list counts as zero banners.
            final int bannerCount = product.banners == null ? 0 : product.banners.size();
            if (bannerCount > 1) {
                multiBanner = true;
            }

            // Dots are built before the images load, and only when multiBanner is already true.
            setupIndicators(indicatorLayout, bannerCount);

            if (product.banners != null && bannerCount > 0) {
                bannerRoot.setVisibility(View.VISIBLE);
                // Clears pages left from a previous bind before new images start loading.
                // BannerImageLoader receives this holder, each banner and the total count.
                viewFlipper.removeAllViews();

                for (int i = 0; i < bannerCount; i++) {
                    String url = product.banners.get(i).imageLink;
                    final WLoanBannerModel banner = product.banners.get(i);
                    FinanceImageLoader.loadImage(activity, url, new BannerImageLoader(this, banner, bannerCount));
                }
                viewFlipper.setInAnimation(LoanProductDisplayAdapter.this.activity, R.anim.fragment_slide_enter_right_in);
                viewFlipper.setOutAnimation(LoanProductDisplayAdapter.this.activity, R.anim.fragment_slide_exit_left_out);
                // The interval is in milliseconds, so 5000 is five seconds per banner.
                viewFlipper.setFlipInterval(5000);
                if (multiBanner) {
                    viewFlipper.startFlipping();
                }

                // Must follow setInAnimation, since setFlipListener reads the in-animation to
                // attach FlipAnimationListener.
                setFlipListener(viewFlipper);
            } else {
                bannerRoot.setVisibility(View.GONE);
            }
        }

        /**
         * Replaces bannerDots with one dot per banner and selects the first; the margins are raw
         * pixels, 3 on each side. When multiBanner is false it does nothing, and the previous dots
         * stay in place.
         */
        private void setupIndicators(LinearLayout cycleIndicator, int length) {
            if (multiBanner) {
                bannerDots = new ImageView[length];
                cycleIndicator.removeAllViews();
                for (int i = 0; i < length; i++) {
                    ImageView dotImg = new ImageView(activity);
                    dotImg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.p_w_selector_banner_white_dot));
                    bannerDots[i] = dotImg;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(3, 0, 3, 0);
                    bannerDots[i].setLayoutParams(params);
                    cycleIndicator.addView(bannerDots[i]);
                }

                if (length > 0) {
                    bannerDots[0].setSelected(true);
                }
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        final ImageView createBannerView(final ViewFlipper viewFlipper, Drawable drawable, final WLoanBannerModel banner, int bannerCount) {
            ImageView bannerView = new ImageView(activity);
            bannerView.setBackgroundDrawable(drawable);
            bannerView.setScaleType(ImageView.ScaleType.CENTER);
            // A single banner gets a plain click listener; with more than one, a
            // BannerTouchListener on the flipper handles touches instead.
            if (bannerCount <= 1) {
                bannerView.setOnClickListener(new BannerClickListener(this, banner));
            } else {
                bannerView.setOnTouchListener(new BannerTouchListener(this, viewFlipper, banner));
            }

            return bannerView;
        }

        /**
         * Type "h5" opens the link in the in-app web view, titled with the banner name. Type "biz"
         * passes bizData to the pay registration flow. Any other type, or a null banner, does
         * nothing.
         */
        void handleBannerClick(Context context, WLoanBannerModel banner) {
            if (banner != null) {
                if ("h5".equals(banner.type)) {
                    openWebPage(banner.name, banner.link);
                } else if ("biz".equals(banner.type)) {
                    String bizData = banner.bizData;
                    PayFinanceInfoUtils.toPayRegister(context, bizData);
                }
            }
        }

        final void setFlipListener(final ViewFlipper viewFlipper) {
            viewFlipper.getInAnimation().setAnimationListener(new FlipAnimationListener(this, viewFlipper));
        }
    }

    /**
     * Holder for a one-line prompt strip. It collapses to zero size when there is no prompt text,
     * which also covers null models from getItemViewType's fallback.
     */
    class PromptViewHolder extends BaseViewHolder {
        private ImageView arrowImage;
        private TextView promptText;
        final LoanProductDisplayAdapter adapter = LoanProductDisplayAdapter.this;

        PromptViewHolder(ViewGroup parent) {
            super(inflater.inflate(R.layout.p_w_prompt_item_layout, parent, false));

            arrowImage = itemView.findViewById(R.id.p_w_arrow_img);
            promptText = itemView.findViewById(R.id.p_w_prompt_content);
        }

        @Override
        void bindItem(Context context, int position, WLoanProductModel product) {
            super.bindItem(context, position, product);
            if (product != null && !TextUtils.isEmpty(product.promptContent)) {
                setViewExpanded(itemView, true);
                promptText.setText(product.promptContent);
                // The arrow appears only when there is a link to follow.
                if (TextUtils.isEmpty(product.promptLink)) {
                    arrowImage.setVisibility(View.GONE);
                } else {
                    arrowImage.setVisibility(View.VISIBLE);
                }
                itemView.setOnClickListener(new ProductClickListener2(this, product));
            } else {
                setViewExpanded(itemView, false);
            }
        }
    }

    /**
     * Click event for a disabled product that has an offlineLink, carrying the product id as
     * rseat.
     */
    private void reportDisabledSeat(String productId) {
        PingbackSender.withParam("t", "20")
                .addParam("rpage", BLOCK_PRODUCT_LIST)
                .addParam("block", "loan_product_disable")
                .addParam("rseat", productId)
                .addParam("mcnt", entryPoint)
                .post();
    }

    /**
     * Drops the saved tap so that later binds no longer resume it.
     */
    public void clearPendingProduct() {
        pendingProduct = null;
    }

    /**
     * Common holder type, so one adapter can bind all three row kinds through bindItem. Each
     * subclass calls this logging base first.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

        void bindItem(Context context, int position, WLoanProductModel product) {
            Logger2.info(TAG, "baseViewHolder bind");
        }
    }
}
