package com.velreren.qptimize.view.container

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet

import com.velreren.qptimize.R
import com.velreren.qptimize.impl.ExperimentManager
import com.velreren.qptimize.presenter.ExperimentPresenter

/**
 * describe: like a viewpager, with qptimize decision
 * when QptimizeViewPager is onAttached, it will setCurrentItem accorded with the decision result from qptimize console.
 *
 * in this experiment, if QptimizeViewPager has number not more than decision, it will do nothing.
 *
 **/
class QptimizeViewPager : ViewPager, ExperimentPresenter {

    private var experimentName: String? = null
    private var experimentValue: Int? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.QptimizeViewPager)
            experimentName = ta.getString(R.styleable.QptimizeViewPager_viewpager_experiment_name)
            ta.recycle()
        }
        // The index is fetched once, at construction. Without attrs the key stays null and is
        // passed on as is.
        experimentValue = getDecisionIndex(experimentName)
    }

    override fun getDecisionValue(key: String?): String {
        return ""
    }

    override fun getDecisionIndex(key: String?): Int {
        return ExperimentManager.getResultIndexByKey(key)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (adapter != null) {
            val count = adapter!!.count
            // The index is applied on attach only if an adapter is already set and the index is
            // within 0 until count. With 3 pages, an index of 3 leaves the current item unchanged.
            if (experimentValue != null && experimentValue!! in 0 until count) {
                setCurrentItem(experimentValue!!)
            }
        }
    }
}
