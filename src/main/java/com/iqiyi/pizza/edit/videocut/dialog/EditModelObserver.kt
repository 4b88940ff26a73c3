/*
 * Observer of the edit model list that only writes a log line on each change and ignores the list
 * itself.
 */
package com.iqiyi.pizza.edit.videocut.dialog

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.log.LogFacade

internal object EditModelObserver : Observer<List<VideoEditModel>> {
    override fun onChanged(list: List<VideoEditModel>?) {
        LogFacade.editInfo("MultiVideoCutDialog", "editModelListLiveData")
    }
}
