/*
 * Click handler for the balance page's record button. When the page holds a loaded balance model
 * with a non-empty detail URL, it opens that URL through the launcher with the balance-record
 * title; otherwise the click does nothing.
 */
package app.balance.ui;

import android.view.View;

import app.sdk.launch.LaunchOptions;
import app.payinfo.PayBaseInfoUtils;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.resource.ids.StringIds;

class BalanceDetailClickListener implements View.OnClickListener {
    final MyBalanceFragment page;

    BalanceDetailClickListener(MyBalanceFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        // balanceModel stays null until showBalance runs, so clicks before the data loads fall
        // through.
        if (this.page.balanceModel != null && !BaseCoreUtil.isEmpty(this.page.balanceModel.balanceDetailUrl)) {
            LaunchOptions.Builder builder = new LaunchOptions.Builder();
            builder.setUri(this.page.balanceModel.balanceDetailUrl);
            builder.setLabel(this.page.getString(StringIds.p_w_balance_record));
            LaunchOptions options = builder.build();
            PayBaseInfoUtils.openPage(this.page.hostActivity, options);
        }
    }
}
