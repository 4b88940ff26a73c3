/*
 * A text view that paints its own rounded download button. An integer state code decides both the
 * background fill and the centred label, and setText always leaves the TextView's own text empty
 * so only the custom label shows. The constructor reads colors and radius from the
 * DownloadButtonView attributes, then init builds the paints and sets state -2 with its label.
 * Callers drive the view through setState and setProgress. States -1, 0, 1 and 3 paint a cover
 * strip whose width follows progress over the plain background, while states 2, 6 and -2 fill the
 * whole button with the cover color.
 */
package com.iqiyi.webcontainer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.res.values.R;

public class WebDownloadButtonView extends AppCompatTextView {
    /**
     * Label drawn by drawText, set by updateText or setCurrentText; a null value is replaced by an
     * empty string at draw time.
     */
    private CharSequence mCurrentText;
    /**
     * Divided by mMaxProgress to size the cover strip, and shown as "N%" while the state is 1.
     */
    private int mProgress;
    private int mMaxProgress = 100;
    private int mMinProgress = 0;
    private Paint mBackgroundPaint;
    private Paint mTextPaint;
    //状态提示,初始化时为 -2
    private int mState;
    /**
     * Held only for callers through the getter and setter; drawing never reads it, nor the url
     * below.
     */
    private String mApkName;
    private String url;
    //样式相关属性
    private int mBackgroundCoverColor;
    private int mBackgroundColor;
    /**
     * Corner radius in pixels from dbv_radius (default 0), used as both the x and y radius.
     */
    private int mButtonRadius;
    /**
     * Starts as the TextView's default text color and follows setTextColor; used for the label in
     * states -2, -1, 0, 1 and 3.
     */
    private int mTextColor;
    private int mTextCoverColor;

    public WebDownloadButtonView(Context context) {
        this(context, null);
    }

    //draw方法画背景及文字
    //画背景，控件在0点开始，宽为measured
    private void drawBackground(Canvas canvas) {
        // Covers the whole measured view from its top-left corner, so padding does not shrink the
        // button.
        RectF backgroundRect = new RectF();
        backgroundRect.left = 0;
        backgroundRect.top = 0;
        backgroundRect.right = getMeasuredWidth();
        backgroundRect.bottom = getMeasuredHeight();
        switch (mState) {
            case 2:
                mBackgroundPaint.setColor(mBackgroundCoverColor);
                canvas.drawRoundRect(backgroundRect, mButtonRadius, mButtonRadius, mBackgroundPaint);//画圆角矩形
                break;
            case 6:
                //背景的颜色，利用paint，坐标点做参数，0，0，右，高
                mBackgroundPaint.setColor(mBackgroundCoverColor);
                canvas.drawRoundRect(backgroundRect,
                        mButtonRadius,
                        mButtonRadius,
                        mBackgroundPaint);
                break;
            case -1:
            case 0:
            case 1:
            case 3:
                //计算下载进度，底部比例
                float percent = (mProgress + 0.0f) / (mMaxProgress + 0.0f);
                //画出背景
                mBackgroundPaint.setColor(mBackgroundColor);
                canvas.save();
                canvas.drawRoundRect(backgroundRect, mButtonRadius, mButtonRadius,
                        mBackgroundPaint);
                //Xfermode为图形创建模式 ，上层覆盖下层的圆角
                PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
                mBackgroundPaint.setColor(mBackgroundCoverColor);

                mBackgroundPaint.setXfermode(xfermode);
                canvas.drawRect(backgroundRect.left, backgroundRect.top, backgroundRect.right * percent,
                        backgroundRect.bottom, mBackgroundPaint);
                canvas.restore();
                //重置回去
                mBackgroundPaint.setXfermode(null);
                break;
            case -2:
                mBackgroundPaint.setColor(mBackgroundCoverColor);
                canvas.drawRoundRect(backgroundRect, mButtonRadius, mButtonRadius, mBackgroundPaint);//画圆角矩形
                break;
            default:
                break;
        }
    }

    private void drawText(Canvas canvas) {
        //获取文字基线坐标
        float textBaseY = (canvas.getHeight() - mTextPaint.descent() - mTextPaint.ascent()) / 2;
        if (null == mCurrentText) {
            mCurrentText = "";
        }
        //测量文字宽度
        float textWidth = mTextPaint.measureText(mCurrentText.toString());
        switch (mState) {
            case -2:
            case -1:
            case 0:
            case 1:
            case 3:
                mTextPaint.setShader(null);
                mTextPaint.setColor(mTextColor);
                // Centres horizontally; a 60px label on a 200px view starts at x=70.
                canvas.drawText(mCurrentText.toString(), (getMeasuredWidth() - textWidth) / 2, textBaseY, mTextPaint);
                break;
            case 2:
            case 6:
                //文字使用覆盖色
                mTextPaint.setColor(mTextCoverColor);
                canvas.drawText(mCurrentText.toString(), (getMeasuredWidth() - textWidth) / 2, textBaseY, mTextPaint);
                break;
            default:
                break;
        }
    }

