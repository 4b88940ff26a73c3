/*
 * Decorates the region list with a divider under every row, section titles above rows that start a
 * group, and a pinned title at the top that the next title pushes up. Positions index the regions
 * list directly: position 0 never gets a title, positions 1 to commonRegions.size() share one
 * common-region title, and later rows start a section whenever regionFirstLetters differs from the
 * row before. getItemOffsets reserves headerHeight above each section start, onDraw paints titles
 * into that space, and onDrawOver paints the pinned header last, over the rows.
 */
package app.account.region;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.config.PsdkUIController;

import psdk.resource.PsdkDimenIds;
import psdk.resource.PsdkStringIds;
import app.util.CommonUtils2;

import java.util.List;

/**
 * 国家码列表，增加分割线和索引条
 */
public class RegionDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    /**
     * 用于绘制索引文字
     */
    private Paint paint;
    /**
     * 索引文字边界
     */
    private Rect textBounds;
    /**
     * 索引文字间距
     */
    private float leftMargin;

    private int headerHeight;

    private int textSize;

    private int dp20; // 像素值

    private List<Region> regions;

    /**
     * Both lists are read by position on every pass; commonRegions must be non-null whenever
     * regions is non-empty, since its size is read unguarded.
     */
    private List<Region> commonRegions;

    private Context context;

    private int textColor;

    public RegionDividerDecoration(Context context, List<Region> regions, List<Region> commonRegions, int drawable) {
        this.context = context;
        textColor = CommonUtils2.parseColor(PsdkUIController.getInstance().getUIBean().textColorLevel3);
        this.regions = regions;
        this.commonRegions = commonRegions;
        leftMargin = context.getResources().getDimension(PsdkDimenIds.psdk_area_selected_margin_left);
        paint = new Paint();
        textBounds = new Rect();
        dp20 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        // Height reserved above each section start; for example at density 2.0, 20dp is 40px and
        // 14dp is 28px, giving 68px.
        headerHeight = dp20 + textSize;
        divider = context.getResources().getDrawable(drawable);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
    }

    /**
     * 计算需要偏移出来的距离
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (regions != null && !regions.isEmpty() && pos <= regions.size() - 1 && pos > 0) {
            if (pos == 1) {//第一个常用地区
                outRect.set(0, headerHeight, 0, 0);
            } else if (pos >= commonRegions.size() + 1 && (pos == commonRegions.size() + 1 || (regions.get(pos).regionFirstLetters != null && !regions.get(pos).regionFirstLetters.equals(regions.get(pos - 1).regionFirstLetters)))) {
                outRect.set(0, headerHeight, 0, 0);
            }
        }
    }

    /**
     * 这里绘制item间分割线和列表索引条
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider spans from the child's bottom margin edge down by the drawable's
            // intrinsic height; getItemOffsets reserves no bottom space for it.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);

            int pos = params.getViewLayoutPosition();
            if (regions != null && !regions.isEmpty() && pos <= regions.size() - 1 && pos >= 1) {
                if (pos == 1) {
                    drawSectionTitle(c, left, right, child, params, pos);
                } else if (pos >= commonRegions.size() + 1) {
                    if (pos == commonRegions.size() + 1) {
                        drawSectionTitle(c, left, right, child, params, pos);
                    } else if (regions.get(pos).regionFirstLetters != null && !regions.get(pos).regionFirstLetters.equals(regions.get(pos - 1).regionFirstLetters)) {
                        drawSectionTitle(c, left, right, child, params, pos);
                    }
                }
            }
        }
    }

    private void drawSectionTitle(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int pos) {
        paint.setColor(textColor);
        String title = regions.get(pos).regionFirstLetters;
        // Position 1 heads the common regions, so its letters are replaced by the shared
        // common-region label.
        if (pos == 1) {
            title = context.getResources().getString(PsdkStringIds.psdk_phone_register_common_region);
        }
        paint.getTextBounds(title, 0, title.length(), textBounds);
        // The baseline sits a quarter of leftMargin below the child's top edge, and leftMargin
        // also serves as the x offset.
        c.drawText(title, leftMargin, child.getTop() - params.topMargin + leftMargin / 4, paint);
    }

    /**
     * 在列表顶部绘制悬浮的索引条
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // The pinned title comes from the first visible row alone and is redrawn on each pass.
        int pos = layoutManager.findFirstVisibleItemPosition();
        if (regions != null && !regions.isEmpty() && pos <= regions.size() - 1 && pos >= 1) {
            String title = regions.get(pos).regionFirstLetters;
            RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(pos);
            View child = holder.itemView;
            boolean flag = false;
            // 下一组的索引条到达顶部时，上推当前索引条
            if ((pos + 1) < regions.size() && pos >= commonRegions.size() && !CommonUtils2.isEmpty(title) && !title.equals(regions.get(pos + 1).regionFirstLetters) && (child.getHeight() + child.getTop()) < headerHeight) {
                c.save();
                flag = true;
                c.translate(0, child.getHeight() + child.getTop() - headerHeight);
            }

            paint.setColor(0xF2FFFFFF);
            c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + headerHeight, paint);

            paint.setColor(textColor);
            // Any position up to commonRegions.size() is a common region, so the pinned title
            // shows the common-region label there.
            if (pos <= commonRegions.size()) {
                title = context.getResources().getString(PsdkStringIds.psdk_phone_register_common_region);
            }
            paint.getTextBounds(title, 0, title.length(), textBounds);
            // Centers the text in the band: the baseline is the band's middle plus half the text
            // height, plus leftMargin / 4. With headerHeight 68 and text height 20, it lands at
            // paddingTop + 44 + leftMargin / 4.
            c.drawText(title, leftMargin, parent.getPaddingTop() + headerHeight + leftMargin / 4 - (headerHeight / 2.0F - textBounds.height() / 2.0F), paint);
            if (flag) {
                c.restore();
            }
        }
    }

}
