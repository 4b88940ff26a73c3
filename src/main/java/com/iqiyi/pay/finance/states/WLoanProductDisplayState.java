/*
 * Loan product list screen. On view creation it asks the presenter for startup popups, and on
 * every resume it asks for page data again. updateView rebuilds the list as a prompt row, a banner
 * row and the server's products, and binds them to a reused adapter. Product taps that lead to a
 * proxy web page check the fine location permission first, parking the URL and product while
 * Android asks the user. A help icon in the title bar appears only when the model carries both a
 * help image and a help link.
 */
package com.iqiyi.pay.finance.states;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iqiyi.basefinance.api.bean.QYPayWebviewBean;
import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.base.PayBaseFragment;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.finance.wrapper.ui.fragment.WalletBaseFragment;
import com.iqiyi.finance.wrapper.utils.WUtitls;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.finance.activities.WFinanceActivity;
import com.iqiyi.pay.finance.adapter.WLoanProductDisplayAdapter;
import com.iqiyi.pay.finance.contracts.ILoanProductDisplayContracts;
import com.iqiyi.pay.finance.models.WLoanDialogModel;
import com.iqiyi.pay.finance.models.WLoanModel;
import com.iqiyi.pay.finance.models.WLoanProductModel;
import com.iqiyi.pay.finance.presenters.WLoanProductDisplayPresenter;
import com.iqiyi.pay.finance.utils.WLoanJumpUtil;

import java.util.ArrayList;
import java.util.List;

public class WLoanProductDisplayState extends WalletBaseFragment implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, ILoanProductDisplayContracts.IView {

    private ILoanProductDisplayContracts.IPresenter presenter;

    private WLoanModel loanModel;

    private ImageView helpImage;

    private String entryPoint;

    private RecyclerView recyclerView;

    private WLoanProductDisplayAdapter adapter;

    private List<WLoanProductModel> products = new ArrayList<>();

    /**
     * pendingUrl and pendingProduct hold the target of a proxy web jump while the location
     * permission request is pending; onRequestPermissionsResult reads them back.
     */
    private String pendingUrl;

    private WLoanProductModel pendingProduct ;

    private WLoanDialogFragment dialogFragment;

