/*
 * Binds one IdCardTexts item into a bank card row. The title goes into the title text, the hint
 * flag picks the description text, and the icon is loaded through FinanceImageLoader with the desc
 * value carried as the view tag. Load results go to BankCardImageCallback.
 */
package bank.auth.list.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resource.ids.ViewIds;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;

import com.iqiyi.finance.wrapper.ui.adapter.BaseItemAdapter;
import com.iqiyi.finance.wrapper.ui.adapter.holder.BaseViewHolder;
import com.iqiyi.finance.wrapper.ui.adapter.item.ItemClickListener;
import com.iqiyi.finance.wrapper.ui.adapter.item.ListItem;

import upload.idcard.model.IdCardTexts;

public class BankCardViewHolder extends BaseViewHolder<ListItem<IdCardTexts>> {

    static final String TAG = "b";
    private ImageView icon;
    private TextView titleText;
    private TextView descText;

    public BankCardViewHolder(View itemView) {
        super(itemView);
        // The three views are looked up once here so that bindData can reuse them each time the
        // row is bound again.
        icon = itemView.findViewById(ViewIds.bank_icon);
        titleText = itemView.findViewById(ViewIds.title_text);
        descText = itemView.findViewById(ViewIds.desc_text);
    }

    @Override
    public void bindListener(ItemClickListener listener) {
        super.bindListener(listener);
    }

    @Override
    public void bindData(Context context, ListItem<IdCardTexts> listItem, int position, BaseItemAdapter adapter) {
        IdCardTexts data = listItem.getData();
        titleText.setText(data.getTitle());
        // A hint of exactly "1" shows the label; any other value, including null, shows the tips
        // instead.
        if ("1".equals(data.getHint())) {
            descText.setText(data.getLabel());
        } else {
            descText.setText(data.getTips());
        }
        // desc is stored as the icon tag before loading. If desc is empty, no load starts and the
        // icon is cleared.
        if(!TextUtils.isEmpty(data.getDesc())) {
            icon.setTag(data.getDesc());
            FinanceImageLoader.loadImage(icon, new BankCardImageCallback(this, data));
        } else {
            // Clearing both tag and drawable keeps a reused row from still showing the icon of the
            // item it held before.
            icon.setTag(null);
            icon.setImageDrawable(null);
        }
    }
}
