/*
 * Keeps one shared PizzaEditData, reached through instance, which is built on first access under a
 * lock. The TotalListWriter and EditCallback methods write straight into it: onFilePath sets the
 * output video path and onComplete empties it. loadEditData swaps the whole object for one read
 * from editdata.txt in the edit directory, or for a fresh one when nothing is read.
 */
package com.iqiyi.pizza.editdata

import android.content.Context
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.asyncWithContext
import com.iqiyi.share.sdk.videoedit.model.Total
import java.util.Observable
import java.util.Observer

/**
 * EditDataCenter
 */
class EditDataCenter : EditDataStore, EditDataCallback, TotalListWriter, EditCallback {

    companion object {
        val instance: EditDataCenter by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            EditDataCenter()
        }
    }

    val editSource: EditSource = EditSource.FROM_NONE

    /**
     * Replaced wholesale by loadEditData, so references taken to an earlier value go stale after a
     * load.
     */
    var editData: PizzaEditData = PizzaEditData(type = editSource.ordinal)

    private val dataObservable = Observable()

    private fun editDataFilePath(): String {
        return "${AppDirectories.getEditDir(AppContext.sharedInstance).absolutePath}/editdata.txt"
    }

    override fun onComplete() {
        editData.publishData.outputVideoPath = ""
    }

    fun clearTotals() {
        editData.editData.totalList.clear()
    }

    override fun clearTotalList() {
        clearTotals()
    }

    override fun writeTotalList(totalList: List<Total>) {
        // Clearing first makes this a replacement of the list, not an append.
        editData.editData.totalList.clear()
        editData.editData.totalList.addAll(totalList)
    }

    override fun onFilePath(path: String) {
        editData.publishData.outputVideoPath = path
    }

    suspend fun loadEditData(context: Context) {
        asyncWithContext {
            editData = JsonFileReader.readJsonFile(editDataFilePath(), PizzaEditData::class.java)
                    ?: PizzaEditData(type = editSource.ordinal)
        }.await()
    }

    fun addObserver(observer: Observer) = dataObservable.addObserver(observer)

    fun deleteObserver(observer: Observer) = dataObservable.deleteObserver(observer)
}
