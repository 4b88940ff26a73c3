/*
 * Shows the list of loan products, together with a help icon and the popups for the entry point.
 * On view creation the presenter loads page data and answers with showLoanInfo, which builds the
 * list rows and hands them to a RecyclerView adapter. Each onResume asks the presenter for popups,
 * and showPopups places them in a LoanProductDialogFragment. When a product needs location,
 * LocationPermissionListener stores the entry and product in pendingEntry and pendingProduct and
 * requests permission. onRequestPermissionsResult then opens the proxy web view with those stored
 * values.
 */
package app.loan.ui;

import app.pingback.PingbackSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iqiyi.finance.wrapper.ui.fragment.SaveStateFragment;
import com.iqiyi.pay.finance.activities.WFinanceActivity;
import com.iqiyi.pay.finance.models.LoanDialogModel;
import com.iqiyi.pay.finance.models.WLoanModel;
import com.iqiyi.pay.finance.models.WLoanProductModel;

import ui.base.BaseFragment;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import app.pingback.BasePingback;
import app.input.ActivityUtils;
import app.loan.R;
import finance.loan.adapter.LoanProductDisplayAdapter;
import finance.loan.view.LoanPageView;
import finance.loan.view.LoanPopupView;
import com.iqiyi.pay.finance.utils.WLoanJumpUtil;
import finance.loan.presenter.LoanPagePresenter;

import java.util.ArrayList;
import java.util.List;

