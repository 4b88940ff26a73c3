/*
 * Full-screen popup with a province list and a city list, inflated from a layout resource. The
 * province adapter gets both recycler views, so its selections can update the city list; the city
 * adapter gets only its own list. Cancel is wired to CancelClickListener and OK to a
 * DelegatingClickListener that wraps the caller's click listener. A tap on the root layout goes to
 * DismissClickListener2. Each list starts scrolled near its currently checked position, read from
 * the static Province and City getters.
 */
package app.passport.editinfo;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.City;
import com.iqiyi.passportsdk.bean.Province;

import app.passport.core.res.IdRes;
import app.passport.core.res.LayoutRes;
import account.ui.page.UiPageFragment;

public class CityPickerPopup extends PopupWindow {

    /**
     * Set only when the fragment passed in implements CityPickerListener, otherwise null, so code
     * reading it has to check for null first.
     */
    CityPickerListener listener;

    public CityPickerPopup(Activity activity, UiPageFragment fragment, View.OnClickListener clickListener) {
        super(activity.getLayoutInflater().inflate(LayoutRes.psdk_city_popup, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (fragment instanceof CityPickerListener) {
            listener = (CityPickerListener) fragment;
        }
        TextView cancleText = getContentView().findViewById(IdRes.tv_cancel);
        TextView okText = getContentView().findViewById(IdRes.tv_sexy_ok);
        RecyclerView provRecycler = getContentView().findViewById(IdRes.rv_prov);
        RecyclerView cityRecycler = getContentView().findViewById(IdRes.rv_city);
        provRecycler.setLayoutManager(new LinearLayoutManager(activity));
        provRecycler.setAdapter(new ProvinceAdapter(this, activity, provRecycler, cityRecycler));
        // Scrolls to the row just above the checked province, e.g. checked position 5 scrolls to
        // 4. Math.max turns 0, or any lower value, into 0 so the position stays valid.
        int provinceIndex = Math.max(0, Province.getCheckedPositon() - 1);
        provRecycler.scrollToPosition(provinceIndex);
        cityRecycler.setLayoutManager(new LinearLayoutManager(activity));
        cityRecycler.setAdapter(new CityAdapter(this, activity, cityRecycler));
        // Same one-row offset as for provinces, e.g. checked city 3 scrolls to 2, with 0 as the
        // floor.
        int cityindex = Math.max(0, City.getCheckedPositon() - 1);
        cityRecycler.scrollToPosition(cityindex);
        cancleText.setOnClickListener(new CancelClickListener(this));
        okText.setOnClickListener(new DelegatingClickListener(this, clickListener));
        getContentView().findViewById(IdRes.root_layout).setOnClickListener(new DismissClickListener2(this));
    }

    public interface CityPickerListener {
        void onCityPicked(boolean saved);
    }

    /**
     * Row holder for a city entry; it looks up the radio button once so that binding can reuse it.
     */
    public static class CityViewHolder extends RecyclerView.ViewHolder {
        public RadioButton cityRadio;
        public CityViewHolder(View view) {
            super(view);
            this.cityRadio = view.findViewById(IdRes.tv_city);
        }
    }
}
