/*
 * Routes a returned bundle by its "route_to_page" string. "route_to_bank_card_list" shows the
 * activity's bank card list page with the whole bundle. "jump_to_id_card_page" opens the ID card
 * upload page through the navigator. Any other value, including a missing key, does nothing.
 */
package com.iqiyi.finance.smallchange.plus.activity;

import app.callback.BundleListener;
import app.plus.detail.motion.PlusNavigator;

class PlusAuthenticateRouteCallback implements BundleListener {
    
    final com.iqiyi.finance.smallchange.plus.activity.PlusAuthenticateActivity activity;
    
    PlusAuthenticateRouteCallback (com.iqiyi.finance.smallchange.plus.activity.PlusAuthenticateActivity activity) {
        super();
        this.activity = activity;
        return;
    }
    
    @Override
    public void onBundleReceived(android.os.Bundle bundle) {
        if (!"route_to_bank_card_list".equals(bundle.getString("route_to_page"))) {
            if ("jump_to_id_card_page".equals(bundle.getString("route_to_page"))) {
                String fc = bundle.getString("v_fc");
                com.iqiyi.finance.smallchange.plus.model.OpenAccountInfoModel accountInfo = ((com.iqiyi.finance.smallchange.plus.model.OpenAccountInfoModel) bundle.getSerializable("upload_id_model"));
                // Without the serialized "upload_id_model" there are no OCR texts or protocol to
                // pass, so no page is opened.
                if (accountInfo != null) {
                    PlusNavigator.openUploadIdCard(this.activity, fc, "1", accountInfo.ocrDesc, accountInfo.ocrProtocol, accountInfo.protocolDesc);
                }
            }
        } else {
            this.activity.showBankCardListPage(bundle);
        }
        return;
    }
}
