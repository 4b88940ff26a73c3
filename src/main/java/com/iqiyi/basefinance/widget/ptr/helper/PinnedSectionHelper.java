/*
 * Keeps a copy of the list's current section header stuck to the top of a list view, drawn on top
 * of the rows. The host forwards onScrolled, onLayout, dispatchDraw and dispatchTouchEvent here,
 * and initView must run first. On scroll the helper finds the pinned position above the first
 * visible row and builds or reuses a PinnedSection through IPinnedSectionView.createViewAt. It
 * then computes how far the next pinned row pushes it up. dispatchDraw paints it at that offset
 * with a fading shadow, and touches that start on it go to the pinned view and end in a pinned
 * item click.
 */
package com.iqiyi.basefinance.widget.ptr.helper;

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

import com.iqiyi.basefinance.widget.ptr.internal.IPinnedSectionView;
import com.iqiyi.basefinance.widget.ptr.internal.PinnedSection;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PinnedSectionHelper {
    private final ViewGroup parentView;
    /**
     * Host list seen through its interface; every item query, child draw and forwarded touch goes
     * through it.
     */
    private final IPinnedSectionView listView;
    private final Rect tempRect = new Rect();
    /**
     * Where the DOWN on the pinned view landed; later moves are compared against it to tell a tap
     * from a scroll.
     */
    private final PointF downPoint = new PointF();

    /**
     * Copy of that DOWN, replayed to the list if the gesture turns into a scroll; recycled in
     * resetTouchState.
     */
    private MotionEvent downEvent;
    /**
     * Section being drawn. The previous one moves to recycledSection, so createPinnedSection can
     * hand its view back to createViewAt for reuse.
     */
    private PinnedSection currentSection;
    private PinnedSection recycledSection;

    /**
     * Zero or negative: how far the next pinned row has pushed the pinned view upward.
     */
    private int pinnedOffsetY;
    /**
     * Gap in pixels between the pinned view's bottom and the next visible pinned row's top, or
     * Integer.MAX_VALUE when none is visible; it limits how much shadow is drawn.
     */
    private int nextSectionOffset;

    private Drawable shadowDrawable;
    private int shadowHeight;

    private int touchSlop;
    private View pressedView;

    /**
     * Created with the first section and restarted on touches inside the pinned view; it exists
     * only to invalidate the parent each frame. destroyPinnedShadow cancels and drops it.
     */
    private ValueAnimator shadowAnimator = null;

    public PinnedSectionHelper(ViewGroup parent, IPinnedSectionView listView) {
        parentView = parent;
        this.listView = listView;
    }

    public void initView() {
        // Until this runs touchSlop is 0, so any vertical movement would count as a scroll.
        touchSlop = ViewConfiguration.get(parentView.getContext()).getScaledTouchSlop();
        toggleShadow(true);
    }

    /**
     * 开启或者关闭阴影
     * @param visible
     */
    public void setShadowVisible(boolean visible) {
        toggleShadow(visible);
        if (null != currentSection) {
            View v = currentSection.view;
            // Redraws the pinned view plus its shadow strip; when hiding, shadowHeight has just
            // become 0, so only the view's own bounds are covered.
            parentView.invalidate(v.getLeft(), v.getTop(), v.getRight(), v.getBottom() + shadowHeight);
        }
    }

    public void recreatePinnedShadow() {
        destroyPinnedShadow();
        // Dropping the recycled section too makes createViewAt build the pinned view from scratch,
        // for example after a width change.
        recycledSection = null;
        if (listView.getItemCount() > 0) {
            int firstVisPos = listView.getFirstVisiblePosition();
            int pinnedPos = findPinnedSectionPosition(firstVisPos);
            if (pinnedPos != -1) {
                // Visible count is last minus first plus one, e.g. rows 3 to 9 give 7.
                updatePinnedOffset(pinnedPos, firstVisPos, listView.getLastVisiblePosition() - firstVisPos + 1);
            }
        }
    }

    public void dispatchDraw(Canvas canvas) {
        if (null != currentSection) {
            int pLeft = listView.getListPaddingLeft();
            int pTop = listView.getListPaddingTop();
            View v = currentSection.view;
            canvas.save();
            // The shadow is capped by the gap to the next pinned row, so it never paints over it.
            // With a 15px shadow and the next row 6px below, the clip grows by 6px; with no next
            // row, the full 15px shows.
            int clipHeight = v.getHeight() + (shadowDrawable == null ? 0 : Math.min(shadowHeight, nextSectionOffset));
            canvas.clipRect(pLeft, pTop, pLeft + v.getWidth(), pTop + clipHeight);
            // Clip stays at the top padding while a negative pinnedOffsetY moves the drawing up,
            // so the view appears to slide out under the top edge.
            canvas.translate(pLeft, pTop + pinnedOffsetY);
            listView.drawChild(canvas, currentSection.view, parentView.getDrawingTime());
            // No shadow once the next pinned row touches or overlaps the pinned view.
            if (shadowDrawable != null && nextSectionOffset > 0) {
                shadowDrawable.setBounds(currentSection.view.getLeft(), currentSection.view.getBottom(),
                        currentSection.view.getRight(), currentSection.view.getBottom() + shadowHeight);
                shadowDrawable.draw(canvas);
            }
            canvas.restore();
        }
    }

    public void invalidate() {
        if (null != currentSection) {
            currentSection.view.invalidate();
        }
    }

    public void postInvalidate() {
        if (null != currentSection) {
            currentSection.view.postInvalidate();
        }
    }

    /**
     * Returns true while handling a gesture that began on the pinned view; false means the helper
     * did not take this event.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        final float x = ev.getX();
        final float y = ev.getY();
        final int action = ev.getAction();

        // A gesture is captured only when DOWN lands inside the pinned view and no earlier
        // captured gesture is still open.
        if (action == MotionEvent.ACTION_DOWN && pressedView == null && null != currentSection && isPointInPinnedView(currentSection.view, x, y)) {
            pressedView = currentSection.view;
            downPoint.x = x;
            downPoint.y = y;
            downEvent = MotionEvent.obtain(ev);
        }
        if (pressedView != null) {
            result = true;
            if (isPointInPinnedView(pressedView, x, y)) {
                parentView.requestDisallowInterceptTouchEvent(true);
                pressedView.dispatchTouchEvent(ev);
                if (shadowAnimator != null) {
                    shadowAnimator.start();
                }
                // While the finger stays inside, DOWN and MOVE within touch slop go only to the
                // pinned view. UP, CANCEL and other moves fall through to the handling below.
                if (action == MotionEvent.ACTION_DOWN
                        || (action == MotionEvent.ACTION_MOVE && Math.abs(y - downPoint.y) <= touchSlop)) {
                    return result;
                }
            }
            // UP also reaches the list, then fires the pinned item click wherever the finger was
            // lifted, then clears the capture.
            if (action == MotionEvent.ACTION_UP) {
                listView.superDispatchTouchEvent(ev);
                performPinnedClick();
                resetTouchState();
            } else if (action == MotionEvent.ACTION_CANCEL) {
                resetTouchState();
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Once the vertical drift exceeds touchSlop, for example 30px against a slop of
                // 24, the pinned view gets a synthetic CANCEL. The list then receives the saved
                // DOWN and the current MOVE, so it starts scrolling as if the touch had begun on
                // it.
                if (Math.abs(y - downPoint.y) > touchSlop) {
                    MotionEvent event = MotionEvent.obtain(ev);
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    pressedView.dispatchTouchEvent(event);
                    event.recycle();
                    listView.superDispatchTouchEvent(downEvent);
                    listView.superDispatchTouchEvent(ev);
                    resetTouchState();
                }
            }
        }
        return result;
    }

    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (null != currentSection) {
            // Content width of the parent; if the pinned view was measured at another width it is
            // rebuilt to match.
            int w = r - l - parentView.getPaddingLeft() - parentView.getPaddingRight();
            if (w != currentSection.view.getWidth()) {
                recreatePinnedShadow();
            }
            // Checked again because recreatePinnedShadow may leave no section; each section is
            // attached to the window once, tracked by hasAttached.
            if (null != currentSection && !currentSection.hasAttached) {
                attachPinnedViewToWindow();
                currentSection.hasAttached = true;
            }
        }
    }

    /**
     * Called on scroll with the list's first visible position and visible row count; does nothing
     * unless the adapter has pinned view types.
     */
    public void onScrolled(int firstVisibleItem, int visibleItemCount) {
        if (listView != null && !listView.adapterNull() && listView.isAdapterHasPinned()) {
            int pos = firstVisibleItem;
            if (listView.isItemViewTypePinned(listView.getItemViewType(pos))) {
                View firstView = listView.getListChildAt(0);
                // When the first visible row is itself a pinned row resting exactly at the top
                // padding, the real row already sits where the copy would be drawn, so no copy is
                // shown.
                if (firstView != null && firstView.getTop() != listView.getListPaddingTop()) {
                    updatePinnedOffset(pos, firstVisibleItem, visibleItemCount);
                } else {
                    destroyPinnedShadow();
                }
            } else {
                // Otherwise the section is the nearest pinned row at or above the first visible
                // one.
                pos = findPinnedSectionPosition(firstVisibleItem);
                if (pos > -1) {
                    updatePinnedOffset(pos, firstVisibleItem, visibleItemCount);
                } else {
                    destroyPinnedShadow();
                }
            }
        }
    }

    public void destroyPinnedShadow() {
        if (null != currentSection) {
            // Kept as recycled rather than discarded so its view can be reused by the next
            // createPinnedSection.
            recycledSection = currentSection;
            currentSection = null;
            if (null != shadowAnimator) {
                shadowAnimator.cancel();
                shadowAnimator = null;
            }
        }
    }

    private void toggleShadow(boolean visible) {
        if (visible) {
            if (shadowDrawable == null) {
                shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{0x27949494, 0x04949494, 0x00949494});
                // Shadow strip is 5dp tall, converted with the display density; turning it off
                // zeroes this, which removes the shadow from both clipping and drawing.
                shadowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        5, parentView.getResources().getDisplayMetrics());
            }
        } else {
            if (shadowDrawable != null) {
                shadowDrawable = null;
                shadowHeight = 0;
            }
        }
    }

    private void updatePinnedOffset(int pos, int firstVisibleItem, int visibleItemCount) {
        if (null != currentSection) {
            // Same position keeps the existing view; a different position replaces it.
            if (currentSection.position != pos) {
                destroyPinnedShadow();
            }
        }
        if (currentSection == null) {
            createPinnedSection(pos);
        }
        int next = pos + 1;
        if (next < listView.getItemCount()) {
            // Number of visible rows from next onward. With first visible 10, 8 visible and pos
            // 10, next is 11 and the search covers 7 rows, 11 to 17.
            int reservedSpace = visibleItemCount - (next - firstVisibleItem);
            int nextPos = findPinnedPositionInRange(next, listView.getLastVisiblePosition(), reservedSpace);
            if (nextPos > -1) {
                View nextView = listView.getListChildAt(nextPos - firstVisibleItem);
                if (nextView != null && currentSection != null) {
                    int currentEndY = currentSection.view.getBottom() + parentView.getPaddingTop();
                    // Gap between the next pinned row and the pinned view's bottom. If the pinned
                    // view ends at 50 and the next row starts at 40, the gap is -10 and the pinned
                    // view is drawn 10px higher.
                    nextSectionOffset = nextView.getTop() - currentEndY;
                    if (nextSectionOffset < 0) {
                        pinnedOffsetY = nextSectionOffset;
                    } else {
                        pinnedOffsetY = 0;
                    }
                }
            } else {
                pinnedOffsetY = 0;
                nextSectionOffset = Integer.MAX_VALUE;
            }
        }
    }

    /**
     * Returns the first pinned position among at most maxItemCount rows starting at from, or -1.
     * `to` only gates the search, which is skipped when to is not below the item count. The count
     * is clamped at the list end: with 20 items, from 15 and max 8, only 15 to 19 are checked.
     */
    private int findPinnedPositionInRange(int from, int to, int maxItemCount) {
        int pos = -1;
        int count = listView.getItemCount();
        if (to < count) {
            if (from + maxItemCount >= count) {
                maxItemCount = count - from;
            }
            for (int index = 0; index < maxItemCount; index++) {
                int position = from + index;
                int viewType = listView.getItemViewType(position);
                if (listView.isItemViewTypePinned(viewType)) {
                    return position;
                }
            }
        }
        return pos;
    }

    /**
     * Returns the pinned row that heads the given position, or -1 when the position is out of
     * range or no pinned row lies at or before it. A SectionIndexer answer is used only if it
     * points at a pinned view type; otherwise rows are scanned backward to 0.
     */
    private int findPinnedSectionPosition(int currentSectionPosition) {
        int pos = -1;
        if (currentSectionPosition < listView.getItemCount()) {
            if (listView.getSectionIndexer() != null) {
                SectionIndexer indexer = listView.getSectionIndexer();
                int section = indexer.getSectionForPosition(currentSectionPosition);
                int sectionPos = indexer.getPositionForSection(section);
                int viewType = listView.getItemViewType(sectionPos);
                if (listView.isItemViewTypePinned(viewType)) {
                    return sectionPos;
                }
            }
            for (int index = currentSectionPosition; index >= 0; index--) {
                int viewType = listView.getItemViewType(index);
                if (listView.isItemViewTypePinned(viewType)) {
                    return index;
                }
            }
        }
        return pos;
    }

    private boolean isPointInPinnedView(View pinnedView, float x, float y) {
        // The hit rectangle is moved by the pinned offset and the parent's padding to approximate
        // where dispatchDraw paints the view.
        pinnedView.getHitRect(tempRect);
        tempRect.top += pinnedOffsetY;
        tempRect.bottom += pinnedOffsetY + parentView.getPaddingTop();
        tempRect.left += parentView.getPaddingLeft();
        tempRect.right -= parentView.getPaddingRight();
        return tempRect.contains((int) x, (int) y);
    }

    private void resetTouchState() {
        pressedView = null;
        if (null != downEvent) {
            downEvent.recycle();
            downEvent = null;
        }
    }

    private boolean performPinnedClick() {
        if (null != currentSection) {
            return listView.performPinnedItemClick(currentSection.view, currentSection.position, currentSection.id);
        }
        return false;
    }

    /**
     * Measures and lays out the pinned view off-list at 0,0; dispatchDraw positions it later by
     * translating the canvas. If createViewAt returns null, no section becomes current.
     */
    private void createPinnedSection(int pos) {

        PinnedSection pinnedSection = recycledSection;
        recycledSection = null;

        if (null == pinnedSection) {
            pinnedSection = new PinnedSection();
        }

        View recycledView = pinnedSection.view;
        View pinnedView = listView.createViewAt(pos, recycledView);
        if (pinnedView != null) {
            ViewGroup.LayoutParams lp = pinnedView.getLayoutParams();
            if (lp == null) {
                lp = listView.generateDefaultLayoutParams();
                pinnedView.setLayoutParams(lp);
            }

            // lp.height is read as a MeasureSpec. A plain pixel height such as 120 has no mode
            // bits, so it reads as UNSPECIFIED and becomes EXACTLY 120; it is then capped to the
            // list's inner height.
            int heightMode = View.MeasureSpec.getMode(lp.height);
            int heightSize = View.MeasureSpec.getSize(lp.height);
            if (heightMode == View.MeasureSpec.UNSPECIFIED) {
                heightMode = View.MeasureSpec.EXACTLY;
            }

            int maxHeight = parentView.getHeight() - listView.getListPaddingTop() - listView.getListPaddingBottom();

            if (heightSize > maxHeight) {
                heightSize = maxHeight;
            }

            int ws = View.MeasureSpec.makeMeasureSpec(parentView.getWidth() - listView.getListPaddingLeft() - listView.getListPaddingRight(), View.MeasureSpec.EXACTLY);
            int hs = View.MeasureSpec.makeMeasureSpec(heightSize, heightMode);
            pinnedView.measure(ws, hs);
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedOffsetY = 0;

            pinnedSection.view = pinnedView;
            pinnedSection.position = pos;
            pinnedSection.id = listView.getItemId(pos);

            currentSection = pinnedSection;

            if (null == shadowAnimator) {
                shadowAnimator = new ValueAnimator();
                // The animated values are unused; only the per-frame parent invalidation over 2
                // seconds matters.
                shadowAnimator.setIntValues(0, 100);
                shadowAnimator.setDuration(2000);
                shadowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        parentView.invalidate();
                    }
                });
            }
        }
    }

    /**
     * The pinned view is never added as a child, so it is attached by hand. The parent's hidden
     * mAttachInfo is read by reflection and passed to the view's attach dispatch. If the field is
     * missing or inaccessible, the view stays unattached.
     */
    private void attachPinnedViewToWindow() {

        Field field;
        try {
            field = View.class.getDeclaredField("mAttachInfo");
            field.setAccessible(true);
            Object attachInfo = field.get(parentView);
            dispatchAttachReflective(currentSection.view, attachInfo);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * Takes the first declared View method named dispatchAttachedToWindow, whatever its
     * parameters, and calls it with the attach info and the child's current visibility. Every
     * exception is printed and swallowed.
     */
    private void dispatchAttachReflective(View child, Object mAttachInfo) {
        try {
            int visibility;
            Method findMethod;
            Method[] methods = View.class.getDeclaredMethods();
            findMethod = null;
            for (Method method : methods) {
                if ("dispatchAttachedToWindow".equals(method.getName())) {
                    findMethod = method;
                    break;
                }
            }
            if (findMethod != null) {
                findMethod.setAccessible(true);
                visibility = child.getVisibility();
                findMethod.invoke(child, mAttachInfo, visibility);
                findMethod.setAccessible(false);
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