    @Override
    public void showDataError(String error) {
        showErrorMsg(error);
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    /**
     * A null presenter falls back to a WLoanProductDisplayPresenter bound to the activity and this
     * view.
     */
    @Override
    public void setPresenter(ILoanProductDisplayContracts.IPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new WLoanProductDisplayPresenter(getActivity(), this);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_loan_product_display, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Popups are requested only here, once per view creation, while page data is reloaded from
        // onResume.
        hideSoftInput();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so coming back to this screen refreshes the list.
        // restoreViewState clears products first so rows do not pile up.
        getPageData();
    }

    private void hideSoftInput() {
        Bundle bundle = getArguments();
        entryPoint = bundle.getString("entryPoint");
        // getArguments() must be non-null. The entry point read here is also handed to the popup
        // as its entry_point_id.
        presenter.getLoanDialog(entryPoint);
    }

    public void getPageData() {
        Bundle bundle = getArguments();
        entryPoint = bundle.getString("entryPoint");

        presenter.getPageData(entryPoint);
    }

    @Override
    protected void initView() {
        super.initView();
        setTopTitle(getString(R.string.p_w_loan_money));
        buildViewState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(adapter != null){
            adapter.clearSelectedProductModel();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.phoneTopBack) {
            getActivity().finish();
        }
    }

    private void buildViewState() {


        recyclerView = (RecyclerView) findViewById(R.id.p_w_recyclerview);

    }

    @Override
    public void updateView(WLoanModel loanModel) {
        dismissLoading();

        this.loanModel = loanModel;
        // Copies the argument entry point into the model; sendListShowPingback later reads it back
        // with a "0" fallback.
        this.loanModel.entryPoint = entryPoint;
        restoreViewState();
    }

    @Override
    public void showLoanDialog(List<WLoanDialogModel> wLoanDialogModels) {
        if (isUISafe()) {
            // A new popup fragment is built on each call, and update() hands it the list before it
            // is shown. Nothing is shown when isUISafe() is false.
            dialogFragment = new WLoanDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("entry_point_id", entryPoint);
            dialogFragment.setArguments(bundle);
            dialogFragment.update(wLoanDialogModels);

            showFragment(dialogFragment);
        }
    }

    private void showFragment(PayBaseFragment fragment) {
        Activity activity = getActivity();
        // Outside a WFinanceActivity, the fragment is not shown.
        if (activity instanceof WFinanceActivity) {
            WFinanceActivity wfinanceActivity = (WFinanceActivity) activity;
            wfinanceActivity.replaceContainerFragmemt(fragment, true, false, wfinanceActivity.registerFinishReceiver());
        }
    }

    private void restoreViewState() {

        if (loanModel != null) {

            applyRestoredState();

            // Clearing first keeps repeated updateView calls from duplicating rows. Row order is
            // fixed: index 0 is the prompt row (productType 0), index 1 is the banner row
            // (productType -1), then come the server products, so three products give five rows.
            products.clear();

            WLoanProductModel helpModel = new WLoanProductModel();

            helpModel.promptContent = loanModel.promptContent;

            helpModel.promptLink = loanModel.promptLink;

            helpModel.productType = 0;   //给promptContent使用

            products.add(helpModel);

            WLoanProductModel bannerProduct = new WLoanProductModel();

            bannerProduct.banners = loanModel.banners;

            bannerProduct.productType = -1;   //给banner使用

            products.add(bannerProduct);

            // loanModel.products must be non-null, because addAll throws NullPointerException on a
            // null collection.
            products.addAll(loanModel.products);

            setupAdapter();

        } else {
            // A null model shows an empty error message and closes the whole activity.
            showErrorMsg("");
            WUtitls.closeActivity(getActivity());
        }
    }

    private void applyRestoredState() {
        // Both helpImage and helpLink must be non-empty; otherwise the title icon is left
        // untouched.
        boolean showHelpImage = loanModel != null && !TextUtils.isEmpty(loanModel.helpImage) && !TextUtils.isEmpty(loanModel.helpLink);

        if (showHelpImage) {
            sendHelpShowPingback();

            helpImage = getTitleRightImg();

            helpImage.setVisibility(View.VISIBLE);

            // The image URL reaches the loader only as the view's tag, since loadImage receives
            // just the view.
            helpImage.setTag(loanModel.helpImage);

            FinanceImageLoader.loadImage(helpImage);

            helpImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    sendHelpClickPingback();

                    String title = getActivity().getString(R.string.p_w_loan_money);

                    QYPayWebviewBean qyPayWebviewBean = new QYPayWebviewBean.Builder()
                            .setUrl(loanModel.helpLink)
                            .setTitle(title)
                            .build();

                    PayBaseInfoUtils.toWebview(getActivity(), qyPayWebviewBean);
                }
            });

        }
    }

    private void setupAdapter() {

        sendListShowPingback();


        // A new vertical layout manager is set on every call. The adapter is created once and
        // reused, receiving the fresh model and rows each time.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);

        if (adapter == null) {
            adapter = new WLoanProductDisplayAdapter(getActivity());
        }

        adapter.setLoanModel(loanModel);

        adapter.setProducts(products);

        adapter.setWLoanProductDisplayState(this);

        recyclerView.setAdapter(adapter);

        adapter.setOnProductCallback(new WLoanProductDisplayAdapter.ILoanProductDisplayCallback() {
            @Override
            public void onProxyWebview(String stepUrl, WLoanProductModel product) {

                // need_location is compared to "true" ignoring case, so "TRUE" also triggers the
                // permission check; a null value would throw.
                if (product.need_location.equalsIgnoreCase("true")) {
                    //是否有定位权限
                    boolean hasPermission = (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED);

                    if (!hasPermission) {


                        // Runtime permission requests exist only from API 23 (M). Below that there
                        // is no request to make, so the jump proceeds without one.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            pendingUrl = stepUrl;

                            pendingProduct = product;

                            // 4567 is the request code matched in onRequestPermissionsResult, and
                            // the jump waits for that callback.
                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 4567);
                        } else {
                            WLoanJumpUtil.toProxyWebView(getActivity(), stepUrl, product);
                        }

                    } else {
                        WLoanJumpUtil.toProxyWebView(getActivity(), stepUrl, product);
                    }

                } else {
                    WLoanJumpUtil.toProxyWebView(getActivity(), stepUrl, product);
                }

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The jump goes ahead whether or not location is granted. A grant with code 4567 and any
        // denial or empty result both open pendingUrl, while a grant under any other request code
        // does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            switch (requestCode) {
                case 4567:

                    WLoanJumpUtil.toProxyWebView(getActivity(), pendingUrl, pendingProduct);

                    break;

                default:
                    break;
            }
        } else {
            WLoanJumpUtil.toProxyWebView(getActivity(), pendingUrl, pendingProduct);
        }
    }

    private void sendListShowPingback() {

        if (loanModel != null) {

            // An empty entry point is reported as "0".
            String entryPointId = !TextUtils.isEmpty(loanModel.entryPoint) ? loanModel.entryPoint : "0";

            PayPingbackHelper.add("t", "22")
                    .add("rpage", "loan_product_list")
                    .add("mcnt", entryPointId)
                    .send();
        }

    }

    private void sendHelpShowPingback() {

        // Both help pingbacks use block help. The display sends t=21, and the tap sends t=20 with
        // rseat help.
        PayPingbackHelper.add("t", "21")
                .add("rpage", "loan_product_list")
                .add("block", "help")
                .add("mcnt", entryPoint)
                .send();
    }

    private void sendHelpClickPingback() {

        PayPingbackHelper.add("t", "20")
                .add("rpage", "loan_product_list")
                .add("block", "help")
                .add("rseat", "help")
                .add("mcnt", entryPoint)
                .send();
    }

}
