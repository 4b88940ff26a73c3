/*
 * A RecyclerView adapter that shows a list of loan product models as three kinds of rows, chosen
 * by each item's productType: a banner carousel (-1), a prompt row (0) and a product card (1). The
 * owning screen supplies the data through the setters and then refreshes the list. Product cards
 * pick an offline or a normal layout from the model's status and fit slogan chips into the
 * measured free width. Clicks go through login, authorization or a direct jump. A product clicked
 * before login is kept in selectedProduct and resumed by the next card bind after login. Banner
 * rows share bannerDots and hasMultipleBanners with the dot-sync helpers.
 */
package com.iqiyi.pay.finance.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.iqiyi.basefinance.api.PayCallback;
import com.iqiyi.basefinance.api.utils.PayFinanceInfoUtils;
import com.iqiyi.basefinance.imageloader.AbstractImageLoader;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.user.UserLoginTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.view.ShadowDrawable;
import com.iqiyi.basefinance.webview.PayWebConfiguration;
import com.iqiyi.basefinance.webview.PayWebLauncher;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.finance.activities.WFinanceActivity;
import com.iqiyi.pay.finance.models.WLoanBannerModel;
import com.iqiyi.pay.finance.models.WLoanModel;
import com.iqiyi.pay.finance.models.WLoanProductModel;
import com.iqiyi.pay.finance.presenters.WAuthorizedPresenter;
import com.iqiyi.pay.finance.request.WFinanceRequestBuilder;
import com.iqiyi.pay.finance.states.WFloatAuthorizedState;
import com.iqiyi.pay.finance.states.WLoanProductDisplayState;
import com.iqiyi.pay.finance.utils.WLoanJumpUtil;

import java.util.List;

public class WLoanProductDisplayAdapter extends RecyclerView.Adapter<WLoanProductDisplayAdapter.BaseViewHolder2> {

    /**
     * Used to inflate rows, read resources, load images and open pages. showAuthorizedPage casts
     * it to WFinanceActivity, so it must be one whenever that path runs.
     */
    private Activity activity;
    private LayoutInflater inflater;
    private List<WLoanProductModel> products;

    /**
     * Starts empty and takes loanModel.entryPoint when setLoanModel gets a non-null model. It is
     * sent as mcnt in every pingback and passed on to each jump helper.
     */
    private String entryPoint = "";

    /**
     * Read only when a confirmed product with way 2 is opened, so it must be set before such a
     * product can be clicked.
     */
    private ILoanProductDisplayCallback callback;

    public WLoanProductDisplayAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * A null model is stored as null but leaves the previous entryPoint in place.
     */
    public void setLoanModel(WLoanModel loanModel) {
        this.loanModel = loanModel;
        if (loanModel != null) {
            entryPoint = loanModel.entryPoint;
        }
    }

    /**
     * Its confirmed flag picks between a direct jump and the authorization page. jumpToLoanProduct
     * reads it without a null check, so it must be set before a product click reaches that method.
     */
    private WLoanModel loanModel;

    /**
     * Stores the list reference and does not notify. The caller must refresh the adapter, and the
     * list must be non-null before the RecyclerView asks for getItemCount.
     */
    public void setProducts(List<WLoanProductModel> products) {
        this.products = products;
    }

    private WLoanProductDisplayState displayState;

    public void setWLoanProductDisplayState(WLoanProductDisplayState displayState) {
        this.displayState = displayState;
    }

