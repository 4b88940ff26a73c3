/*
 * Shows regions as rows of name and "+code" in a RecyclerView. Tapping a row hands that Region
 * back to the activity that started the picker as its result, then closes the picker.
 */
package org.velreren.android.video.ui.account.areacode;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.Region;

import java.util.List;

import org.velreren.android.video.ui.account.R;

public class AreaCodeAdapter extends RecyclerView.Adapter<AreaCodeAdapter.AreaCodeViewHolder> {

    private Activity activity;
    private List<Region> regions;

    public AreaCodeAdapter(Activity ctx) {
        activity = ctx;
    }

    /**
     * Keeps the caller's list reference and does not notify the adapter, so the caller must
     * trigger a refresh after changing the data.
     */
    public void setmData(List<Region> rs) {
        regions = rs;
    }

    @Override
    public AreaCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AreaCodeViewHolder(LayoutInflater.from(activity).inflate(R.layout.psdk_area_code, parent, false));
    }

    @Override
    public void onBindViewHolder(AreaCodeViewHolder holder, final int position) {
        bindRegion(holder, position);
    }

    @Override
    public int getItemCount() {
        // Before setmData runs, or after it is given null, the list shows no rows.
        return regions == null ? 0 : regions.size();
    }

    public class AreaCodeViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout contentLayout;
        TextView regionNameView;
        TextView areaCodeView;

        public AreaCodeViewHolder(View view) {
            super(view);
            contentLayout = view.findViewById(R.id.content);
            regionNameView = view.findViewById(R.id.phone_register_region);
            areaCodeView = view.findViewById(R.id.phone_register_area_code);
        }
    }

    private void bindRegion(AreaCodeViewHolder holder, final int position) {
        final Region region = regions.get(position);
        holder.regionNameView.setText(region.regionName);
        // The code is prefixed with a plus sign, so a region code of 86 shows as "+86".
        holder.areaCodeView.setText("+" + region.regionCode);
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result reuses the picker's own launch intent, so any extras it was started
                // with go back along with the "region" extra.
                Intent data = activity.getIntent();
                data.putExtra("region", region);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        });
    }
}
