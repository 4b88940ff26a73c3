/*
 * Shows withdrawal trade records for one month, with loading, error and empty states. onCreate
 * inflates the layout, then initViews wires the retry listener, the month label, the toolbar and a
 * LoadMoreAdapter over the controller's trades list. observeViewModel then attaches a billState
 * observer before asking the controller for the current month. Tapping the month label opens a
 * year-month DatePicker whose selection goes to WithdrawYearMonthListener. bindStatus maps each
 * Status onto the loading view and the empty text, reading the same trades list the adapter draws.
 */
package com.iqiyi.pizza.signin

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import cn.qqtheme.framework.picker.DatePicker
import cn.qqtheme.framework.widget.WheelView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.TradeDetail
import com.iqiyi.pizza.signin.controller.WithdrawRecordViewController
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.dpToPx
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.StatusBarHelper
import kotlinx.android.synthetic.main.activity_gold_record_list.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class WithdrawRecordListActivity : BaseSwipeBackActivity<WithdrawRecordViewModel>(), View.OnClickListener {
    /**
     * Null until setupRecyclerView runs from initViews; internal so other classes in the package
     * can reach it.
     */
    internal var adapter: LoadMoreAdapter<TradeDetail>? = null
    private val viewController: WithdrawRecordViewController by lazy(WithdrawViewModelLazy(this))
    /**
     * Exposes the lazily built controller to other classes in the package; the first access from
     * anywhere creates it.
     */
    internal val controller: WithdrawRecordViewController get() = viewController

    override fun getViewModelClass(): Class<WithdrawRecordViewModel> = WithdrawRecordViewModel::class.java

    override fun onFirstResume() {
        super.onFirstResume()
        DisplayBlockReporter.reportWithdrawHistory()
    }


    private fun setupRecyclerView() {
        // The adapter wraps viewController.trades directly, so the rows it draws come from the
        // same list bindStatus checks for emptiness.
        adapter = LoadMoreAdapter(
            layoutId = R.layout.item_withdraw_record,
            items = viewController.trades,
            itemBinder = WithdrawRecordBinder(this)
        )
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_record.layoutManager = layoutManager
        rv_record.adapter = adapter

    }

    private fun setupToolbar() {
        StatusBarHelper.instance.setStatusBarTheme(this, true)
        AndroidUtils.applyStatusBarMargin(this, tb_title)
        tb_title.setNavigationOnClickListener(WithdrawRecordBackListener(this))
        tv_title.text = getString(R.string.withdraw_record_title)
    }

    private fun initViews() {
        lv_gold_record.loadingListener = WithdrawRecordRetryListener(this)
        val sdf = SimpleDateFormat("yyyy\u5E74MM\u6708", Locale.getDefault())
        // The label starts at the current month, which is the same month observeViewModel requests
        // first.
        tv_gold_date.text = sdf.format(Date())
        tv_gold_date.setOnClickListener(this)
        setupToolbar()
        setupRecyclerView()
    }

    /**
     * Loading and error take over the screen only while trades is empty, so a failure after rows
     * are loaded leaves them visible; null and any other state change nothing.
     */
    fun bindStatus(status: Status?) {
        when (status) {
            Status.LOADING -> {
                if (viewController.trades.isEmpty()) {
                    lv_gold_record?.showLoading()
                    tv_empty_record?.visibility = View.GONE
                }
            }
            Status.ERROR -> {
                if (viewController.trades.isEmpty()) {
                    lv_gold_record?.showError()
                    tv_empty_record?.visibility = View.GONE
                }
            }
            // Success always clears the loading view and toggles the empty text by whether any
            // trades came back.
            Status.SUCCESS -> {
                lv_gold_record?.hideAll()
                tv_empty_record?.setVisibleOrInvisible(viewController.trades.isEmpty())
            }
            else -> {
            }
        }
    }


    private fun showDatePicker() {
        val dateStr =
            SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(Date(System.currentTimeMillis()))
        val current = dateStr.split("-")
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        val listener = WithdrawYearMonthListener(this)
        val picker = DatePicker(this, 1, resources.getDrawable(R.drawable.sp_music_fragment_background))
        picker.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        picker.setWidth(picker.screenWidthPixels)
        picker.setHeight(272.dpToPxInt())
        picker.setItemSuffix(getString(R.string.profile_date_label_year), getString(R.string.profile_date_label_month), getString(R.string.profile_date_label_day))
        // The selectable range runs from month 3 of 2019 through month 12 of the year three past
        // the current one, taken from calendar.
        picker.setRangeStart(2019, 3)
        picker.setRangeEnd(calendar.get(Calendar.YEAR) + 3, 12)
        // If the formatted string doesn't split into exactly two parts, the picker falls back to a
        // fixed starting month.
        if (current.size == 2) {
            picker.setSelectedItem(Integer.parseInt(current[0]), Integer.parseInt(current[1]))
        } else {
            picker.setSelectedItem(2019, 4)
        }
        picker.setTopHeight(58)
        picker.setTopPadding(27)
        picker.setCancelTextColor(AndroidUtils.getColor(this, R.color.gingerbreadTextMinor))
        picker.setCancelTextSize(14)
        picker.setSubmitTextColor(AndroidUtils.getColor(this, R.color.gingerbreadTextHighlight))
        picker.setSubmitTextSize(14)
        picker.setTopLineVisible(false)
        picker.setContentPadding(72, 5)
        val lineConfig = WheelView.DividerConfig()
        lineConfig.setThick(1.dpToPx())
        lineConfig.setAlpha(255)
        picker.setLineSpaceMultiplier(3f)
        lineConfig.setColor(AndroidUtils.getColor(this, R.color.gingerbreadTextHighlight))
        lineConfig.setRatio(0f)
        picker.setDividerConfig(lineConfig)
        picker.setCycleDisable(true)
        picker.setTextColor(AndroidUtils.getColor(this, R.color.colorPageBackground), resources.getColor(R.color.colorPageBackground30))
        picker.setLabel("", "", "")
        picker.setOnDatePickListener(listener)
        picker.show()
    }

    private fun observeViewModel() {
        // The observer is attached before setYearMonth, so the state change from the first request
        // already has a listener.
        viewController.billState.observe(this, WithdrawRecordStateObserver<Any>(this))

        // The loading view is shown up front instead of waiting for the first Status to arrive.
        lv_gold_record.showLoading()
        val now = Calendar.getInstance()
        val yearNow = now.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so January reads as 0 and is requested as month 1.
        val monthNow = now.get(Calendar.MONTH) + 1
        viewController.setYearMonth(yearNow, monthNow)
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_gold_date -> {
                PingbackReporter.reportDateSelect()
                showDatePicker()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, since the synthetic view properties resolve
        // against it, and the adapter must exist before observeViewModel requests data.
        setContentView(R.layout.activity_gold_record_list)
        initViews()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Reported on every resume, unlike the display report in onFirstResume.
        PageStatisticReporter.reportWithdrawPage()
    }
}
