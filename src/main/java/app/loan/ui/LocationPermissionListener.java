/*
 * Decides whether location permission must be requested before a product's proxy web view is
 * opened. The request happens only when need_location is "true" in any letter case, the permission
 * is not held and the device runs Android M or later. It then stores entry and product on the
 * fragment and requests permission with code 4567. Every other path opens the page at once.
 */
package app.loan.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.iqiyi.pay.finance.models.WLoanProductModel;

import finance.loan.adapter.LoanProductDisplayAdapter;
import com.iqiyi.pay.finance.utils.WLoanJumpUtil;

class LocationPermissionListener implements LoanProductDisplayAdapter.ProxyWebListener {
    final LoanProductFragment2 fragment;

    LocationPermissionListener(LoanProductFragment2 loanProductFragment2) {
        fragment = loanProductFragment2;
    }

    @Override
    public void onProxyWebview(String entryPoint, WLoanProductModel product) {
        // need_location must be non-null, because equalsIgnoreCase is called on it directly.
        if (product.need_location.equalsIgnoreCase("true")) {
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Remembered until the permission result arrives
                    fragment.pendingEntry = entryPoint;
                    fragment.pendingProduct = product;
                    fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 4567);
                } else {
                    WLoanJumpUtil.toProxyWebView(fragment.getActivity(), entryPoint, product);
                }
            } else {
                WLoanJumpUtil.toProxyWebView(fragment.getActivity(), entryPoint, product);
            }
        } else {
            WLoanJumpUtil.toProxyWebView(fragment.getActivity(), entryPoint, product);
        }
    }
}
