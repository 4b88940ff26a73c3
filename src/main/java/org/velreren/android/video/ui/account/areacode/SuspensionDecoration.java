/*
 * Draws a divider under each visible row of a region list, reserves a header gap above rows that
 * start a section, and paints a section label in that gap plus a pinned header at the top.
 * getItemOffsets and onDraw apply the same position tests, so each label lands in space reserved
 * for it. onDrawOver runs after the rows have drawn, so the pinned header covers them. Labels are
 * the first character of regionFirstLetters, except around the hot regions, where the
 * common-region string is shown. Adapter positions are used directly as indexes into regions, and
 * both lists are held by reference from the caller.
 */
package org.velreren.android.video.ui.account.areacode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.util.List;

import org.velreren.android.video.ui.account.R;

public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private Context context;
    private Drawable dividerDrawable;
    private List<Region> regions;
    private List<Region> hotRegions;
    /**
     * Height of the gap reserved above a section's first row and of the pinned header band:
     * headerPadding plus textSize.
     */
    private int headerHeight;
    private int headerPadding;
    private Rect textBounds;
    /**
     * Used as the x position of every label, and a quarter of it nudges each baseline down.
     */
    private float letterMarginLeft;
    private int textSize;
    private int textColor;

    public SuspensionDecoration(Context context, List<Region> regionList, List<Region> hotRegions, int dividerResId) {
        this.context = context;
        textColor = PsdkUtils.parseColor(PsdkUIController.getInstance().getUIBean().textColorLevel3);
        this.regions = regionList;
        this.hotRegions = hotRegions;
        letterMarginLeft = context.getResources().getDimension(R.dimen.psdk_area_selected_margin_left);
        paint = new Paint();
        textBounds = new Rect();
        // applyDimension with unit 1 (COMPLEX_UNIT_DIP) converts 20 dp to pixels. On a density-2
        // screen this gives 40.
        headerPadding = (int) TypedValue.applyDimension(1, 20, context.getResources().getDisplayMetrics());
        textSize = (int) TypedValue.applyDimension(1, 14, context.getResources().getDisplayMetrics());
        // Continuing the density-2 example, 40 + 28 gives a headerHeight of 68 px.
        headerHeight = headerPadding + textSize;
        dividerDrawable = context.getResources().getDrawable(dividerResId);

        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts at the child's bottom edge plus its bottom margin and is as tall
            // as the drawable's intrinsic height.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerDrawable.getIntrinsicHeight();
            dividerDrawable.setBounds(left, top, right, bottom);
            dividerDrawable.draw(c);
            int index = params.getViewLayoutPosition();
            // Position 0 and positions past the end of regions never get a label. With three hot
            // regions, position 1 gets the common-region label and position 3 gets its own first
            // letter. A later position gets a label only when its first letter differs from the
            // previous row's.
            if ((null != regions) && !regions.isEmpty() && index <= regions.size() - 1 && index >= 1) {
                if (index == 1) {
                    drawSectionLetter(c, left, right, child, params, index);
                } else if (index == hotRegions.size()) {
                    drawSectionLetter(c, left, right, child, params, index);
                } else if (index > hotRegions.size() && null != regions.get(index).regionFirstLetters
                        && !regions.get(index).regionFirstLetters.substring(0, 1).equals(regions.get(index - 1).regionFirstLetters.substring(0, 1))) {
                    drawSectionLetter(c, left, right, child, params, index);
                }
            }
        }
    }

    /**
     * Draws at x letterMarginLeft with the baseline at the child's top, less its top margin, plus
     * a quarter of letterMarginLeft. The text therefore sits in the headerHeight gap that
     * getItemOffsets left above that row.
     */
    private void drawSectionLetter(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int index) {
        paint.setColor(textColor);
        String letter = regions.get(index).regionFirstLetters.substring(0, 1);
        if (index == 1) {
            letter = context.getResources().getString(R.string.psdk_phone_register_common_region);
        }
        paint.getTextBounds(letter, 0, letter.length(), textBounds);
        c.drawText(letter, letterMarginLeft, child.getTop() - params.topMargin + (letterMarginLeft / 4), paint);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Requires a LinearLayoutManager; any other layout manager fails this cast.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int index = layoutManager.findFirstVisibleItemPosition();
        if ((null != regions) && !regions.isEmpty() && index <= regions.size() - 1 && index >= 1) {
            String text = regions.get(index).regionFirstLetters.substring(0, 1);
            View child = parent.findViewHolderForLayoutPosition(index).itemView;
            boolean flag = false;
            // The header is shifted only when the first visible row is the last of its letter
            // group and its bottom has scrolled above headerHeight. The shift makes the header
            // slide out as the next group arrives.
            if ((index + 1) < regions.size() && index >= hotRegions.size() && !PsdkUtils.isEmpty(text)
                    && !text.equals(regions.get(index + 1).regionFirstLetters.substring(0, 1))
                    && (child.getHeight() + child.getTop()) < headerHeight) {
                // flag records whether save ran, so the restore below stays paired with it.
                c.save();
                flag = true;
                // Negative here: with the row's bottom at 50 and headerHeight 68, the header moves
                // up 18 px.
                int deltaY = (child.getHeight() + child.getTop()) - headerHeight;
                c.translate(0, deltaY);
            }
            paint.setColor(Color.parseColor("#F2FFFFFF"));
            // Fills a band headerHeight tall below the top padding, across the padded width, over
            // the rows beneath.
            c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + headerHeight, paint);
            paint.setColor(textColor);
            // Positions before hotRegions.size() show the common-region string instead of a
            // letter.
            if (index < hotRegions.size()) {
                text = context.getResources().getString(R.string.psdk_phone_register_common_region);
            }
            paint.getTextBounds(text, 0, text.length(), textBounds);
            // Centres the text vertically in the band. With headerHeight 68, a text height of 20
            // and letterMarginLeft 60, the baseline is at paddingTop + 68 + 15 − (34 − 10) =
            // paddingTop + 59.
            c.drawText(text, letterMarginLeft, parent.getPaddingTop() + headerHeight + (letterMarginLeft / 4) - ((headerHeight / 2f) - (textBounds.height() / 2f)), paint);
            if (flag) {
                c.restore();
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int itemPosition = params.getViewLayoutPosition();
        // Mirrors the tests in onDraw so the gap exists exactly where a label is drawn. Only the
        // top offset changes; other rows keep what super set.
        if ((null != this.regions) && !this.regions.isEmpty() && itemPosition <= this.regions.size() - 1 && itemPosition > 0) {
            if (itemPosition == 1) {
                outRect.set(0, headerHeight, 0, 0);
            } else if (itemPosition >= hotRegions.size()) {
                if (itemPosition == hotRegions.size()) {
                    outRect.set(0, headerHeight, 0, 0);
                } else if (this.regions.get(itemPosition).regionFirstLetters != null
                        && !this.regions.get(itemPosition).regionFirstLetters.substring(0, 1).equals(this.regions.get(itemPosition - 1).regionFirstLetters.substring(0, 1))) {
                    outRect.set(0, headerHeight, 0, 0);
                }
            }
        }
    }
}
