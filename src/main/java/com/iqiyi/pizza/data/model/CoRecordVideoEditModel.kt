/*
 * Wraps a nullable VideoEditModel with origin, selection and uuid state so it can travel through
 * Java serialization.
 */
package com.iqiyi.pizza.data.model

import java.io.Serializable

/**
 * Description: 封装VideoEditModel的视频模型
 */
data class CoRecordVideoEditModel(
    var model: VideoEditModel?,
    /**
     * 是否由用户选择而来
     */
    var fromUser: Boolean = false,
    /**
     * 是否选中
     */
    var selected: Boolean = false,
    /**
     * 该项的uuid
     */
    var uuid: String
) : Serializable {

    companion object {
        /**
         * A fixed serialVersionUID keeps stored instances readable across compatible class
         * changes.
         */
        private const val serialVersionUID = 3564701327453289L
    }
}
