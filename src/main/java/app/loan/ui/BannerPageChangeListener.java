/*
 * Keeps LoanDialogFragment in step with the banner: each page selection stores the index, relabels
 * the fragment's button with that product's button text and reports the product through
 * onProductChanged, while scroll callbacks do nothing.
 */
package app.loan.ui;

import android.support.v4.view.ViewPager;

import com.iqiyi.pay.finance.models.LoanDialogModel;

import java.util.List;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final LoanDialogFragment fragment;
    final List products;

    BannerPageChangeListener(LoanDialogFragment fragment, List products) {
        this.fragment = fragment;
        this.products = products;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        // currentIndex is stored before the range check, so the fragment's button click must still
        // validate it.
        fragment.currentIndex = index;
        // With three products, index 2 passes (2 >= 2) and index 3 is skipped.
        if (fragment.button != null && products.size() - 1 >= fragment.currentIndex) {
            LoanDialogModel product = (LoanDialogModel) products.get(index);
            if (product != null) {
                fragment.button.setText(product.getButtonDesc());
                fragment.onProductChanged(product);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
