/*
 * Keeps one process-wide store of editing state, a PizzaEditData with camera, edit and publish
 * sections, and serves every controller interface over it. onAppStart loads the store from a JSON
 * file in the external edit cache, and saveData writes it back from a launched coroutine only when
 * shouldSaveData allows. newEditStart replaces the data with an empty record tagged with the new
 * source. Frame bitmaps go into pre-sized slots by position rather than being appended, and each
 * stored publish frame notifies the registered observers.
 */
package com.iqiyi.pizza.edit.datacenter

import android.content.Context
import android.graphics.Bitmap

import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.model.MusicModel
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.ext.async
import com.iqiyi.pizza.ext.getExternalCacheEditDir
import com.iqiyi.pizza.ext.launch
import com.iqiyi.share.sdk.videoedit.model.Total

import java.util.Observable
import java.util.Observer

import kotlin.LazyThreadSafetyMode

class EditDataCenter : CameraDataController, DataCenterController, EditDataController, PublishDataController {

    companion object {
        /**
         * SYNCHRONIZED ensures concurrent first reads of instance still create a single store.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { EditDataCenter() }

        val instance by lazyInstance
    }

    var editSource = EditSource.FROM_NONE
    var pizzaEditData = PizzaEditData(editSource = editSource.ordinal)
    /**
     * Notifies observers added through setPublishFrameObserver each time addPublishFrame stores a
     * frame.
     */
    private val publishFrameObservable = object : Observable() {
        override fun notifyObservers() {
            // Observable only notifies once it has been marked as changed
            setChanged()
            super.notifyObservers()
        }
    }

    /**
     * 一些数据的初始化
     */
    override suspend fun onAppStart(context: Context) {

        async {
            // Assigning inside let yields Unit, which is non-null, so the fallback branch runs
            // only when the read returns null.
            EditDataUtils.readLocalJsonFile(getEditDataFilePath(), PizzaEditData::class.java)?.let {
                pizzaEditData = it
            } ?: let {
                pizzaEditData = PizzaEditData(editSource = editSource.ordinal)
            }
        }.await()
    }

    override fun saveData() {
        launch {
            if (shouldSaveData()) {
                EditDataUtils.writeToFileAsJson(pizzaEditData, getEditDataFilePath())
            }
        }
    }

    override fun newEditStart(source: EditSource) {
        editSource = source
        pizzaEditData = PizzaEditData(editSource = editSource.ordinal)
    }

    override fun getVideoList(): List<VideoEditModel> {
        // Only the camera source exposes clips; any other source gets a new empty list.
        return when (editSource) {
            EditSource.FROM_CAMERA -> pizzaEditData.cameraData.cameraVideoList

            else -> ArrayList()
        }
    }

    private fun shouldSaveData(): Boolean {
        return false
    }

    private fun getEditDataFilePath(): String {
        return AppContext.getExternalCacheEditDir().absolutePath + "/editdata.txt"
    }

    override fun setCameraVideoList(videoList: List<VideoEditModel>) {
        pizzaEditData.cameraData.cameraVideoList = videoList
    }

    override fun setPreselectMusic(musicModel: MusicModel) {

    }

    override fun clearEditFrames() {
        // Slots are nulled rather than removed, so the size stays the same and later
        // position-based writes still land.
        for (i in 0.until(pizzaEditData.editData.editFrames.size)) {
            pizzaEditData.editData.editFrames[i] = null
        }
    }

    override fun addEditFrame(position: Int, bitmap: Bitmap) {
        // Positions at or past the current size are silently dropped; this class never grows the
        // list.
        if (pizzaEditData.editData.editFrames.size > position) {
            pizzaEditData.editData.editFrames[position] = bitmap
        }
    }

    override fun setTotalList(totalList: List<Total>) {
        // Contents are replaced in place, so holders of this list see the new totals.
        pizzaEditData.editData.totalList.run {
            clear()
            addAll(totalList)
        }
    }

    override fun clearTotalList() {
        pizzaEditData.editData.totalList.clear()
    }

    override fun clearEditData() {
        // Only the total list is cleared; frames, music and clips stay as they are.
        clearTotalList()
    }

    override fun clearPublishFrames() {
        // Forces exactly 11 slots: a list of size 5 is emptied and refilled with 11 nulls, while a
        // list of size 11 is kept.
        if (pizzaEditData.publishData.publishFrames.size != 11) {
            pizzaEditData.publishData.publishFrames.clear()
            for (i in 0.until(11)) {
                pizzaEditData.publishData.publishFrames.add(null)
            }
        }

        // Needed when the size was already 11, because those slots may still hold old bitmaps.
        for (i in 0.until(pizzaEditData.publishData.publishFrames.size)) {
            pizzaEditData.publishData.publishFrames[i] = null
        }
    }

    override fun addPublishFrame(position: Int, bitmap: Bitmap) {
        val publishFrames = pizzaEditData.publishData.publishFrames
        // After clearPublishFrames, positions 0 to 10 are stored; position 11 is ignored and no
        // observer is notified.
        if (publishFrames.size > position) {
            publishFrames[position] = bitmap
            publishFrameObservable.notifyObservers()
        }
    }

    override fun clearFirstFrame() {
        pizzaEditData.publishData.firstFramePath = ""
    }

    override fun setFirstFrame(path: String) {
        pizzaEditData.publishData.firstFramePath = path
    }

    override fun setPublishFrameObserver(observer: Observer) {
        // java.util.Observable skips an observer that is already registered, so repeated calls do
        // not cause duplicate notifications.
        publishFrameObservable.addObserver(observer)
    }

    override fun clearPublishFrameObserver(observer: Observer) {
        publishFrameObservable.deleteObserver(observer)
    }
}
