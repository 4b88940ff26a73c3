/*
 * An image view that keeps a boolean selected state and shows it with one of two drawables read
 * from XML. setSelect records the state and swaps the image, and isChecked reports it. initView
 * also installs a ProtocolSelectClickListener bound to this view; selectListener is stored for
 * callers to set.
 */
package com.iqiyi.commonbusiness.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import app.resource.ids.StyleableIds;

public class QYFProtocolSelectView extends AppCompatImageView {
    private boolean selected;
    SelectListener selectListener;
    private int selectRes;
    private int unselectRes;

    /**
     * This constructor skips initView, so no drawables and no click listener exist until
     * setSelectRes, setUnSelectRes and setSelect are called.
     */
    public QYFProtocolSelectView(Context context) {
        super(context);
    }

    public QYFProtocolSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public QYFProtocolSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setScaleType(ScaleType.CENTER);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                StyleableIds.fselectstyle);
        // A missing attribute gives 0, and setImageResource(0) shows no image.
        selectRes = typedArray.getResourceId(StyleableIds.fselectstyle_selectres, 0);
        unselectRes = typedArray.getResourceId(StyleableIds.fselectstyle_unselectres, 0);
        setImageResource(unselectRes);
        typedArray.recycle();
        setOnClickListener(new ProtocolSelectClickListener(this));
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setSelect(boolean select) {
        this.selected = select;
        if (select) {
            setImageResource(selectRes);
        } else {
            setImageResource(unselectRes);
        }
    }


    public boolean isChecked() {
        return selected;
    }

    /**
     * Only stores the id, as setUnSelectRes does; the image changes at the next setSelect call.
     */
    public void setSelectRes(int res) {
        this.selectRes = res;
    }

    public void setUnSelectRes(int res) {
        this.unselectRes = res;
    }

    public interface SelectListener {
        void onSelectChanged(boolean selected);
    }
}
