/*
 * Draws a fixed number of verification-code cells over an EditText whose own cursor, selection and
 * background are turned off. Input is limited to codeNum numeric characters and watched by
 * CodeTextWatcher. On every draw the cell width is recomputed from the view width, then each
 * cell's underline or outline is drawn, followed by the typed digits and the cursor. A Handler
 * created lazily in onDraw runs blinkRunnable, and errorRunnable runs after a delay once an error
 * is requested. errorPending paints every cell in the error color. The Handler is cleared on
 * detach and created again on the next draw.
 */
package psdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

import org.velreren.android.video.ui.account.R;

/**
 * <pre/>
 * 验证码输入框
 */
public class PVCE extends EditText {

    /**
     * Number of cells and the maximum input length, 6 unless the code_num attribute sets it.
     */
    int codeNum;
    private int normalColor;
    private int highlightColor;
    private int cursorColor;
    private int errorColor;
    private int spaceWidth;
    /**
     * Starts as the XML or default width used by onMeasure, but every onDraw overwrites it with
     * the width derived from the real view width.
     */
    private int underlineWidth;
    private int underlineStrokeWidth;
    private int cursorStrokeWidth;
    private int cursorHeight;
    /**
     * A value of 1 draws one line under each cell and 2 draws a rounded outline that also
     * highlights the cell awaiting input; any other value draws no cell shapes.
     */
    private int bgType;
    private int rectRadius;

    private Paint normalPaint = null;
    private Paint highlightPaint = null;
    private Paint cursorPaint = null;

    private TextPaint textPaint = null;
    // 输入结束的回调
    InputFinishListener inputFinishListener = null;

    /**
     * Stays null until the first onDraw and again after detaching; onDraw treats null as the
     * signal to start blinking.
     */
    Handler handler;
    boolean showCursor;
    /**
     * Once true, every cell is drawn in errorColor, and a delayed errorRunnable is posted.
     */
    boolean errorPending = false;

    /**
     * Field initializers run before the constructor body, so this runnable exists before initView.
     */
    private Runnable blinkRunnable = new CursorBlinkRunnable(this);

    public PVCE(Context context) {

        super(context);
        initView(context, null, 0, 0);
    }

    public PVCE(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView(context, attrs, 0, 0);
    }

