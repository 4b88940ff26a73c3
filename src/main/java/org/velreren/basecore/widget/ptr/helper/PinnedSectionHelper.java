/*
 * Draws a pinned copy of the section header for the first visible row at the top of a list-like
 * parent. The pinned copy is pushed up as the next header approaches, and a short shadow is drawn
 * beneath it. Touches that land on the pinned copy are routed to it. All list queries go through
 * IPinnedSectionView. init must run first so the touch slop and shadow exist. onScroll,
 * updateSection and onLayout go through updatePinOffset and bindSection to choose, build and
 * offset the section. The parent then calls drawSection while drawing and onTouchEvent while
 * handling touches, and both read the shared currentSection and pinnedOffset.
 */
package org.velreren.basecore.widget.ptr.helper;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import org.velreren.basecore.widget.ptr.internal.IPinnedSectionView;
import org.velreren.basecore.widget.ptr.internal.PinnedSection;

public class PinnedSectionHelper {

    private final IPinnedSectionView sectionView;
    private final ViewGroup parentView;

    /**
     * currentSection is the header being drawn. recycledSection holds the last cleared one so that
     * its view can be handed back to getSectionHeaderView for reuse.
     */
    private PinnedSection currentSection;
    private PinnedSection recycledSection;

    /**
     * nextHeaderDistance is the gap in pixels from the pinned header's bottom to the next header's
     * top, and is negative when they overlap. It is Integer.MAX_VALUE when no next header is
     * visible. pinnedOffset is the upward shift, zero or negative, applied when drawing and
     * hit-testing.
     */
    private int nextHeaderDistance;
    private int pinnedOffset;

    private Drawable shadowDrawable;
    private int shadowHeight;
    private int touchSlop;

    /**
     * touchedView is set only while a gesture that began on the pinned header is in progress.
     * downEvent is a copy of that gesture's down event, replayed to the list if the gesture turns
     * into a scroll.
     */
    private View touchedView;
    private MotionEvent downEvent;

    private final Rect hitRect = new Rect();
    private final PointF downPoint = new PointF();
    /**
     * The animator is created in bindSection and started on each touch that stays on the header.
     * It redraws the parent for 2000 ms.
     */
    private ValueAnimator animator = null;

    public PinnedSectionHelper(ViewGroup parentView, IPinnedSectionView sectionView) {
        this.parentView = parentView;
        this.sectionView = sectionView;
    }

    private void releaseTouch() {
        touchedView = null;
        if (downEvent != null) {
            // The copy came from MotionEvent.obtain, so it is recycled here and the reference
            // dropped.
            downEvent.recycle();
            downEvent = null;
        }
    }

    private boolean isCurrentSectionVisible() {
        // Returns false without a section. Otherwise it returns what performPinnedItemClick
        // reports for the section's view, position and id.
        return currentSection != null && sectionView.performPinnedItemClick(
                currentSection.view, currentSection.position, currentSection.itemId);
    }

    public void init() {
        ViewConfiguration viewConfig = ViewConfiguration.get(parentView.getContext());
        // Until init runs, touchSlop is 0, so any vertical movement counts as leaving the header.
        touchSlop = viewConfig.getScaledTouchSlop();
        setShadowVisible(true);
    }

    public void invalidateSection() {
        if (currentSection != null) {
            currentSection.view.invalidate();
        }
    }

    public void postInvalidateSection() {
        if (currentSection != null) {
            currentSection.view.postInvalidate();
        }
    }

    public void updateSection() {
        // Dropping recycledSection as well means the next bind creates a new PinnedSection, whose
        // null view is what getSectionHeaderView receives.
        clearSection();
        recycledSection = null;

        if (sectionView.getItemCount() > 0) {
            int firstVisibleItem = sectionView.getFirstVisiblePosition();
            int sectionPosition = findSectionAtOrBefore(firstVisibleItem);
            // No header exists at or before the first visible row, so nothing is pinned.
            if (sectionPosition == -1) return;

            updatePinOffset(sectionPosition,
                    firstVisibleItem,
                    sectionView.getLastVisiblePosition() - firstVisibleItem + 1);
        }
    }

