/*
 * Pages through gold records for one year-month, 20 per request, and collects them in records. A
 * null pageCursor marks the first page, so loadRecords then clears records and resets hasMore. On
 * success it posts the index range just added, so the list can show only the new rows.
 */
package com.iqiyi.pizza.signin.controller

import android.arch.lifecycle.MutableLiveData
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.model.GoldRecord
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.PizzaApi
import com.iqiyi.pizza.util.launchWithContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class GoldRecordViewController : ViewController() {

    var pageCursor: Long? = null

    private var year: Int = 1970

    private var month: Int = 1

    var hasMore = true

    var records = mutableListOf<GoldRecord>()

    val recordsLiveData = MutableLiveData<Resource<Pair<Int, Int>>>()

    /**
     * Does nothing if the year-month is unchanged. Otherwise it restarts at the first page of the
     * new month.
     */
    fun setYearMonth(year: Int, month: Int) {
        if (this.year == year && this.month == month) {
            return
        }
        this.year = year
        this.month = month
        pageCursor = null
        loadRecords()
    }

    fun loadRecords() = launchWithContext {
        if (pageCursor == null) {
            hasMore = true
            records.clear()
        }
        val dateStr = yearMonthOf()
        recordsLiveData.postValue(Resource.loading(null))
        val response = PizzaApi.fetchGoldRecords(pageCursor, 20, dateStr)
        // Set from response.data before the branch, so any response without data leaves a null
        // cursor and hasMore false.
        pageCursor = response.data?.index
        hasMore = response.data?.hasMore ?: false
        when (response) {
            is PizzaSuccess -> {
                response.data?.let {
                    pageCursor = it.index
                    hasMore = it.hasMore
                    val oldSize = records.size
                    it.list?.also {
                        records.addAll(it)
                    }
                    // Posts the start and end of the added rows. For example, holding 20 and
                    // receiving 20 more gives (20, 40), and an empty total gives (0, 0).
                    recordsLiveData.value = if (records.isEmpty()) Resource.success(Pair(0, 0)) else Resource.success(Pair(oldSize, records.size))
                }
            }
            is PizzaError -> {
                recordsLiveData.postValue(Resource.error(null, response.msg ?: "", response.code))
            }
            is PizzaFailure -> {
                recordsLiveData.postValue(Resource.error(null, response.failureMessage, response.failureCode))
            }
        }
    }

    private fun yearMonthOf() : String {
        // Date takes years after 1900 and a zero-based month, so the defaults 1970 and 1 become
        // Date(70, 0, 1), which formats as 1970-01.
        val date = Date(year - 1900, month - 1, 1)
        val format = SimpleDateFormat("yyyy-MM", Locale.getDefault())
        return format.format(date)
    }
}
