/*
 * Data record for a time effect, made Serializable with a fixed serialVersionUID so stored
 * instances match this class's declared version.
 */
package com.iqiyi.share.sdk.videoedit.model

import com.iqiyi.pizza.data.model.VideoEditModel
import java.io.Serializable
import java.util.ArrayList

data class TimeEffect(var name: String,
                      var color: Int,
                      var startTime: Int,
                      val reverseModelList: List<VideoEditModel>) : Serializable {

    /**
     * Empty defaults: blank name, colour 0, start 0, empty list.
     */
    constructor() : this("", 0x0, 0, ArrayList())

    companion object {
        private const val serialVersionUID = 3564701122440753555L
    }
}
