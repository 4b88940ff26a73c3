/*
 * Vertical menu container whose setItems adds one text row for each map entry with a non-empty
 * value, in the map's key iteration order.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.colors.DrawableIds;
import app.colors.ResourceIds;
import app.colors.ResourceIds2;

import java.util.Iterator;
import java.util.Map;

public class PopupMenuLayout extends LinearLayout {

    public PopupMenuLayout(Context context) {
        super(context);
        initLayout();
    }

    private void initLayout() {
        setOrientation(VERTICAL);
        setBackgroundDrawable(getResources().getDrawable(DrawableIds.p_w_draw_5dp_black));
    }

    public void setItems(Map<String , String> items, View.OnClickListener listener) {
        // A null or empty map returns before removeAllViews, so rows from an earlier call stay in
        // place.
        if (items == null || items.size() == 0) {
            return;
        }

        removeAllViews();

        Iterator iterator = items.keySet().iterator();
        while (iterator.hasNext()) {
            // The row is inflated with this layout as parent but not attached, so it gets
            // LinearLayout layout params from its XML, which are reused at addView below.
            View view = LayoutInflater.from(getContext()).inflate(ResourceIds2.f_plus_home_pop_item, this, false);
            TextView popItemText = view.findViewById(ResourceIds.pop_item_tv);
            String key = (String) iterator.next();
            // Entries whose value is null or empty get no row. The key, not the value, becomes
            // both the visible text and the tag. For example, {"Help"->"x", "Rules"->""} shows
            // only Help.
            if (!TextUtils.isEmpty(items.get(key))) {
                popItemText.setText(key);
                popItemText.setTag(key);
                // Each row gets its own wrapper around the same caller listener.
                popItemText.setOnClickListener(new PopupItemClickListener(this, listener));
                LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                addView(view, layoutParams);
            }
        }

    }
}