    public PVCE(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, 0);
    }

    public PVCE(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        if (handler != null) {
            // Dropping all callbacks stops the blink loop and any pending error runnable; nulling
            // the handler lets the next draw after reattaching restart them.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // For example, a width of 600 with 6 cells and spaceWidth 20 gives (600 − 100) / 6 = 83
        // pixels per cell, so cells start at x = 0, 103, 206 and so on.
        updateCellWidth(getWidth());

        int currentIndex = getCurrentIndex();
        int height = getHeight();
        // Subtracting the stroke width keeps the bottom line and outline inside the view height.
        int effectHeight = height - underlineStrokeWidth;

        drawUnderlines(canvas, currentIndex, effectHeight);
        drawDigits(canvas, currentIndex);
        drawCursor(canvas, currentIndex, effectHeight);

        // This covers the first draw after creation or reattaching. An error requested while the
        // handler was null is posted here with a fixed 650 ms delay, whatever delay was asked for.
        if (handler == null) {

            scheduleCursorBlink();
            if (errorPending) {
                handler.postDelayed(errorRunnable, 650);
            }
        }
    }

    Runnable errorRunnable = new ErrorRunnable(this);

    /**
     * 获取当前已输入的数字个数
     */
    private int getCurrentIndex() {

        // The count of typed characters doubles as the index of the cell waiting for the next
        // digit.
        return Math.max(0, getEditableText().length());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int mesuredWidth = getMeasuredWidth();
        int mesuredHeight = getMeasuredHeight();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Minimum width is every cell plus the gaps between them; for example, 6 cells of 100 with
        // gaps of 20 need 6·100 + 5·20 = 700 pixels.
        if (mesuredWidth < underlineWidth * codeNum + spaceWidth * (codeNum - 1)) {

            mesuredWidth = underlineWidth * codeNum + spaceWidth * (codeNum - 1);
        }

        if (mesuredHeight < cursorHeight) {

            mesuredHeight = cursorHeight;
        }

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(mesuredWidth, widthMode);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(mesuredHeight, heightMode);

        // The enlarged size is set directly and is not clamped to the parent's measure spec.
        setMeasuredDimension(mesuredWidth, mesuredHeight);
    }

    /**
     * With no handler yet, only the flag is set and onDraw posts the runnable 650 ms later.
     */
    public void setErrorPending(int delay) {

        errorPending = true;

        if (handler != null) {
            handler.postDelayed(errorRunnable, delay);
        }
    }

    public void showError() {

        setErrorPending(650);
    }

    public void setInputFinishListener(InputFinishListener inputFinishListener) {

        this.inputFinishListener = inputFinishListener;
    }

    private void setupInput() {

        setTextIsSelectable(false);
        // Capping the length at codeNum keeps getCurrentIndex at most codeNum, so charAt in
        // drawDigits stays within the text.
        setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(codeNum)
        });
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setLongClickable(false);
        // The native cursor is hidden because drawCursor paints its own.
        setCursorVisible(false);

        addTextChangedListener(new CodeTextWatcher(this));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            // Removing the background on API 16 and later leaves only the drawn cells visible;
            // older versions keep the default EditText background.
            this.setBackground(null);
        }
    }

    private void scheduleCursorBlink() {

        if (handler == null) {

            handler = new Handler();
        }
        // Clearing first prevents a second blink loop, but it also drops any errorRunnable that
        // was already queued.
        handler.removeCallbacksAndMessages(null);
        handler.post(blinkRunnable);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        // The attributes must be read first, because setupInput needs codeNum and initPaints needs
        // the colors and widths.
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        setupInput();
        initPaints();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        // Dimension defaults are raw pixel counts, not dp.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PVCE, defStyleAttr, defStyleRes);
        if (ta != null) {

            codeNum = ta.getInt(R.styleable.PVCE_code_num, 6);
            normalColor = ta.getColor(R.styleable.PVCE_normal_color, 0xff222222);
            highlightColor = ta.getColor(R.styleable.PVCE_highlight_color, 0xff00cc36);
            cursorColor = ta.getColor(R.styleable.PVCE_cursor_color, 0xff00cc36);
            errorColor = ta.getColor(R.styleable.PVCE_error_color, 0xffff0000);
            spaceWidth = ta.getDimensionPixelSize(R.styleable.PVCE_space_width, 20);
            underlineWidth = ta.getDimensionPixelSize(R.styleable.PVCE_underline_width, 100);
            underlineStrokeWidth = ta.getDimensionPixelSize(R.styleable.PVCE_underline_stroke_width, 4);
            cursorStrokeWidth = ta.getDimensionPixelSize(R.styleable.PVCE_cursor_stroke_width, 4);
            cursorHeight = ta.getDimensionPixelSize(R.styleable.PVCE_cursor_height, 36);
            bgType = ta.getInt(R.styleable.PVCE_bg_type, 1);
            rectRadius = ta.getDimensionPixelSize(R.styleable.PVCE_rect_radius, 8);
            ta.recycle();
        }
    }

    private void drawUnderlines(Canvas canvas, int currentIndex, int height) {

        for (int i = 0; i < codeNum; i++) {

            int startX = (underlineWidth + spaceWidth) * i;
            int stopX = startX + underlineWidth;
            // The error state overrides highlighting. highlightPaint's color is changed here and
            // set back to highlightColor at the next highlighted cell.
            if (errorPending) {

                highlightPaint.setColor(errorColor);
                drawUnderline(canvas, startX, stopX, height, highlightPaint);

            } else if (i < currentIndex || (i == currentIndex && bgType == 2)) {

                //高亮
                highlightPaint.setColor(highlightColor);
                // Cells before currentIndex are highlighted, and in outline mode the current cell
                // is too. For example, with 3 digits typed and bgType 2, cells 0 to 3 are
                // highlighted.
                drawUnderline(canvas, startX, stopX, height, highlightPaint);

            } else {

                drawUnderline(canvas, startX, stopX, height, normalPaint);
            }
        }
    }

    private void drawUnderline(Canvas canvas, int startX, int stopX, int height, Paint paint) {

        if (1 == bgType) {

            // The line is drawn at y = effectHeight across the cell's full width.
            canvas.drawLine(startX, height, stopX, height, paint);

        } else if (2 == bgType) {

            // Stroke style is set on the shared paint, so outlines are never filled. Insetting by
            // half the stroke keeps the border inside the cell, and the bottom edge sits at
            // effectHeight.
            paint.setStyle(Paint.Style.STROKE);
            RectF rect = new RectF(startX + underlineStrokeWidth / 2,
                    underlineStrokeWidth / 2,
                    stopX - underlineStrokeWidth / 2, height);
            // Before API 21 the outline is drawn with square corners and rectRadius is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//>=api21

                canvas.drawRoundRect(rect, rectRadius, rectRadius, paint);

            } else {

                canvas.drawRect(rect, paint);
            }
        }
    }

    private void initPaints() {

        normalPaint = new Paint();
        normalPaint.setColor(normalColor);
        normalPaint.setStrokeWidth(underlineStrokeWidth);

        highlightPaint = new Paint();
        highlightPaint.setColor(highlightColor);
        highlightPaint.setStrokeWidth(underlineStrokeWidth);

        cursorPaint = new Paint();
        cursorPaint.setColor(cursorColor);
        cursorPaint.setStrokeWidth(cursorStrokeWidth);

        // This uses the EditText's own paint, so its text size and typeface from XML apply to the
        // drawn digits.
        textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
    }

    private void drawDigits(Canvas canvas, int currentIndex) {

        for (int i = 0; i < codeNum; i++) {

            int startX = (underlineWidth + spaceWidth) * i;
            if (i < currentIndex) {

                char digitChar = getEditableText().charAt(i);
                String digit = String.valueOf(digitChar);

                Rect digitRect = new Rect();
                textPaint.getTextBounds(digit, 0, 1, digitRect);

                // x is the cell center minus the glyph bounds' center, and y is half the canvas
                // height plus half the glyph height, which roughly centers the digit vertically.
                canvas.drawText(digit,
                        startX + underlineWidth / 2 - digitRect.centerX(),
                        canvas.getHeight() / 2 + digitRect.height() / 2,//居中
                        textPaint);
            }
        }
    }

    private void drawCursor(Canvas canvas, int currentIndex, int effectHeight) {

        // The cursor is drawn only while showCursor is true and a free cell remains; once all
        // codeNum digits are typed it disappears.
        if (showCursor && currentIndex < codeNum) {

            // For example, with currentIndex 2, a cell width of 83 and gaps of 20, x = 103·2 + 41
            // = 247.
            int cursorX = (underlineWidth + spaceWidth) * currentIndex + underlineWidth / 2;
            // Centers the cursor inside effectHeight, then shifts it down by one stroke width.
            int cursorTop = (effectHeight - cursorHeight) / 2 + underlineStrokeWidth;
            int cursorBottom = cursorTop + cursorHeight;
            canvas.drawLine(cursorX, cursorTop, cursorX, cursorBottom, cursorPaint);
        }
    }

    private void updateCellWidth(int width) {

        // Integer division drops the remainder, so up to codeNum − 1 leftover pixels stay blank at
        // the right edge.
        underlineWidth = (width - (codeNum - 1) * spaceWidth) / codeNum;
    }

    /**
     * 输入完毕的回调
     */
    public interface InputFinishListener {

        /**
         * Receives the entered code as a string.
         */
        void onInputFinish(String code);
    }
}
