/*
 * Builds the vertical list shown inside the more popup. setData turns each map entry whose value
 * is non-empty into a row labelled with its key, and every row reports clicks through one shared
 * listener. Only the single-argument constructor applies the vertical orientation and the
 * background drawable; the other two keep the LinearLayout defaults.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.finance.smallchange.R;

import java.util.Iterator;
import java.util.Map;

public class PlusHomeRigtMorePopView extends LinearLayout {


    public PlusHomeRigtMorePopView(Context context) {
        super(context);
        setupView();
    }

    public PlusHomeRigtMorePopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlusHomeRigtMorePopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setupView() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.p_w_draw_5dp_black));
    }

    public void setData(Map<String, String> data, final View.OnClickListener listener) {
        // Null or empty input returns before removeAllViews, so rows from an earlier call stay in
        // place.
        if (data == null || data.size() == 0) {
            return;
        }
        removeAllViews();
        for (Iterator<String> i = data.keySet().iterator(); i.hasNext(); ) {
            // The row is inflated without attaching it, so a skipped entry leaves nothing behind.
            // Rows that are kept are added explicitly below with their inflated params.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_home_pop_item, this, false);
            TextView textView = view.findViewById(R.id.pop_item_tv);
            String key = i.next();
            if (TextUtils.isEmpty(data.get(key))) {
                continue;
            }
            textView.setText(key);
            // The tag holds the key, which lets the shared listener tell rows apart. The map value
            // is used only for the emptiness check above.
            textView.setTag(key);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                }
            });
            addView(view, (LayoutParams) view.getLayoutParams());
        }
    }
}