    /**
     * Runs after initAttrs. It resets the progress bounds, builds anti-aliased fill and text
     * paints, and enters state -2 so the first draw shows the start label on a full cover fill.
     */
    private void init() {
        mMaxProgress = 100;
        mMinProgress = 0;
        mProgress = 0;
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        // Copied once here, so later setTextSize calls do not reach the custom label paint.
        mTextPaint.setTextSize(getTextSize());
        setLayerType(View.LAYER_TYPE_SOFTWARE, mTextPaint);
        //初始化状态提示
        mState = -2;
        mTextColor = getTextColors().getDefaultColor();
        updateText(mState);
        invalidate();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // The array is recycled in finally, even if reading one of the attributes throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DownloadButtonView);
        try {
            mBackgroundColor = typedArray.getColor(R.styleable.DownloadButtonView_dbv_background_color,
                    //背景色
                    Color.parseColor("#F5F5F5"));
            mBackgroundCoverColor = typedArray.getColor(R.styleable.DownloadButtonView_dbv_background_cover_color,
                    Color.parseColor("#23D41E"));
            mTextCoverColor = typedArray.getColor(R.styleable.DownloadButtonView_dbv_text_cover_color,
                    Color.parseColor("#FFFFFF"));
            mButtonRadius = typedArray.getDimensionPixelSize(R.styleable.DownloadButtonView_dbv_radius,
                    0);
        } finally {
            typedArray.recycle();
        }
    }

    //根据状态更新文字
    private void updateText(int state) {
        // Codes not listed leave the current label unchanged; state 1 builds its label from
        // progress, so 42 becomes "42%".
        switch (state) {
            case -2:
                setCurrentText(getResources().getString(R.string.web_phone_ad_download_start));//开始下载
                break;
            case 2:
                setCurrentText(getResources().getString(R.string.web_phone_ad_apk_install));//安装
                break;
            case 0:
                //继续下载
                setCurrentText(getResources().getString(R.string.web_phone_ad_download_continue));
                break;
            case 1:
                setCurrentText(mProgress + "%");//正在下载...
                break;
            case 3:
                setCurrentText(getResources().getString(R.string.web_phone_ad_download_wait));//等待下载
                break;
            case 6:
                setCurrentText(getResources().getString(R.string.web_phone_ad_apk_open));//打开
                break;
            case -1:
                setCurrentText(getResources().getString(R.string.web_phone_ad_download_restart));//重新下载
                break;
            default:
                break;
        }
    }

    public String getApkName() {
        return mApkName;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    //获取圆角半径
    public float getButtonRadius() {
        return mButtonRadius;
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public int getMinProgress() {
        return mMinProgress;
    }

    public int getProgress() {
        return mProgress;
    }

    public int getState() {
        return mState;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public int getTextCoverColor() {
        return mTextCoverColor;
    }

    public String getUrl() {
        return url;
    }

    public int getmBackgroundCoverColor() {
        return mBackgroundCoverColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画背景及文字
        drawBackground(canvas);
        drawText(canvas);
    }

    public void setApkName(String mApkName) {
        this.mApkName = mApkName;
    }

    //只记录背景色，不调用父类
    @Override
    public void setBackgroundColor(int mBackgroundColor) {
        // Skips super, so the view's own background is untouched; the value is only used as the
        // unfilled color behind the progress strip.
        this.mBackgroundColor = mBackgroundColor;
    }

    public void setBackgroundCoverColor(int mBackgroundCoverColor) {
        this.mBackgroundCoverColor = mBackgroundCoverColor;
    }

    //设置圆角
    public void setButtonRadius(int mButtonRadius) {
        this.mButtonRadius = mButtonRadius;
    }

    public void setCurrentText(CharSequence currentText) {
        this.mCurrentText = currentText;
    }

    public void setMaxProgress(int mMaxProgress) {
        this.mMaxProgress = mMaxProgress;
    }

    public void setMinProgress(int mMinProgress) {
        this.mMinProgress = mMinProgress;
    }

    public void setProgress(int progress) {
        // Only values above mMinProgress and up to mMaxProgress are stored, refresh the label and
        // redraw. Below the min stores 0 and above the max stores 100, both without redrawing; a
        // value equal to the min leaves mProgress unchanged.
        if (progress <= mMinProgress || progress > mMaxProgress) {
            if (progress < mMinProgress) {
                mProgress = 0;
            } else if (progress > mMaxProgress) {
                mProgress = 100;
            }
        } else {
            mProgress = progress;
            updateText(mState);
            invalidate();

        }
    }

    //设置状态
    public void setState(int state, boolean b) {
        // Setting the same state again does nothing. The label is chosen from the new state before
        // mState changes; when b is false the previous label stays.
        if (mState != state) {
            if (b == true) {
                updateText(state);
            }
            mState = state;
            invalidate();
        }
    }

    //不能设置多余的文字
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Whatever is passed, the TextView holds an empty string, so super.onDraw draws no text
        // under the custom label.
        super.setText("", type);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // Kept in sync so drawText uses the new color.
        this.mTextColor = color;
    }

    public void setTextCoverColor(int textCoverColor) {
        this.mTextCoverColor = textCoverColor;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public WebDownloadButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebDownloadButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attribute colors and radius are read first, then init builds the paints and the starting
        // state.
        initAttrs(context, attrs);
        init();
    }


}