    public void drawSection(Canvas canvas) {
        if (currentSection != null) {
            final int translateX = sectionView.getListPaddingLeft();
            final int translateY = sectionView.getListPaddingTop();

            View child = currentSection.view;
            canvas.save();

            // The clip grows past the header by the shadow, but no further than the next header.
            // For example, a header 100 tall with a 15-pixel shadow and a 6-pixel gap gets a clip
            // of 106. With a gap of -30 the clip is 70, and the translate below shifts the header
            // up 30, so its bottom meets the clip.
            int clipHeight = child.getHeight() +
                    ((shadowDrawable == null) ? 0 : Math.min(shadowHeight, nextHeaderDistance));
            canvas.clipRect(translateX, translateY, translateX + child.getWidth(),
                    translateY + clipHeight);
            canvas.translate(translateX, translateY + pinnedOffset);

            sectionView.drawChild(canvas, currentSection.view, parentView.getDrawingTime());

            // The shadow is skipped once the next header touches or overlaps the pinned one.
            if (shadowDrawable != null && nextHeaderDistance > 0) {
                shadowDrawable.setBounds(currentSection.view.getLeft(), currentSection.view.getBottom(),
                        currentSection.view.getRight(), currentSection.view.getBottom() + shadowHeight);
                shadowDrawable.draw(canvas);
            }
            canvas.restore();
        }
    }

    /**
     * Scans visibleItemCount positions from startFrom for a pinned view type, trimming the count
     * so the scan stops at the last item. It returns -1 when none is found, or when the second
     * argument is past the item count.
     */
    private int findSectionInRange(int startFrom, int firstVisibleItem, int visibleItemCount) {
        int itemCount = sectionView.getItemCount();
        if (firstVisibleItem >= itemCount)
            return -1;

        if (startFrom + visibleItemCount >= itemCount)
            visibleItemCount = itemCount - startFrom;
        for (int i = 0; i < visibleItemCount; i++) {
            int position = startFrom + i;

            int viewType = sectionView.getItemViewType(position);
            if (sectionView.isPinnedViewType(viewType)) {
                return position;
            }
        }
        return -1;
    }

    private int findSectionAtOrBefore(int fromPosition) {
        if (fromPosition >= sectionView.getItemCount())
            return -1;

        // The SectionIndexer gives a shortcut, but its answer is used only if that position really
        // is a pinned view type. Otherwise the method scans backwards one position at a time down
        // to 0.
        if (sectionView.getSectionIndexer() != null) {
            SectionIndexer indexer = sectionView.getSectionIndexer();

            int sectionPosition = indexer.getPositionForSection(indexer.getSectionForPosition(fromPosition));
            int typeView = sectionView.getItemViewType(sectionPosition);
            if (sectionView.isPinnedViewType(typeView)) {
                return sectionPosition;
            }
        }

        for (int position = fromPosition; position >= 0; position--) {
            int viewType = sectionView.getItemViewType(position);
            if (sectionView.isPinnedViewType(viewType)) {
                return position;
            }
        }
        return -1;
    }

