/*
 * Binds a FormState to a row with a divider, a fixed left icon and four text views. The
 * constructor caches the views once, and the adapter then calls bindData for each position. When
 * the wrapped value is null the row keeps what it last showed.
 */
package app.plus.detail.item;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.colors.DrawableIds;
import app.colors.ResourceIds;
import app.model.FormState;
import com.iqiyi.commonbusiness.ui.adapter.holder.BaseViewHolder;
import com.iqiyi.commonbusiness.ui.adapter.BaseAdapter2;
import com.iqiyi.commonbusiness.ui.adapter.item.Item;

public class ImageDetailHolder extends BaseViewHolder<Item<FormState>> {

    private View splitLine;
    private ImageView leftImage;
    private TextView leftTopOne;
    private TextView leftTopTwo;
    private TextView rightTop;
    private TextView leftBottomOne;

    public ImageDetailHolder(View itemView) {
        super(itemView);
        // 分割线
        splitLine = itemView.findViewById(ResourceIds.splite_line);
        // 左侧图片
        leftImage = itemView.findViewById(ResourceIds.left_img);
        // 左上第一个
        leftTopOne = itemView.findViewById(ResourceIds.left_top_one);
        // 左上第二个
        leftTopTwo = itemView.findViewById(ResourceIds.left_top_two);
        // 右上第一个
        rightTop = itemView.findViewById(ResourceIds.right_top);
        // 左下第一个
        leftBottomOne = itemView.findViewById(ResourceIds.left_bottom_one);
    }

    @Override
    public void bindData(Context context, Item<FormState> item, int position, BaseAdapter2 adapter) {
        FormState formState = item.getValue();
        if (formState == null) {
            return;
        }
        // The divider follows the enabled flag, and GONE removes its space.
        splitLine.setVisibility(formState.enabled ? View.VISIBLE : View.GONE);
        // The same drawable is loaded on every bind. ContextCompat resolves it against the given
        // context's theme.
        leftImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.f_p_detail_in));
        leftTopOne.setText(formState.hint);
        // Both branches set visibility, because a view hidden for an earlier row would otherwise
        // stay hidden after reuse.
        if (BaseCoreUtil.isEmpty(formState.label)) {
            leftTopTwo.setVisibility(View.GONE);
        } else {
            leftTopTwo.setVisibility(View.VISIBLE);
            leftTopTwo.setText(formState.label);
        }
        // The tag is joined with a day suffix, so a tag of 30 shows 30天.
        rightTop.setText(formState.tag + "天");
        // The icon goes on the left of the text only, and the 0 arguments leave the other sides
        // empty.
        rightTop.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.f_p_detail_plus_ic, 0, 0, 0);
        leftBottomOne.setText(formState.note);
    }
}
