/*
 * Shows the one child alternative picked by the experiment decision, hides the others, and calls
 * the bind method named by the shown child. onFinishInflate reads the decision index for the
 * experiment name from XML and collects the children, which must all be VariableConstraintLayout.
 * onAttachedToWindow then applies visibility and invokes the binding through reflection.
 */
package com.velreren.qptimize.view.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.velreren.qptimize.R
import com.velreren.qptimize.impl.ExperimentManager
import com.velreren.qptimize.presenter.ExperimentPresenter
import com.velreren.qptimize.view.Variable

import java.lang.reflect.Method

/**
 * describe: FrameLayout that supports qptimize AB/C/N testing alternatives.
 * except the child index beginning with 0, there is no difference between FrameLayout
 * the bind view function of a child must be annotated with @Variable to be invoked
 *
 * the child must be a inheritor of [VariableConstraintLayout]
 *
 **/
internal class QptimizeFrameLayout : FrameLayout, ExperimentPresenter {

    /**
     * This is read from the layout XML, and onFinishInflate throws if it is null or empty.
     */
    private var experimentName: String? = null
    /**
     * This list is filled in child order, so list position i matches child index i.
     */
    private val viewAlternatives = mutableListOf<VariableConstraintLayout>()
    /**
     * If the index falls outside the list, no alternative matches and all of them become GONE; for
     * example, index 5 with three children hides all three.
     */
    private var decisionIndex = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
            defStyleAttr) {

        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.QptimizeFrameLayout)
            experimentName = ta.getString(R.styleable.QptimizeFrameLayout_layout_experiment_name)
            ta.recycle()
        }
    }

    /**
     * The method is looked up by name as a no-argument method declared on the runtime class of the
     * child's context. getDeclaredMethod does not find inherited methods.
     */
    private fun resolveAndInvokeMethod(layout: VariableConstraintLayout) {
        val functionName = layout.bindViewFuncName
        // With no bind function name, the child is still shown but nothing is invoked.
        if (functionName == null || functionName?.isEmpty()!!) return

        val activity = layout.context

        if (activity.isRestricted) return

        try {
            val method: Method = layout.context::class.java.getDeclaredMethod(functionName)
            // A method without @Variable is skipped silently and does not cause an error.
            if (!method.annotations.any { it is Variable }) {
                return
            }
            // This lets private methods be invoked.
            method.isAccessible = true
            method.invoke(activity)
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            // A missing method becomes an IllegalStateException during attach. Exceptions thrown
            // by the invoked method itself are not caught here.
            throw IllegalStateException("bind view method not found")
        }

    }

    override fun getDecisionValue(key: String?): String {
        return ""
    }

    override fun getDecisionIndex(key: String?): Int {
        return ExperimentManager.getResultIndexByKey(key)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This runs on every attach, so re-attaching invokes the bind method again.
        viewAlternatives.forEachIndexed { i, layout ->
            if (i == decisionIndex) {
                layout.visibility = View.VISIBLE
                resolveAndInvokeMethod(layout)
            } else {
                layout.visibility = View.GONE
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val count = super.getChildCount()
        if (experimentName.isNullOrEmpty()) {
            throw IllegalStateException("Experiment name not specified")
        }
        // The decision is queried once, at inflate time, and this class never refreshes it.
        decisionIndex = getDecisionIndex(this.experimentName!!)

        for (i in 0 until count) {
            val child = super.getChildAt(i)
            if (child !is VariableConstraintLayout) {
                // Any child of another type makes inflation fail.
                throw IllegalStateException("Must use an inheritor of VariableConstraintLayout as a child of QptimizeFrameLayout")
            }
            viewAlternatives.add(i, child)
        }
    }
}
