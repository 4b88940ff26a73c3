/*
 * Loads the withdrawal bill for one year and month and publishes it through billState.
 * setYearMonth stores a new month and calls loadBill. loadBill formats the month as yyyy-MM,
 * fetches the bill, replaces trades and reports the old and new list sizes.
 */
package com.iqiyi.pizza.signin.controller

import android.arch.lifecycle.MutableLiveData
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.TradeDetail
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.PizzaApi
import com.iqiyi.pizza.util.launchOnMain
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Description: 提现账单
 */
class WithdrawRecordViewController: ViewController() {
    private val formatYearMonth: String
        get() {
            // The Date constructor counts years from 1900 and months from zero, so the default
            // year 1970 and month 1 become 70 and 0, which format as 1970-01.
            val date = Date(year - 1900, month - 1, 1)
            val dateFormat = SimpleDateFormat("yyyy-MM", Locale.getDefault())
            return dateFormat.format(date)
        }
    private var year = 1970
    private var month = 1
    var pageToken: Long? = null
    var needsRefresh = true
    val trades = mutableListOf<TradeDetail>()
    val billState = MutableLiveData<Resource<Pair<Int, Int>>>()

    /**
     * Posts loading first; the error and failure branches leave trades untouched.
     */
    fun loadBill() = launchOnMain {
        billState.postValue(Resource.loading(null))
        val response = PizzaApi.fetchBill(formatYearMonth)
        when (response) {
            is PizzaSuccess -> {
                needsRefresh = true
                // The size is read before clearing, so the success pair holds the previous and new
                // counts: 5 old rows and 3 new rows give (5, 3). An empty result always reports
                // (0, 0).
                val originCount = trades.size
                trades.clear()
                response.successData?.list?.let { trades.addAll(it) }
                billState.value =
                        if (trades.isEmpty())
                            Resource.success(Pair(0, 0))
                        else
                            Resource.success(Pair(originCount, trades.size))
            }
            is PizzaError -> billState.postValue(Resource.error(null, msg = response.msg ?: "", errorCode = response.code))
            is PizzaFailure -> billState.postValue(Resource.error(null, msg = response.failureMessage, errorCode = response.failureCode))
        }
    }

    /**
     * 设置显示的年月份
     * @param year Int 年份
     * @param month Int 月份
     */
    fun setYearMonth(year: Int, month: Int) {
        // Choosing the month already shown does nothing. Any other month resets pageToken and
        // needsRefresh before reloading.
        if (this.year == year && this.month == month) {
            return
        }
        this.year = year
        this.month = month
        pageToken = null
        needsRefresh = true
        loadBill()
    }
}
