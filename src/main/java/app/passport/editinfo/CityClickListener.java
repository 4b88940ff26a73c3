/*
 * Marks the tapped city as checked with City.check and redraws the city list so the radio states
 * follow.
 */
package app.passport.editinfo;

import android.view.View;

import com.iqiyi.passportsdk.bean.City;

class CityClickListener implements View.OnClickListener {
    final CityAdapter adapter;

    CityClickListener(CityAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        City.check((City) v.getTag());
        this.adapter.cityList.getAdapter().notifyDataSetChanged();
    }
}
