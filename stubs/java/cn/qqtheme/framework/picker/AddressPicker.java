// A stand-in for AndroidPicker's cn.qqtheme.framework.picker.AddressPicker (JCenter only, not
// served), not the real library: province, city and county columns over the given provinces.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.popup.WheelPicker;

public class AddressPicker extends WheelPicker {
    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final List<Province> provinces;
    private boolean hideProvince;
    private boolean hideCounty;
    private float provinceWeight = 1f;
    private float cityWeight = 1f;
    private int provinceIndex;
    private int cityIndex;
    private int countyIndex;
    private OnAddressPickListener listener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setHideProvince(boolean hide) {
        this.hideProvince = hide;
    }

    public void setHideCounty(boolean hide) {
        this.hideCounty = hide;
    }

    public void setColumnWeight(float provinceWeight, float cityWeight) {
        this.provinceWeight = provinceWeight;
        this.cityWeight = cityWeight;
    }

    /** Selects the areas with these names; a name that matches nothing keeps the first item. */
    public void setSelectedItem(String province, String city, String county) {
        provinceIndex = Math.max(0, indexOf(provinces, province));
        cityIndex = Math.max(0, indexOf(cities(), city));
        countyIndex = Math.max(0, indexOf(counties(), county));
    }

    public String getSelectedProvince() {
        Province p = province();
        return p == null ? "" : p.getName();
    }

    public String getSelectedCity() {
        City c = city();
        return c == null ? "" : c.getName();
    }

    public String getSelectedCounty() {
        County c = county();
        return c == null ? "" : c.getName();
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        final NumberPicker provinceWheel = addWheel(row, names(provinces), provinceIndex, provinceWeight);
        final NumberPicker cityWheel = addWheel(row, names(cities()), cityIndex, cityWeight);
        final NumberPicker countyWheel = hideCounty ? null : addWheel(row, names(counties()), countyIndex, cityWeight);
        if (hideProvince) {
            provinceWheel.setVisibility(android.view.View.GONE);
        }
        provinceWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            provinceIndex = newVal;
            cityIndex = 0;
            countyIndex = 0;
            setItems(cityWheel, names(cities()), 0);
            if (countyWheel != null) setItems(countyWheel, names(counties()), 0);
        });
        cityWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            cityIndex = newVal;
            countyIndex = 0;
            if (countyWheel != null) setItems(countyWheel, names(counties()), 0);
        });
        if (countyWheel != null) {
            countyWheel.setOnValueChangedListener((picker, oldVal, newVal) -> countyIndex = newVal);
        }
    }

    @Override
    public void onSubmit() {
        if (listener != null) {
            listener.onAddressPicked(province(), city(), hideCounty ? null : county());
        }
    }

    private Province province() {
        return provinceIndex < provinces.size() ? provinces.get(provinceIndex) : null;
    }

    private List<City> cities() {
        Province p = province();
        return p == null || p.getCities() == null ? new ArrayList<City>() : p.getCities();
    }

    private City city() {
        List<City> list = cities();
        return cityIndex < list.size() ? list.get(cityIndex) : null;
    }

    private List<County> counties() {
        City c = city();
        return c == null || c.getCounties() == null ? new ArrayList<County>() : c.getCounties();
    }

    private County county() {
        List<County> list = counties();
        return countyIndex < list.size() ? list.get(countyIndex) : null;
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getName() != null && areas.get(i).getName().equals(name)) return i;
        }
        return -1;
    }

    private static String[] names(List<? extends Area> areas) {
        String[] out = new String[areas.size()];
        for (int i = 0; i < out.length; i++) out[i] = areas.get(i).getName();
        return out;
    }
}
