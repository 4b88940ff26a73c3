/*
 * Returns the tapped region to the activity's caller: the region goes under the "region" extra of
 * the activity's own intent, which is set as the result with code -1 before the activity finishes.
 */
package app.account.region;

import android.content.Intent;
import android.view.View;

import com.iqiyi.passportsdk.bean.Region;

class RegionItemClickListener implements View.OnClickListener {

    final Region region;
    final RegionAdapter adapter;

    RegionItemClickListener(RegionAdapter adapter, Region region) {
        this.adapter = adapter;
        this.region = region;
    }

    @Override
    public void onClick(View v) {
        Intent intent = adapter.activity.getIntent();
        intent.putExtra("region", region);
        adapter.activity.setResult(-1, intent);
        adapter.activity.finish();
    }
}