public class LoanProductFragment2 extends SaveStateFragment
        implements LoanPopupView, View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    private RecyclerView recyclerView;
    private LoanProductDisplayAdapter adapter;
    private LoanPageView presenter;
    private String entryPoint;
    /**
     * Package-private so HelpClickListener can read helpLink from it.
     */
    WLoanModel loanModel;
    private ImageView helpImage;
    /**
     * One list is reused for every bind: it is cleared and refilled, then handed to the adapter
     * again.
     */
    private List<WLoanProductModel> products = new ArrayList<>();
    private LoanProductDialogFragment productListFragment;
    /**
     * Set by LocationPermissionListener just before it requests permission, and read back once the
     * permission result arrives.
     */
    String pendingEntry;
    WLoanProductModel pendingProduct;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_loan_product_display, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must already be set through setPresenter, because this calls it straight
        // away.
        requestLoanInfo();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findView(R.id.p_w_recyclerview);
    }

    private void requestLoanInfo() {
        entryPoint = getArguments().getString("entryPoint");
        presenter.loadPageData(entryPoint);
    }

    private void showHelpEntry() {
        // The icon is shown only when the model has both an image and a link; if either is empty,
        // no icon and no pingback.
        boolean shouldDisPlayHelpEntry = loanModel != null
                && (!TextUtils.isEmpty(loanModel.helpImage))
                && (!TextUtils.isEmpty(loanModel.helpLink));
        if (shouldDisPlayHelpEntry) {
            trackHelpShow();
            helpImage = getRightImage();
            helpImage.setVisibility(View.VISIBLE);
            // The image URL is put into the view's tag, and loadImage is then passed only the
            // view.
            helpImage.setTag(loanModel.helpImage);
            FinanceImageLoader.loadImage(helpImage);
            helpImage.setOnClickListener(new HelpClickListener(this));
        }

    }

    private void trackPageShow() {
        // Stays "0" only when the model's entry point is empty. No pingback is posted when
        // loanModel is null.
        String pageEntryPoint = "0";
        if (loanModel != null) {
            pageEntryPoint = !TextUtils.isEmpty(loanModel.entryPoint) ? loanModel.entryPoint : pageEntryPoint;
            PingbackSender.withParam("t", "22").addParam("rpage", "loan_product_list")
                    .addParam("mcnt", pageEntryPoint).post();
        }
    }

    private void trackHelpShow() {
        PingbackSender.withParam("t", "21")
                .addParam("rpage", "loan_product_list")
                .addParam("block", "help")
                .addParam("mcnt", entryPoint).post();

    }

    final void trackHelpClick() {
        PingbackSender.withParam("t", "20")
                .addParam("rpage", "loan_product_list")
                .addParam("block", "help")
                .addParam("rseat", "help")
                .addParam("mcnt", entryPoint).post();
    }

    private void setupList() {
        trackPageShow();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter is created once and then reused, so a later bind just swaps in the new model
        // and rows.
        if (adapter == null) {
            adapter = new LoanProductDisplayAdapter(getActivity());
        }
        adapter.setLoanModel(loanModel);
        adapter.setProducts(products);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // Product taps that open a proxy web view go through this listener, which can ask for
        // location permission first.
        adapter.setProxyListener(new LocationPermissionListener(this));
    }

    private void bindLoanData() {
        if (loanModel != null) {
            showHelpEntry();
            products.clear();
            // The prompt and banner rows come before the products
            WLoanProductModel promptModel = new WLoanProductModel();
            promptModel.promptContent = loanModel.promptContent;
            promptModel.promptLink = loanModel.promptLink;
            promptModel.productType = 0;
            products.add(promptModel);

            WLoanProductModel bannerModel = new WLoanProductModel();
            bannerModel.banners = loanModel.banners;
            bannerModel.productType = -1;
            products.add(bannerModel);

            // loanModel.products must be non-null, because addAll throws on a null collection.
            products.addAll(loanModel.products);
            setupList();
        } else {
            // A null model shows an error with an empty message and finishes the activity.
            showErrorMessage("");
            ActivityUtils.finishActivity(getActivity());
        }

    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void showError(String message) {
        showErrorMessage(message);
    }


    @Override
    public void showLoanInfo(WLoanModel loanModel) {
        dismissLoading();
        this.loanModel = loanModel;
        if (this.loanModel != null) {
            // The model carries this page's entry point, which trackPageShow then reads back.
            this.loanModel.entryPoint = entryPoint;
        }
        bindLoanData();
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        setTopTitle(getString(R.string.p_w_loan_money));
        // Binds recyclerView here so it exists before setupList sets its layout manager and
        // adapter.
        initRecyclerView();
    }

    public void restoreSavedState() {
        entryPoint = getArguments().getString("entryPoint");
        // Runs on every resume, so the popups are requested again each time the fragment comes
        // back to the front.
        presenter.loadDialogs(entryPoint);
    }

    @Override
    public void onResume() {
        super.onResume();
        restoreSavedState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The page opens whether or not location was granted
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 4567:
                    WLoanJumpUtil.toProxyWebView(getActivity(), pendingEntry, pendingProduct);
                    break;
            }

        } else {
            WLoanJumpUtil.toProxyWebView(getActivity(), pendingEntry, pendingProduct);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.phoneTopBack) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Lets the adapter drop any pending product when the fragment goes away.
            adapter.clearPendingProduct();
        }
    }

    @Override
    public void setPresenter(LoanPageView presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new LoanPagePresenter(getActivity(), this);
        }
    }

    @Override
    public void showPopups(List<LoanDialogModel> dialogs) {
        // If the fragment is no longer active, the popups are not shown.
        if (!isActive()) {
            return;
        }
        productListFragment = new LoanProductDialogFragment();
        Bundle bundle = new Bundle();
        // The dialog reads the entry point under "entry_point_id", a different key from this
        // fragment's "entryPoint".
        bundle.putString("entry_point_id", entryPoint);
        productListFragment.setArguments(bundle);
        productListFragment.setProducts(dialogs);
        showFragment(productListFragment);
    }

    private void showFragment(BaseFragment fragment) {
        if (getActivity() instanceof WFinanceActivity) {
            WFinanceActivity activity = (WFinanceActivity) getActivity();
            // The popup is shown only inside a WFinanceActivity; under any other host nothing
            // appears.
            activity.showFragmentInto(fragment, true, false, activity.registerFinishReceiver());
        }
    }


}
