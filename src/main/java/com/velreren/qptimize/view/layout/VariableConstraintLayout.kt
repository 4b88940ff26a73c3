/*
 * A ConstraintLayout that stores the name of a bind method, read from its bind_view_func XML
 * attribute. QptimizeFrameLayout reads that name and invokes the method when this child is the
 * chosen alternative.
 */
package com.velreren.qptimize.view.layout

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet

import com.velreren.qptimize.R
import com.velreren.qptimize.view.Variable

@Variable
class VariableConstraintLayout : ConstraintLayout {

    private var bindViewFunc: String? = null

    /**
     * This is null when the attribute is absent or the view is created without attributes.
     */
    val bindViewFuncName: String?
        get() = bindViewFunc

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.VariableConstraintLayout)
            bindViewFunc = ta.getString(R.styleable.VariableConstraintLayout_bind_view_func)
            ta.recycle()
        }
    }
}
