/*
 * Applies experiment-driven attributes to an AppCompatTextView. Each constructor hands its
 * attribute set and style to a new WidgetVariantAttributeManager. It then copies whichever of the
 * manager's text, visibility, text color and background color are non-null onto the view, so they
 * override the values set through the standard android attributes.
 */
package com.velreren.qptimize.view.widget

import android.content.Context
import android.util.AttributeSet
import com.velreren.qptimize.impl.WidgetVariantAttributeManager

/**
1. 在XML中使用带 Variant 属性的TextView
<com.velreren.qptimize.view.widget.QptimizeTextView
android:layout_width="wrap_content"
android:layout_height="wrap_content"
android:visibility="gone"
android:clickable="true"
android:text="@{testDrawable}"
android:clipToPadding="false"
qptimize:visibility="${qptimize_visibility}"
android:textColor="@color/cardview_light_background"
android:background="@{testUpdate}"
qptimize:backgroundColor="${fullcolor}"
/>
其中：
①qptimize:visibility="${qptimize_visibility}"
②qptimize:backgroundColor="${fullcolor}"
分别代表了 控件的 visibility属性 和 背景色央视 是由Variant实验来控制的

 * */
class QptimizeTextView : android.support.v7.widget.AppCompatTextView {

    /**
     * Created in init, so it is non-null once any constructor finishes; the !! calls rely on this.
     */
    private var attributeManager: WidgetVariantAttributeManager? = null


    /**
     * Has no attribute set, so init receives null and style 0.
     */
    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    /**
     * Runs at the end of every constructor, after super has applied the standard attributes, so
     * the variant values are set last and win.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        attributeManager = WidgetVariantAttributeManager(context)
        attributeManager!!.init(attrs, defStyle)
        // Apply the variant attributes to this view
        invalidateTextPaintAndAttributes()
    }

    private fun invalidateTextPaintAndAttributes() {
        with(attributeManager!!) {

            // Each property is applied only when non-null, so a missing variant leaves the value
            // the view already has.
            text?.let { setText(it) }
            visibility?.let { setVisibility(it) }
            color?.let { setTextColor(it) }
            backgroundColor?.let { setBackgroundColor(it) }
        }
    }


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs, defStyleAttr)
    }
}
