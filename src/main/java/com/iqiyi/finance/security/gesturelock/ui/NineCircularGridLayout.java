package com.iqiyi.finance.security.gesturelock.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of nine circles the user draws a gesture on. Cells are numbered 0 to 8, row by row; a
 * finished path of at least MIN_SELECT cells goes to onOkSelect as its digits ("048") and as the
 * list, a shorter one to onLessSelectMin. A path the listener calls an error is shown in the error
 * colour for a moment before it is cleared.
 */
public class NineCircularGridLayout extends View {

    public interface OnSelectListener {
        /**
         * Returns true when the path is wrong, so the grid shows it as an error.
         */
        boolean onOkSelect(String pathItemIds, List<Integer> pathItemIdList);

        void onLessSelectMin(String pathItemIds, int min);
    }

    static final int MIN_SELECT = 4;
    private static final long CLEAR_DELAY = 500;

    private final List<Integer> path = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectListener onSelectListener;
    private boolean error;
    private final Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            reset();
        }
    };

    public NineCircularGridLayout(Context context) {
        this(context, null);
    }

    public NineCircularGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Shows the current path as an error and clears it a moment later.
     */
    public void notifyErrorDelayed() {
        error = true;
        invalidate();
        removeCallbacks(clearTask);
        postDelayed(clearTask, CLEAR_DELAY);
    }

    public void reset() {
        removeCallbacks(clearTask);
        path.clear();
        error = false;
        invalidate();
    }

    public void resetPattern() {
        reset();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.max(getSuggestedMinimumWidth(), (int) (240 * getResources().getDisplayMetrics().density));
        int width = resolveSize(size, widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    /**
     * The cell under (x, y), or -1 when the point is outside every circle.
     */
    private int cellAt(float x, float y) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        if (cellWidth <= 0 || cellHeight <= 0 || x < 0 || y < 0) {
            return -1;
        }
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        if (column > 2 || row > 2) {
            return -1;
        }
        float dx = x - (column + 0.5f) * cellWidth;
        float dy = y - (row + 0.5f) * cellHeight;
        float radius = Math.min(cellWidth, cellHeight) / 3f;
        return dx * dx + dy * dy <= radius * radius ? row * 3 + column : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                // fall through: the first cell is taken where the finger lands
            case MotionEvent.ACTION_MOVE:
                int cell = cellAt(event.getX(), event.getY());
                if (cell >= 0 && !path.contains(cell)) {
                    path.add(cell);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                finishPath();
                return true;
            case MotionEvent.ACTION_CANCEL:
                reset();
                return true;
            default:
                return true;
        }
    }

    private void finishPath() {
        if (path.isEmpty()) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (Integer id : path) {
            ids.append(id);
        }
        List<Integer> selected = new ArrayList<>(path);
        boolean wrong;
        if (selected.size() < MIN_SELECT) {
            wrong = true;
            if (onSelectListener != null) {
                onSelectListener.onLessSelectMin(ids.toString(), MIN_SELECT);
            }
        } else {
            wrong = onSelectListener != null && onSelectListener.onOkSelect(ids.toString(), selected);
        }
        if (wrong && !path.isEmpty()) {
            notifyErrorDelayed();
        } else {
            removeCallbacks(clearTask);
            postDelayed(clearTask, CLEAR_DELAY);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        float radius = Math.min(cellWidth, cellHeight) / 3f;
        int selectedColor = error ? Color.rgb(0xE0, 0x3C, 0x3C) : Color.rgb(0x2C, 0x8C, 0xE6);
        for (int i = 0; i < 9; i++) {
            boolean selected = path.contains(i);
            paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(radius / 10f);
            paint.setColor(selected ? selectedColor : Color.rgb(0x99, 0x99, 0x99));
            canvas.drawCircle((i % 3 + 0.5f) * cellWidth, (i / 3 + 0.5f) * cellHeight, radius, paint);
        }
        paint.setColor(selectedColor);
        for (int i = 1; i < path.size(); i++) {
            int from = path.get(i - 1);
            int to = path.get(i);
            canvas.drawLine((from % 3 + 0.5f) * cellWidth, (from / 3 + 0.5f) * cellHeight,
                    (to % 3 + 0.5f) * cellWidth, (to / 3 + 0.5f) * cellHeight, paint);
        }
    }
}
