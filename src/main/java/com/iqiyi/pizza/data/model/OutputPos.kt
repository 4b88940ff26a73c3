/*
 * Holds placement values, a centre point, width and angle, kept Serializable so OverlayEditModel
 * can write them into a Parcel.
 */
package com.iqiyi.pizza.data.model

import java.io.Serializable

data class OutputPos(
        var outputCenterX: Double,
        var outputCenterY: Double,
        var outputWidth: Double,
        var outputAngle: Double) : Serializable
