/*
 * Lets an experiment choose which LayoutManager this RecyclerView uses. The constructor reads the
 * experiment name from the XML attribute and asks ExperimentManager for the variant index once.
 * Later, setCandidateLayoutManagers picks the candidate at that index, or the first one when the
 * index is missing or out of range. specifyLayoutManagerByIndex can switch to another candidate
 * after a list has been supplied.
 */
package com.velreren.qptimize.view.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import com.velreren.qptimize.R
import com.velreren.qptimize.impl.ExperimentManager
import com.velreren.qptimize.presenter.ExperimentPresenter

/**
 * 带 Variant 的RecyclerView
 *
 * 使用方法：
 * 1. 使用本View的RecyclerView, 替换原来在xml中为RecyclerView的地方
 * 2. 声明本控件时，你需要注意　recycler_experiment_name　参数
 * <com.velreren.qptimize.view.widget.QptimizeRecyclerView
 *      ...
 *      qptimize:recycler_experiment_name="${qptimize_notification_sort}"
 * />
 * 3. 在java代码中根据不同的index设置的不同的LayoutManager(默认通过此种方法设置LayoutManager)
 * 3.1 setCandidateLayoutManagers(List<LayoutManager> managers)
 * 3.2 特殊情况可以通过下面的方法 指定LayoutManager
 *      specifyLayoutManagerByIndex(int index)
 *  */
class QptimizeRecyclerView : RecyclerView, ExperimentPresenter {


    /**
     * Read from the recycler_experiment_name attribute; it stays null when the view is built
     * without an attribute set or the attribute is absent.
     */
    private var experimentName: String? = null
    //Variant值
    private var experimentValue: Int? = null


    /**
     * 通过下面方法设置所有的 LayoutManager
     * 这个方法至少被调用一次
     * 通常在初始化的时候, 同步地初始化所有可能的状态
     * @param layoutManagers LayoutManager列表 每一个的index与variant的值一一对应
     * <p>
     * 一般由
     * 1. 构造方法中调用
     * 2. Activity或Fragment每一次onCreated()时调用
     */
    fun setCandidateLayoutManagers(layoutManagers: List<RecyclerView.LayoutManager>) {
        // Rejecting an empty list keeps the fallback to index 0 below from going out of bounds.
        if (layoutManagers.isEmpty()) {
            throw IllegalArgumentException("Must specify at least one LayoutManager")
        }
        this.layoutManagers = layoutManagers

        // Uses the variant index only when it is in range. For example, index 2 with three
        // candidates selects the third, but with two candidates it falls back to the first.
        if (experimentValue != null && experimentValue!! < this.layoutManagers!!.size) {
            setLayoutManager(this.layoutManagers!![experimentValue!!])
        } else {
            setLayoutManager(this.layoutManagers!![0])
        }
    }

    /**
     * 在特殊的情况下  你需要手动设置LayoutManager
     *
     * @param index 对应的layout_manager在layoutManagers中的index
     */
    fun specifyLayoutManagerByIndex(index: Int) {
        // Does nothing before setCandidateLayoutManagers has stored a list, and ignores any index
        // at or past its end.
        layoutManagers?.let {
            if (it.size > index) setLayoutManager(it[index])
        }
    }

    private var layoutManagers: List<RecyclerView.LayoutManager>? = null

    constructor(context: Context) : this(context, null) {


    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {


    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {


        // Without attributes, experimentName keeps its null value and is passed on as null.
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.QptimizeRecyclerView)
            experimentName = a.getString(R.styleable.QptimizeRecyclerView_recycler_experiment_name)
            a.recycle()
        }

        // Runs after the attribute read so that the lookup sees the name from XML.
        experimentValue = getDecisionIndex(experimentName)

    }

    override fun getDecisionValue(experimentName: String?): String {
        return ""
    }

    /**
     * Passes the experiment name, which may be null, straight to ExperimentManager.
     */
    override fun getDecisionIndex(experimentName: String?): Int {
        return ExperimentManager.getResultIndexByKey(experimentName)
    }


}
