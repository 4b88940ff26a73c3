/*
 * Shows the static Province.sProvinces list as radio items in the province column of the city
 * picker, tagging each row with its Province for ProvinceClickListener. It keeps both the province
 * and city lists so a province tap can redraw each.
 */
package app.passport.editinfo;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.passportsdk.bean.Province;

import app.passport.core.res.LayoutRes;

/**
 * Like CityAdapter, it reuses CityPickerPopup.CityViewHolder and the same item layout.
 */
class ProvinceAdapter extends RecyclerView.Adapter<CityPickerPopup.CityViewHolder> {
    final Activity activity;
    final RecyclerView cityList;
    final CityPickerPopup dialog;
    final RecyclerView provinceList;

    ProvinceAdapter(CityPickerPopup dialog, Activity activity, RecyclerView provinceList, RecyclerView cityList) {
        this.dialog = dialog;
        this.activity = activity;
        this.provinceList = provinceList;
        this.cityList = cityList;
    }

    public void onBindViewHolder(CityPickerPopup.CityViewHolder holder, int position) {
        Province province = Province.sProvinces.get(position);
        holder.cityRadio.setChecked(province.isChecked);
        holder.cityRadio.setText(province.name);
        holder.cityRadio.setTag(province);
    }

    public int getItemCount() {
        // Count is read from the shared static list on each call, so it follows changes there.
        return Province.sProvinces.size();
    }

    public CityPickerPopup.CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = View.inflate(this.activity, LayoutRes.psdk_item_city, null);
        CityPickerPopup.CityViewHolder holder = new CityPickerPopup.CityViewHolder(viewItem);
        // One listener per holder; the Province is read from the tag at tap time, so a recycled
        // row still reports its current province.
        holder.cityRadio.setOnClickListener(new ProvinceClickListener(this));
        return holder;
    }
}