    public void setOnProductCallback(ILoanProductDisplayCallback callback) {
        this.callback = callback;
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder2 holder;
        switch (viewType) {
            case 1:
                holder = new ProductViewHolder(parent);
                break;
            case 0:
                holder = new PromptViewHolder(parent);
                break;
            case -1:
                holder = new BannerViewHolder(parent);
                break;
            default:
                throw new IllegalStateException("Invalid view type: " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(WLoanProductDisplayAdapter.BaseViewHolder2 holder, int position) {
        // getProduct gives null only for a position outside the list. Each holder's bind receives
        // the model as given.
        WLoanProductModel model = getProduct(position);
        holder.bind(activity, position, model);
    }

    private WLoanProductModel getProduct(int position) {
        if (position >= 0 && position < getItemCount()) {
            return products.get(position);
        }
        return null;
    }

    public int getItemCount() {
        return products.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps productType straight onto the view type for the three known values. Anything else,
        // including a null item, goes to the base implementation, which returns 0.
        WLoanProductModel item = products.get(position);
        if (item != null) {
            if (item.productType == -1) {
                return -1;
            } else if (item.productType == 0) {
                return 0;
            } else if (item.productType == 1) {
                return 1;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * The card row for productType 1. Every bind resets the views that the offline branch may have
     * hidden or recolored, because holders are reused across products.
     */
    private class ProductViewHolder extends BaseViewHolder2 {

        private RelativeLayout itemLayout;
        private ImageView productIcon;
        private TextView productName;
        private ImageView superscriptView;
        private ImageView advertisingView;
        private LinearLayout sloganLayout;
        private TextView goLoanButton;
        private TextView availableCreditTitleView;
        private TextView availableCreditValueView;
        private TextView interestRateTitleView;
        private TextView interestRateValueView;
        private RelativeLayout leftLayout;
        private RelativeLayout rightLayout;
        private LinearLayout productDesLayout;
        private TextView paddingSloganText; //为了计算而出现的单个字符长宽
        private RelativeLayout itemInnerLayout;
        private RelativeLayout topInnerLayout;
        private RelativeLayout goLoanLayout;

        /**
         * Per-holder flag. It stays true until the posted slogan layout runs, so each bind before
         * that also posts its own layout pass.
         */
        private boolean firstBind = true;

        ProductViewHolder(ViewGroup parent) {
            super(inflater.inflate(R.layout.p_w_product_item_layout_new, parent, false));
            itemLayout = itemView.findViewById(R.id.p_w_recyclerview_item);
            itemInnerLayout = (RelativeLayout)  itemView.findViewById(R.id.p_w_recyclerview_item_inner);
            topInnerLayout = itemView.findViewById(R.id.p_w_top_rel_inner);
            productIcon = itemView.findViewById(R.id.p_w_product_icon);
            productName = itemView.findViewById(R.id.p_w_product_name);
            superscriptView = itemView.findViewById(R.id.p_w_superscript);
            advertisingView = itemView.findViewById(R.id.p_w_advertising_space);
            sloganLayout = itemView.findViewById(R.id.p_w_slogans);
            goLoanButton = itemView.findViewById(R.id.p_w_go_loan);
            availableCreditTitleView = itemView.findViewById(R.id.p_w_available_credit_title);
            availableCreditValueView = itemView.findViewById(R.id.p_w_available_credit_value);
            interestRateTitleView = itemView.findViewById(R.id.p_w_interest_rate_title);
            interestRateValueView = itemView.findViewById(R.id.p_w_interest_rate_value);

            leftLayout = itemView.findViewById(R.id.p_w_left_rel);
            rightLayout = itemView.findViewById(R.id.p_w_right_rel);
            productDesLayout = itemView.findViewById(R.id.p_w_product_des);
            paddingSloganText = itemView.findViewById(R.id.p_w_padding_slogan_text);
            goLoanLayout = itemView.findViewById(R.id.p_w_goloan_rel);
        }

        @Override
        void bind(Context context, int position, final WLoanProductModel model) {
            super.bind(context, position, model);

            loadLogo(model.logoLink, productIcon);

            // Without a superscript, clearing the tag makes any pending load for an earlier badge
            // URL drop its result in loadLogo. Clearing the background removes a badge left over
            // from a reused holder.
            if (hasSuperscript(model)) {
                loadLogo(model.superscript, superscriptView);
            } else {
                superscriptView.setTag(null);
                superscriptView.setBackgroundDrawable(null);
            }

            updateAdvertising(model);

            goLoanButton.setText(model.buttonText);
            goLoanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGoLoanClick(model);
                }
            });
            // A new ShadowDrawable is built on every bind. The item layout is switched to a
            // software layer before it is set as the background.
            ShadowDrawable sd = new ShadowDrawable();
            sd.setBack(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), BaseCoreUtil.dip2px(activity, 3));
            sd.setShade(Color.parseColor("#1A000000"), BaseCoreUtil.dip2px(activity, 2), BaseCoreUtil.dip2px(activity, 4));
            sd.initPaint();
            itemLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            ViewCompat.setBackground(itemLayout, sd);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGoLoanClick(model);
                }
            });
            // Restores the button color and visibility on each bind, since an earlier offline bind
            // without a link left goLoanLayout GONE.
            setGoLoanTextColor(R.color.p_color_c8a06a);
            goLoanLayout.setVisibility(View.VISIBLE);

            // The name is drawn in normal grey first. An offline product with no link later
            // redraws it in the lighter grey.
            bindColoredText(productName, model.name, activity.getResources().getColor(R.color.p_color_666666));
            // Status 3 is the offline layout: the description replaces the credit columns, the
            // button block is centered and the slogans are hidden. With no offlineLink the button
            // block is removed too, and onGoLoanClick then does nothing for this product.
            if (3 == model.status) {
                sendProductDisablePingback();
                showOfflineDesc(model);
                leftLayout.setVisibility(View.GONE);
                rightLayout.setVisibility(View.GONE);
                setCenterInParent(goLoanLayout, true);
                sloganLayout.setVisibility(View.INVISIBLE);
                if (TextUtils.isEmpty(model.offlineLink)) {
                    goLoanLayout.setVisibility(View.GONE);
                    bindColoredText(productName, model.name, activity.getResources().getColor(R.color.p_color_bbbbbb));
                }
            } else {
                // Normal layout: the offline description is hidden and the credit columns come
                // back, with the button block no longer centered.
                productDesLayout.setVisibility(View.GONE);
                leftLayout.setVisibility(View.VISIBLE);
                rightLayout.setVisibility(View.VISIBLE);
                // Title and value share one parent layout, and the value call runs second, so the
                // value decides visibility. For example, a title "Credit" with an empty value
                // leaves leftLayout INVISIBLE.
                bindCreditField(availableCreditTitleView, model.availableCreditTitle, leftLayout);
                bindCreditField(availableCreditValueView, model.availableCreditValue, leftLayout);
                bindCreditField(interestRateTitleView, model.interestRateTitle, rightLayout);
                bindCreditField(interestRateValueView, model.interestRateValue, rightLayout);
                setCenterInParent(goLoanLayout, false);
                // The first bind comes before this holder has been measured, so slogan layout is
                // posted to run after the next layout pass. Later binds lay out right away. If the
                // activity has no mainContainer view, the post goes to leftLayout.
                if (firstBind) {
                    if (WLoanProductDisplayAdapter.this.activity != null) {
                        View view = WLoanProductDisplayAdapter.this.activity.findViewById(R.id.mainContainer);
                        if (view == null) {
                            view = leftLayout;
                        }
                        if (view != null) {
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    //保障只会执行一次
                                    firstBind = false;
                                    layoutSlogans(model);
                                }
                            });
                        }
                    } else {
                        leftLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                firstBind = false;
                                layoutSlogans(model);
                            }
                        });
                    }
                } else {
                    layoutSlogans(model);
                }
            }
            // Runs on every card bind. A product remembered before login is therefore resumed on
            // the first card bind after the user has logged in.
            restoreSelectedProduct();
        }

        private void setGoLoanTextColor(int colorId) {
            goLoanButton.setTextColor(activity.getResources().getColor(colorId));
        }

        /**
         * CENTER_IN_PARENT is a boolean rule: any nonzero subject turns it on and 0 turns it off.
         * The inner layout's id is used only as a nonzero value.
         */
        private void setCenterInParent(RelativeLayout layout, boolean centerInParent) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            if (centerInParent) {
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, itemInnerLayout.getId());
            } else {
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            }
            layout.setLayoutParams(layoutParams);
        }

        /**
         * Both the button and the whole card call this. An offline product with a link sends the
         * seat pingback and opens the link in a web view titled with the loan string. An offline
         * product without a link is ignored.
         */
        private void onGoLoanClick(final WLoanProductModel model) {
            if (3 == model.status) {
                if (!TextUtils.isEmpty(model.offlineLink)) {
                    sendProductDisableSeatPingback(model.id);
                    String webviewTitle = activity.getString(R.string.p_w_loan_money);
                    PayWebConfiguration webConfiguration = new PayWebConfiguration.Builder().setTitle(webviewTitle).setUrl(model.offlineLink).build();
                    PayWebLauncher.startWebViewByComponent(activity, webConfiguration);
                }
            } else {
                handleLoanClick(model);
            }
        }

        /**
         * The click pingback is sent before the login check. When logged out, the model is saved
         * in selectedProduct and the login page opens with an empty callback. Resumption happens
         * later through restoreSelectedProduct, not through that callback.
         */
        private void handleLoanClick(final WLoanProductModel model) {
            sendPingback("loan_product", model.id, entryPoint);
            if (!UserInfoTools.getUserIsLogin()) {
                selectedProduct = model;
                PayFinanceInfoUtils.toLoginPage(activity, new PayCallback() {
                    @Override
                    public void onSuccess(Object result) {
                    }
                });
            } else {
                jumpToLoanProduct(model);
            }
        }

        /**
         * Finds the pending product in the current list by id, handles the first match and clears
         * the selection. If no id matches, the selection stays pending for later binds. Example:
         * with a pending id "a" and list [banner, prompt, card "a"], i reaches 2 and
         * handleProductItem(2) runs.
         */
        private void restoreSelectedProduct() {
            if (selectedProduct != null && UserInfoTools.getUserIsLogin()) {
                if (products != null && products.size() > 0) {
                    for (int i = 0; i < products.size(); i++) {
                        if (selectedProduct.id.equals(products.get(i).id)) {
                            handleProductItem(i);
                            selectedProduct = null;
                            break;
                        }
                    }
                }
            }
        }

        /**
         * 判断是否授权
         *
         * @param position
         */
        private void handleProductItem(final int position) {
            // Only status 1 proceeds. With a confirmed loan model it jumps straight to the
            // product, otherwise the authorization page opens. Any other status leaves the resumed
            // click without effect.
            if (loanModel != null && loanModel.confirmed) {//自动授权
                if (products.get(position).status == 1) {
                    jumpToLoanProduct(products.get(position));
                }
            } else {
                if (products.get(position).status == 1) {
                    showAuthorizedPage(entryPoint, products.get(position));
                }
            }
        }

        /**
         * Measured widths are zero until the row has been laid out, which is why the first bind
         * posts this call. The per-character width is the reference text view's width minus 12dp
         * of padding, halved. maxWidth is the inner width left after the top block and, if shown,
         * the superscript.
         */
        private void layoutSlogans(final WLoanProductModel model) {
            //计算单个字符长宽比
            float textWidth = (paddingSloganText.getMeasuredWidth() - BaseCoreUtil.dip2px(activity, 6) * 2) / 2.0f;
            int maxWidth = itemInnerLayout.getMeasuredWidth() - topInnerLayout.getMeasuredWidth() - (hasSuperscript(model) ? superscriptView.getMeasuredWidth() : 0);//除去右边top的宽度
            int sloganSize = model.slogans != null ? model.slogans.size() : 0;
            // Chips are laid out only for one to three slogans. None, or four or more, hides the
            // strip but keeps its space.
            boolean willLayoutSlogans = sloganSize > 0 && sloganSize < 4;
            if (willLayoutSlogans) {
                sloganLayout.setVisibility(View.VISIBLE);
                // Clears chips left from a reused holder before adding new ones.
                sloganLayout.removeAllViews();
                float avalibleWidth = 0;
                for (int i = 0; i < model.slogans.size(); i++) {
                    // Each chip costs its length times the character width plus 12dp of padding,
                    // and the loop stops before the first chip whose running total plus 20dp
                    // exceeds maxWidth. Example at 2px per dp, 10px per character and maxWidth
                    // 200: "abcd" gives 74 (114 ≤ 200, added); "efg" gives 138 (178, added);
                    // "hijkl" gives 222 (262 > 200, stop).
                    avalibleWidth += model.slogans.get(i).length() * textWidth + BaseCoreUtil.dip2px(activity, 6) * 2 + BaseCoreUtil.dip2px(activity, 5);//多一个5是因为需要一个5的边距
                    if (avalibleWidth + BaseCoreUtil.dip2px(activity, 20) > maxWidth) {
                        // The early return leaves the strip visible with the chips that already
                        // fit.
                        return;
                    }
                    TextView textView = new TextView(activity);
                    textView.setBackgroundResource(R.drawable.p_w_draw_2dp_dab176_stroke);
                    textView.setText(model.slogans.get(i));
                    textView.setTextSize(10);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setPadding(BaseCoreUtil.dip2px(activity, 6), 0, BaseCoreUtil.dip2px(activity, 6), 0);
                    textView.setTextColor(activity.getResources().getColor(R.color.p_color_bbbbbb));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.height = BaseCoreUtil.dip2px(activity, 17);//固定Slogan高度
                    params.setMargins(BaseCoreUtil.dip2px(activity, 5), 0, 0, 0);
                    sloganLayout.addView(textView, params);
                }
            } else {
                sloganLayout.setVisibility(View.INVISIBLE);
            }
        }

        private boolean hasSuperscript(WLoanProductModel model) {
            return !TextUtils.isEmpty(model.superscript);
        }

        /**
         * Rebuilds the description view on each offline bind. The simple break strategy is applied
         * only from API 23, where setBreakStrategy exists.
         */
        private void showOfflineDesc(WLoanProductModel model) {
            productDesLayout.removeAllViews();
            TextView textView = new TextView(activity);
            textView.setText(model.offlineDesc);
            textView.setTextSize(12);
            textView.setTextColor(activity.getResources().getColor(R.color.p_color_bbbbbb));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
            }
            productDesLayout.addView(textView);
            productDesLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Only the value 1 shows the advertising badge. Any other value hides it with INVISIBLE,
         * so its space is kept.
         */
        private void updateAdvertising(WLoanProductModel model) {
            // 显示广告
            if (model.advertisingSpace == 1) {
                advertisingView.setVisibility(View.VISIBLE);
            } else {
                advertisingView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * With a confirmed model, a product that needs a bound phone goes to phone binding.
         * Otherwise way picks web view (0), plugin (1) or the owner's callback (2), and other
         * values do nothing. Without confirmation, a product with a non-empty id opens the
         * authorization page and an empty id only shows a toast.
         */
        private void jumpToLoanProduct(WLoanProductModel model) {
            if (loanModel.confirmed) {// 已经授权过
                DbLog.d("WLoanProductDisplayAdapter", "wLoanModel.confirmed: " + loanModel.confirmed);
                if (model.needBindPhone) {
                    // Sets the request builder's shared static flag to 1 before the phone binding
                    // page opens.
                    WFinanceRequestBuilder.sIsLoanBindPhone = 1;
                    UserLoginTools.toBindPhone(activity);
                } else {
                    switch (model.way) {
                        case 0://webpage
                            DbLog.d("WLoanProductDisplayAdapter", "wtoLoanWebView");
                            WLoanJumpUtil.toLoanWebView(activity, model, entryPoint);
                            break;
                        case 1://plugin
                            DbLog.d("WLoanProductDisplayAdapter", " WLoanJumpUtil.toPlugin");
                            WLoanJumpUtil.toPlugin(activity, model, entryPoint);
                            break;
                        case 2://第三方
                            DbLog.d("WLoanProductDisplayAdapter", "onProxyWebview");
                            callback.onProxyWebview(entryPoint, model);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                if (!TextUtils.isEmpty(model.id)) {
                    // 未授权
                    DbLog.d("WLoanProductDisplayAdapter", "toAuthorizedPage" + loanModel.confirmed);
                    // Passes loanModel.entryPoint directly rather than the adapter's entryPoint
                    // field. The two differ only when setLoanModel got a model whose entryPoint
                    // was later changed.
                    showAuthorizedPage(loanModel.entryPoint, model);
                } else {
                    PayToast.showCustomToast(activity, "id can not be empty");
                }
            }
        }

        /**
         * The tag holds this call's URL String, and the response check compares by reference with
         * !=. A response is applied only while the tag still holds that same object. A later
         * loadLogo with another String, or setTag(null), makes the earlier response be ignored. A
         * failed load only logs and leaves the current background.
         */
        private void loadLogo(String url, final ImageView imageView) {
            final String requestUrl = url;
            imageView.setTag(requestUrl);
            FinanceImageLoader.loadImage(activity, url, new AbstractImageLoader.ImageListener() {
                @Override
                public void onSuccessResponse(Bitmap bitmap, String url) {
                    if (imageView.getTag() != requestUrl) {
                        return;
                    }
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    imageView.setBackgroundDrawable(drawable);
                }

                @Override
                public void onErrorResponse(int errorType) {
                    DbLog.i("WLoanProductDisplayAdapter", "get logo image failed");
                }
            });
        }

        /**
         * An empty value hides the whole parent column with INVISIBLE and leaves the view's old
         * text untouched.
         */
        private void bindCreditField(TextView view, String content, RelativeLayout parentLayout) {
            if (!TextUtils.isEmpty(content)) {
                parentLayout.setVisibility(View.VISIBLE);
                view.setText(content);
            } else {
                parentLayout.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * An empty text hides the view with INVISIBLE, so its space is kept, and its color is not
         * changed.
         */
        private void bindColoredText(TextView view, String text, int color) {
            if (!TextUtils.isEmpty(text)) {
                view.setVisibility(View.VISIBLE);
                view.setText(text);
                view.setTextColor(color);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Builds the authorization fragment with the entry point and the Serializable product in
         * its arguments. The presenter is constructed with the activity and that state and is not
         * kept here. The fragment then replaces the container of the hosting WFinanceActivity,
         * with the receiver that activity registers.
         */
        private void showAuthorizedPage(String entryPoint, WLoanProductModel product) {
            final WFloatAuthorizedState loanAuthorizedState = new WFloatAuthorizedState();
            Bundle bundle = new Bundle();
            bundle.putString("entryPoint", entryPoint);
            bundle.putSerializable("product", product);
            new WAuthorizedPresenter(activity, loanAuthorizedState);
            loanAuthorizedState.setArguments(bundle);
            WFinanceActivity receiverActivity = (WFinanceActivity) activity;
            receiverActivity.replaceContainerFragmemt(loanAuthorizedState, true, false, receiverActivity.registerFinishReceiver());
        }
    }

    /**
     * Shared by every product holder: set when a logged-out user clicks a product, cleared when
     * restoreSelectedProduct handles it or by clearSelectedProductModel.
     */
    private WLoanProductModel selectedProduct;

    /**
     * Lets the owner drop a pending selection, so no later bind resumes it.
     */
    public void clearSelectedProductModel() {
        selectedProduct = null;
    }

    /**
     * Besides productType 0 items, this holder also receives null items and items with an unknown
     * type, through the view type 0 fallback.
     */
    private class PromptViewHolder extends BaseViewHolder2 {

        private ImageView arrowImage;
        private TextView promptContentView;

        PromptViewHolder(ViewGroup parent) {
            super(inflater.inflate(R.layout.p_w_prompt_item_layout, parent, false));
            arrowImage = itemView.findViewById(R.id.p_w_arrow_img);
            promptContentView = itemView.findViewById(R.id.p_w_prompt_content);
        }

        @Override
        void bind(Context context, int position, final WLoanProductModel model) {
            super.bind(context, position, model);
            // A null model or empty content collapses the row to zero size instead of showing an
            // empty strip.
            if (model != null && !TextUtils.isEmpty(model.promptContent)) {
                setItemVisible(itemView, true);
                promptContentView.setText(model.promptContent);
                // The arrow only signals that a link exists. The click listener is set either way:
                // a click without a link still sends the pingback, and openWebPage then does
                // nothing.
                if (TextUtils.isEmpty(model.promptLink)) {
                    arrowImage.setVisibility(View.GONE);
                } else {
                    arrowImage.setVisibility(View.VISIBLE);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendPingback("reminder", "reminder", entryPoint);
                        openWebPage("", model.promptLink);
                    }
                });
            } else {
                setItemVisible(itemView, false);
            }
        }
    }

    /**
     * Adapter-level fields shared by banner holders and updateBannerDots. hasMultipleBanners
     * becomes true once any banner row has more than one banner, and nothing in this class sets it
     * back to false.
     */
    private ImageView[] bannerDots;
    private boolean hasMultipleBanners;
    /**
     * The carousel row for productType -1. Each banner image becomes one page of a ViewFlipper,
     * with a dot per banner in the indicator.
     */
    private class BannerViewHolder extends BaseViewHolder2 {

        private RelativeLayout bannerRoot;
        private ViewFlipper viewFlipper;
        private LinearLayout cycleIndicator;

        BannerViewHolder(ViewGroup parent) {
            super(inflater.inflate(R.layout.p_w_banner_item_layout, parent, false));
            this.bannerRoot = itemView.findViewById(R.id.p_w_banner_root);
            this.viewFlipper = itemView.findViewById(R.id.p_w_viewflipper);
            this.cycleIndicator = itemView.findViewById(R.id.p_w_cycle_indicator);
        }

        @Override
        void bind(Context context, int position, WLoanProductModel model) {
            super.bind(context, position, model);
            int size = model.banners == null ? 0 : model.banners.size();
            if (size > 1) {
                hasMultipleBanners = true;
            }
            // Dots are built only when hasMultipleBanners is set. Otherwise the indicator and
            // bannerDots are left as they were.
            createDots(cycleIndicator, size);

            if (model.banners != null && size > 0) {
                bannerRoot.setVisibility(View.VISIBLE);
                // Pages are added as each image load succeeds, so their order follows load
                // completion and need not match the list order. A failed load adds no page,
                // leaving fewer pages than dots.
                viewFlipper.removeAllViews();
                for (int i = 0; i < size; i++) {
                    final String bannerUrl = model.banners.get(i).imageLink;
                    final WLoanBannerModel banner = model.banners.get(i);
                    // The full banner count, not the number of pages loaded, decides in
                    // createBannerView whether a page gets a click listener or swipe handling.
                    final int count = size;
                    FinanceImageLoader.loadImage(activity, bannerUrl, new AbstractImageLoader.ImageListener() {
                        @Override
                        public void onSuccessResponse(Bitmap bitmap, String url) {
                            BitmapDrawable d = new BitmapDrawable(bitmap);
                            viewFlipper.addView(createBannerView(viewFlipper, d, banner, count));
                        }

                        @Override
                        public void onErrorResponse(int errorType) {
                            DbLog.i("WLoanProductDisplayAdapter", "get image failed");
                        }
                    });
                }
                // Right-to-left slides are the default. A rightward swipe switches to the reverse
                // pair only for that flip.
                viewFlipper.setInAnimation(activity, R.anim.fragment_slide_enter_right_in);
                viewFlipper.setOutAnimation(activity, R.anim.fragment_slide_exit_left_out);
                // Auto-flips every 5000 ms, started only when the shared multiple-banner flag is
                // set.
                viewFlipper.setFlipInterval(5000);
                if (hasMultipleBanners) {
                    viewFlipper.startFlipping();
                }
                // The listener is attached to the current in-animation object. setInAnimation
                // loads a new object each time, so the touch handler reattaches it after every
                // change.
                setFlipListener(viewFlipper);
            } else {
                bannerRoot.setVisibility(View.GONE);
            }
        }

        /**
         * Builds one selector-backed dot per banner with 3px side margins, given as raw pixels,
         * and selects the first dot.
         */
        private void createDots(LinearLayout cycleIndicator, int size) {
            if (hasMultipleBanners) {
                bannerDots = new ImageView[size];
                cycleIndicator.removeAllViews();
                for (int i = 0; i < size; i++) {
                    ImageView imageView = new ImageView(activity);
                    imageView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.p_w_selector_banner_white_dot));
                    bannerDots[i] = imageView;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(3, 0 ,3, 0);
                    bannerDots[i].setLayoutParams(layoutParams);
                    cycleIndicator.addView(bannerDots[i]);
                }
                if (size > 0) {
                    bannerDots[0].setSelected(true);
                }
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        private ImageView createBannerView(final ViewFlipper flipper, Drawable bitmapDrawable, final WLoanBannerModel banner, final int size) {
            ImageView imageView = new ImageView(activity);
            imageView.setBackgroundDrawable(bitmapDrawable);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            if (size <= 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendPingback("loan_banner", banner.id, entryPoint);
                        onBannerClick(activity, banner);
                    }
                });
            } else {
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    // Touch state is kept per page view and carries from DOWN to UP of one
                    // gesture.
                    float downX = 0;
                    float upX = 0;
                    float downY = 0;
                    float upY = 0;
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // Auto flipping pauses while the finger is down and resumes on
                            // release or cancel.
                            flipper.stopFlipping();
                            downX = event.getX();
                            downY = event.getY();
                        }

                        // A cancelled gesture resumes auto flipping, because no UP will arrive to
                        // do it.
                        if (event.getAction() == MotionEvent.ACTION_CANCEL && hasMultipleBanners) {
                            flipper.startFlipping();
                        }

                        // When the horizontal movement is larger than the vertical, the flipper
                        // and its ancestors are asked not to intercept, so the list does not take
                        // over the swipe.
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            float moveX = event.getX() - downX;
                            float moveY = event.getY() - downY;
                            if (Math.abs(moveX) > Math.abs(moveY)) {
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }

                        // The sign of downX minus upX picks the direction. For example, down 300
                        // and up 380 gives -80, so it shows the previous page; down 300 and up 200
                        // gives 100, so it shows the next page. A difference within ±50 counts as
                        // a tap: the banner opens and auto flipping resumes after 2000 ms.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            upX = event.getX();
                            if (downX - upX < -50) {
                                if (hasMultipleBanners) {
                                    flipper.startFlipping();
                                }
                                downX = 0;
                                upX = 0;
                                flipper.setInAnimation(activity, R.anim.fragment_slide_enter_left_in);
                                flipper.setOutAnimation(activity, R.anim.fragment_slide_exit_right_out);
                                flipper.showPrevious();
                                updateBannerDots(viewFlipper.getDisplayedChild());
                            } else if (downX - upX > 50) {
                                if (hasMultipleBanners) {
                                    flipper.startFlipping();
                                }
                                downX = 0;
                                upX = 0;
                                flipper.showNext();
                                updateBannerDots(viewFlipper.getDisplayedChild());
                            } else {
                                if (hasMultipleBanners) {
                                    flipper.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            flipper.startFlipping();
                                        }
                                    }, 2000);
                                }

                                sendPingback("loan_banner", banner.id, entryPoint);
                                onBannerClick(activity, banner);
                            }
                            // Restores the default animations after every UP and reattaches the
                            // dot listener, because the new animation objects carry no listener.
                            flipper.setInAnimation(activity, R.anim.fragment_slide_enter_right_in);
                            flipper.setOutAnimation(activity, R.anim.fragment_slide_exit_left_out);
                            setFlipListener(flipper);
                        }
                        return true;
                    }
                });
            }
            return imageView;
        }

        /**
         * The "h5" type opens the banner link titled with its name, and "biz" passes bizData to
         * the register page. Any other type, or a null banner, does nothing.
         */
        private void onBannerClick(Context context, WLoanBannerModel banner) {
            if (banner != null) {
                if ("h5".equals(banner.type)) {
                    openWebPage(banner.name, banner.link);
                } else if ("biz".equals(banner.type)) {
                    PayFinanceInfoUtils.toPayRegister(context, banner.bizData);
                }
            }
        }

        /**
         * Syncs the dots when each incoming slide ends. It needs an in-animation already set and
         * bannerDots already built.
         */
        private void setFlipListener(final ViewFlipper flipper) {
            flipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    DbLog.i("WLoanProductDisplayAdapter", "onAnimationStart");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    updateBannerDots(flipper.getDisplayedChild());
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    DbLog.i("WLoanProductDisplayAdapter", "onAnimationRepeat");
                }
            });
        }
    }

    /**
     * Changes the existing LayoutParams object in place, which must be RecyclerView.LayoutParams.
     * Hidden rows become GONE with 0x0 size so they take no room; visible rows get a 36dp height
     * and the full width.
     */
    private void setItemVisible(View itemView, boolean visible) {
        ViewGroup.LayoutParams p = itemView.getLayoutParams();
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)p;
        if (visible) {
            lp.height = BaseCoreUtil.dip2px(activity, 36);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            lp.height = 0;
            lp.width = 0;
        }
    }

    /**
     * Click pingback for the product list page; callers pass the block name, the seat (usually an
     * item id) and the entry point as mcnt.
     */
    private void sendPingback(String block, String rseat, String mcnt) {
        PayPingbackHelper.add("t", "20").add("rpage", "loan_product_list").add("block", block).add("rseat", rseat).add("mcnt", mcnt).send();
    }

    /**
     * Selects only the dot whose index matches the displayed page. An index at or past the dot
     * count selects none.
     */
    private void updateBannerDots(int index) {
        for (int i = 0; i < bannerDots.length; i++) {
            if (i == index) {
                bannerDots[i].setSelected(true);
            } else {
                bannerDots[i].setSelected(false);
            }
        }
    }

    /**
     * An empty link does nothing. An empty title falls back to the loan string.
     */
    private void openWebPage(String title, String link) {
        if (!TextUtils.isEmpty(link)) {
            String webviewTitle = BaseCoreUtil.isEmpty(title) ? activity.getResources().getString(R.string.p_w_loan_money) : title;
            PayWebConfiguration configuration = new PayWebConfiguration.Builder().setTitle(webviewTitle)
                    .setUrl(link).build();
            PayWebLauncher.startWebViewByComponent(activity, configuration);
        }
    }

    /**
     * Sent on every bind of an offline card, with no seat. The seat variant below is sent only
     * when such a card is clicked, carrying the product id.
     */
    private void sendProductDisablePingback() {
        PayPingbackHelper.add("t", "21").add("rpage", "loan_product_list").add("block", "loan_product_disable").add("mcnt", entryPoint).send();
    }

    private void sendProductDisableSeatPingback(String productId) {
        PayPingbackHelper.add("t", "20").add("rpage", "loan_product_list").add("block", "loan_product_disable").add("rseat", productId).add("mcnt", entryPoint).send();
    }

    /**
     * The base bind only logs. Each subclass calls it first, then binds its own views.
     */
    static class BaseViewHolder2 extends RecyclerView.ViewHolder {

        BaseViewHolder2(View itemView) {
            super(itemView);
        }

        void bind(Context context, int position, WLoanProductModel model) {
            DbLog.i("WLoanProductDisplayAdapter", "baseViewHolder bind");
        }
    }

    /**
     * Implemented by the owner to open products whose way is 2, given the entry point and the
     * product.
     */
    public interface ILoanProductDisplayCallback {
        void onProxyWebview(String entryPoint, WLoanProductModel wLoanProductModel);
    }
}
