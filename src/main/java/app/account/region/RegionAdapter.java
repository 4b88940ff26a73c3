/*
 * Feeds a RecyclerView with one row per Region, showing its name and its code with a plus sign,
 * and wires each row so a tap hands the region back through RegionItemClickListener. The list is
 * supplied later through setRegions; until then the adapter reports no rows.
 */
package app.account.region;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.Region;

import psdk.resource.IdRes;
import psdk.resource.LayoutRes;

import java.util.List;

/**
 * 国家区域码列表适配器
 */
public class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.RegionViewHolder> {
    /**
     * Package-private so RegionItemClickListener can set the result on and finish this activity.
     */
    Activity activity;
    private List<Region> regions;

    public RegionAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RegionAdapter.RegionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RegionViewHolder(LayoutInflater.from(activity).inflate(LayoutRes.psdk_area_code, parent, false));
    }

    @Override
    public void onBindViewHolder(RegionAdapter.RegionViewHolder holder, int position) {
            bindRegionItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return regions == null ? 0 : regions.size();
    }

    /**
     * Stores the caller's list reference without notifying the view; the caller must trigger a
     * refresh for the change to show.
     */
    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

    private void bindRegionItem(RegionViewHolder holder, int position) {
        Region region = regions.get(position);
        holder.regionNameView.setText(region.regionName);
        // Prefixes the code with a plus, so a regionCode of 44 shows as +44.
        holder.areaCodeView.setText("+" + region.regionCode);
        holder.contentLayout.setOnClickListener(new RegionItemClickListener(this, region));
    }

    public class RegionViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout contentLayout;
        TextView regionNameView;
        TextView areaCodeView;

        public RegionViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(IdRes.content);
            regionNameView = itemView.findViewById(IdRes.phone_register_region);
            areaCodeView = itemView.findViewById(IdRes.phone_register_area_code);
        }
    }
}
