/*
 * Shows the static City.sCurrentCitys list as radio items in the city picker; each row carries its
 * City as the tag so CityClickListener can check it.
 */
package app.passport.editinfo;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.passportsdk.bean.City;

import app.passport.core.res.LayoutRes;

/**
 * Holds no list of its own: count and rows are read from the shared static list on every call, so
 * changes there appear after notifyDataSetChanged.
 */
class CityAdapter extends RecyclerView.Adapter<CityPickerPopup.CityViewHolder> {
    final Activity activity;
    final RecyclerView cityList;
    final CityPickerPopup dialog;

    CityAdapter(CityPickerPopup dialog, Activity activity, RecyclerView cityList) {
        this.dialog = dialog;
        this.activity = activity;
        this.cityList = cityList;
    }

    public void onBindViewHolder(CityPickerPopup.CityViewHolder holder, int position) {
        City city = City.sCurrentCitys.get(position);
        holder.cityRadio.setChecked(city.isChecked);
        holder.cityRadio.setText(city.name);
        holder.cityRadio.setTag(city);
    }

    public int getItemCount() {
        return City.sCurrentCitys.size();
    }

    public CityPickerPopup.CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout attributes of the item XML are not
        // applied.
        View viewItem = View.inflate(this.activity, LayoutRes.psdk_item_city, null);
        CityPickerPopup.CityViewHolder holder = new CityPickerPopup.CityViewHolder(viewItem);
        // One listener is made per holder, not per bind; it reads the City from the tag set in
        // onBindViewHolder.
        holder.cityRadio.setOnClickListener(new CityClickListener(this));
        return holder;
    }
}
