/*
 * Checks the tapped province with Province.check and redraws both the province and city lists, so
 * any change that call makes to either static list shows.
 */
package app.passport.editinfo;

import android.view.View;

import com.iqiyi.passportsdk.bean.Province;

class ProvinceClickListener implements View.OnClickListener {
    final ProvinceAdapter adapter;

    ProvinceClickListener(ProvinceAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        Province.check((Province) v.getTag());
        this.adapter.provinceList.getAdapter().notifyDataSetChanged();
        this.adapter.cityList.getAdapter().notifyDataSetChanged();
    }
}
