/*
 * Reads a JSON string extra named "productData" when the activity is created and again on each new
 * intent. It parses that extra with Gson into a loan model and shows a single-product or
 * multi-product fragment based on the model's productSize, with each fragment wired to its own
 * presenter. An empty extra or a parse failure shows an error toast and finishes the activity.
 * registerFinishReceiver makes the sub-container visible and returns its id. A back press
 * schedules ContainerClearTask to empty and hide that container.
 */
package com.iqiyi.pay.finance.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iqiyi.finance.wrapper.ui.finish.FinishReceiverActivity;
import com.iqiyi.pay.finance.models.WLoanModel;

import app.toast.ToastUtils2;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.loan.ui.LoanProductFragment;
import app.loan.ui.LoanProductFragment2;
import finance.loan.presenter.ConfirmPresenter;
import finance.loan.presenter.LoanPagePresenter;

/**
 * 中间态页面
 */
public class WFinanceActivity extends FinishReceiverActivity {
    /**
     * The raw JSON is kept after parsing because the multi-product fragment receives it unparsed.
     */
    String productData;
    /**
     * Assigned only in registerFinishReceiver and null until then, hence the null check in
     * onBackPressed.
     */
    LinearLayout container;
    WLoanModel loanModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productData = getIntent().getStringExtra("productData");
        if (TextUtils.isEmpty(productData)){
            showErrorAndExit(getString(StringIds.p_getdata_error));
            return;
        }
        parseAndShow();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the earlier data, so an intent delivered to this existing instance re-parses it
        // and shows fragments for the new products.
        productData = intent.getStringExtra("productData");
        if (TextUtils.isEmpty(productData)){
            showErrorAndExit(getString(StringIds.p_getdata_error));
            return;
        }
        parseAndShow();
    }

    private void showErrorAndExit(String errorMsg) {
        ToastUtils2.showToast(this, errorMsg);
        finish();
    }

    private void parseAndShow() {
        try {
            // Malformed JSON throws JsonSyntaxException, which is caught here and sent to the same
            // error path as a null model.
            loanModel = new Gson().fromJson(productData, WLoanModel.class);
        } catch (JsonSyntaxException e) {
            loanModel = null;
        }
        if (loanModel != null) {
            // Only a productSize of exactly 1 picks the single-product page; any other value,
            // including 0 when the field is absent, goes to the multi-product page.
            if (loanModel.productSize == 1) {//如果只有1个产品，则展示单产品版本的
                showSingleProductFragment();
            } else {//多产品
                showMultiProductFragment();
            }
        } else {
            showErrorAndExit(getString(StringIds.p_getdata_error));
        }
    }

    private void showSingleProductFragment() {
        LoanProductFragment fragment = new LoanProductFragment();
        Bundle bundle = new Bundle();
        bundle.putString("entryPoint", loanModel.entryPoint);
        // Expects products to hold at least one entry whenever productSize is 1; the first product
        // travels in the Bundle as a Serializable.
        bundle.putSerializable("product", loanModel.products.get(0));
        new ConfirmPresenter(this, fragment);
        fragment.setArguments(bundle);
        showFragment(fragment, true, false);
    }

    private void showMultiProductFragment() {
        LoanProductFragment2 fragment = new LoanProductFragment2();
        Bundle bundle = new Bundle();
        // The multi-product fragment gets the whole raw JSON rather than the parsed product list.
        bundle.putString("productData", productData);
        bundle.putString("entryPoint", loanModel.entryPoint);
        fragment.setArguments(bundle);
        new LoanPagePresenter(this, fragment);
        showFragment(fragment, true, false);
    }


    public int registerFinishReceiver() {
        container = findViewById(ViewIds.mainContainerSub);
        container.setVisibility(View.VISIBLE);
        // Returns the id of the same container it has just made visible.
        return ViewIds.mainContainerSub;//返回mainContainerSub的id
    }

    public void hideContainer() {
        container.setVisibility(View.GONE);
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onBackPressed() {
        // Clearing is posted to the container's queue to run 500 ms later rather than at once, and
        // it is skipped when registerFinishReceiver has not yet assigned the container.
        super.onBackPressed();
        if (container != null)
            container.postDelayed(new ContainerClearTask(this), 500);
    }
}
