/*
 * Clip path, reversed-copy path, speed and reversal flags; isReverseFinish is volatile so other
 * threads see its writes.
 */
package com.iqiyi.pizza.data.model

data class VideoSegment(val path: String,
                        val reversePath: String,
                        var speed: Int,
                        var isStartReverse: Boolean,
                        @Volatile var isReverseFinish: Boolean)