    public boolean onTouchEvent(MotionEvent ev) {

        final float x = ev.getX();
        final float y = ev.getY();
        final int action = ev.getAction();

        // A gesture is captured only if it starts on the pinned header and no other gesture is
        // already being tracked.
        if (action == MotionEvent.ACTION_DOWN
                && touchedView == null
                && currentSection != null
                && isTouchInSection(currentSection.view, x, y)) {
            touchedView = currentSection.view;
            downPoint.x = x;
            downPoint.y = y;
            downEvent = MotionEvent.obtain(ev);
        }

        if (touchedView != null) {
            if (isTouchInSection(touchedView, x, y)) {
                // While the finger is over the header, the parent is told not to intercept, and
                // the header receives the event itself.
                parentView.requestDisallowInterceptTouchEvent(true);
                touchedView.dispatchTouchEvent(ev);
                if (animator != null) {
                    animator.start();
                }
                // Down events and moves within the slop inside the header end here. Up, cancel and
                // other moves fall through.
                if (action == MotionEvent.ACTION_DOWN
                        || (action == MotionEvent.ACTION_MOVE && Math.abs(y - downPoint.y) <= touchSlop)) {
                    return true;
                }
            }

            if (action == MotionEvent.ACTION_UP) {
                // On up, the event also goes to the list, and then isCurrentSectionVisible runs
                // performPinnedItemClick for the pinned section, whether the finger lifted over
                // the header or not.
                sectionView.handleTouchEvent(ev);
                isCurrentSectionVisible();
                releaseTouch();
            } else if (action == MotionEvent.ACTION_CANCEL) {
                releaseTouch();
            } else if (action == MotionEvent.ACTION_MOVE
                    && Math.abs(y - downPoint.y) > touchSlop) {
                MotionEvent event = MotionEvent.obtain(ev);
                event.setAction(MotionEvent.ACTION_CANCEL);
                touchedView.dispatchTouchEvent(event);
                event.recycle();

                sectionView.handleTouchEvent(downEvent);
                sectionView.handleTouchEvent(ev);

                releaseTouch();
            }
            // Every event while a gesture is tracked is reported as consumed.
            return true;
        }

        return false;
    }

    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The section is rebuilt when the parent's inner width no longer matches the width the
        // pinned view was measured at.
        if (currentSection != null
                && (r - l - parentView.getPaddingLeft() - parentView.getPaddingRight())
                        != currentSection.view.getWidth()) {
            updateSection();
        }
    }

    public void onScroll(int firstVisibleItem, int visibleItemCount) {
        // Pinning is handled here only while the sectionView reports its own pinned section as not
        // visible and reports having a pinned header.
        if (sectionView != null && !sectionView.isPinnedSectionVisible() && sectionView.hasPinnedHeader()) {
            if (sectionView.isPinnedViewType(sectionView.getItemViewType(firstVisibleItem))) {
                View nextSectionView = sectionView.getPinnedSectionView(0);
                // When the first visible row is itself a header sitting exactly at the list's top
                // padding, the real header is in place and the copy is cleared. Otherwise that
                // header is pinned.
                if (nextSectionView != null && nextSectionView.getTop() != sectionView.getListPaddingTop()) {
                    updatePinOffset(firstVisibleItem, firstVisibleItem, visibleItemCount);
                } else {
                    clearSection();
                }
            } else {
                int sectionPosition = findSectionAtOrBefore(firstVisibleItem);
                if (sectionPosition > -1) {
                    updatePinOffset(sectionPosition, firstVisibleItem, visibleItemCount);
                } else {
                    clearSection();
                }
            }
        }
    }

    public void clearSection() {
        if (currentSection != null) {
            // The section is kept for reuse. The animator is cancelled and dropped, so the next
            // bind creates a fresh one.
            recycledSection = currentSection;
            currentSection = null;
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }
    }

    private void setShadowVisible(boolean visible) {
        if (visible) {
            if (shadowDrawable == null) {
                // A vertical three-stop gradient, 5 dp tall once converted to pixels, is created
                // only on the first call that asks for visibility.
                shadowDrawable = new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{0x27949494, 0x04949494, 0x00949494});

                shadowHeight = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 5, parentView.getResources().getDisplayMetrics());
            }
        } else if (shadowDrawable != null) {
            shadowDrawable = null;
            shadowHeight = 0;
        }
    }

    private void updatePinOffset(int sectionPosition, int firstVisibleItem, int visibleItemCount) {
        // A different header position forces a rebind. The same position only recomputes the
        // offset.
        if (currentSection != null && currentSection.position != sectionPosition) {
            clearSection();
        }

        if (currentSection == null) {
            bindSection(sectionPosition);
        }

        int nextPosition = sectionPosition + 1;
        if (nextPosition < sectionView.getItemCount()) {
            // The search covers the visible rows after the section. With the first visible row at
            // 10 being the header and 6 visible rows, nextPosition is 11 and the count is 6 − 1 =
            // 5, which scans positions 11 to 15.
            int nextSectionPosition = findSectionInRange(nextPosition,
                    sectionView.getLastVisiblePosition(),
                    visibleItemCount - (nextPosition - firstVisibleItem));
            if (nextSectionPosition > -1) {
                // getPinnedSectionView takes an index relative to the first visible row.
                View nextSectionView = sectionView.getPinnedSectionView(nextSectionPosition - firstVisibleItem);
                if (nextSectionView == null || currentSection == null) return;

                // bindSection laid the pinned view out at top 0, so its bottom is its height, and
                // adding the padding gives its position in the parent.
                int pinnedSectionViewBottom = currentSection.view.getBottom() + parentView.getPaddingTop();
                nextHeaderDistance = nextSectionView.getTop() - pinnedSectionViewBottom;

                // Only an overlap moves the header. A bottom of 100 and a next top of 70 give a
                // distance of -30, so the header is drawn 30 higher.
                if (nextHeaderDistance < 0) {
                    pinnedOffset = nextHeaderDistance;
                } else {
                    pinnedOffset = 0;
                }
            } else {
                pinnedOffset = 0;
                nextHeaderDistance = Integer.MAX_VALUE;
            }
        }
    }

    private boolean isTouchInSection(View child, float x, float y) {
        // The view's hit rect is shifted by pinnedOffset and the parent's padding, so it lines up
        // with where drawSection places the copy.
        child.getHitRect(hitRect);
        hitRect.top += pinnedOffset;
        hitRect.bottom += pinnedOffset + parentView.getPaddingTop();
        hitRect.left += parentView.getPaddingLeft();
        hitRect.right -= parentView.getPaddingRight();

        return hitRect.contains((int)x, (int)y);
    }

    private void bindSection(int sectionPosition) {
        PinnedSection section = recycledSection;
        recycledSection = null;

        if (section == null) {
            section = new PinnedSection();
        }

        View child = sectionView.getSectionHeaderView(sectionPosition, section.view);
        // If no view is returned, currentSection stays null and the recycled section is dropped.
        if (child == null) return;

        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = sectionView.generateDefaultLayoutParams();
            child.setLayoutParams(layoutParams);
        }

        // The width is forced to the parent's width minus the list padding.
        int widthMode = View.MeasureSpec.EXACTLY;
        int widthSize = parentView.getWidth() - sectionView.getListPaddingLeft() - sectionView.getListPaddingRight();
        // layoutParams.height is decoded as a MeasureSpec. A plain pixel height such as 120
        // decodes to UNSPECIFIED, which is turned into EXACTLY 120, and any size is capped at the
        // parent's height minus its vertical list padding.
        int heightMode = View.MeasureSpec.getMode(layoutParams.height);
        int heightSize = View.MeasureSpec.getSize(layoutParams.height);

        if (heightMode == View.MeasureSpec.UNSPECIFIED)
            heightMode = View.MeasureSpec.EXACTLY;

        int maxHeight = parentView.getHeight() - sectionView.getListPaddingTop() - sectionView.getListPaddingBottom();
        if (heightSize > maxHeight) heightSize = maxHeight;

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightSize, heightMode);

        child.measure(widthMeasureSpec, heightMeasureSpec);
        // Laid out at the origin, so getBottom equals the measured height, which updatePinOffset
        // relies on.
        child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());

        // A newly bound header starts unshifted until updatePinOffset measures the gap.
        pinnedOffset = 0;

        section.view = child;
        section.position = sectionPosition;
        section.itemId = sectionView.getItemId(sectionPosition);

        currentSection = section;

        if (animator == null) {
            animator = new ValueAnimator();
            // The animated values from 0 to 100 are never read. The animator only drives a parent
            // invalidate on each frame for 2000 ms.
            animator.setIntValues(0, 100);
            animator.setDuration(2000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    parentView.invalidate();
                }
            });
        }
    }
}
