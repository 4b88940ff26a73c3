/*
 * Holds a single title text view, found once in the constructor, and sets it to the wrapped
 * TextHolder's text on each bind.
 */
package app.plus.detail.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.colors.ResourceIds;
import app.model.TextHolder;
import com.iqiyi.commonbusiness.ui.adapter.holder.BaseViewHolder;
import com.iqiyi.commonbusiness.ui.adapter.BaseAdapter2;
import com.iqiyi.commonbusiness.ui.adapter.item.Item;

public class TitleItemHolder extends BaseViewHolder<Item<TextHolder>> {

    private TextView titleView;

    public TitleItemHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(ResourceIds.data_title);
    }

    @Override
    public void bindData(Context context, Item<TextHolder> item, int position, BaseAdapter2 adapter) {
        TextHolder textItem = item.getValue();
        // With no wrapped value, the title keeps the text of the row this view last showed.
        if (textItem == null) {
            return;
        }
        titleView.setText(textItem.text);
    }
}
