/*
 * Builds field-by-field copies of overlay models, one at a time or for a whole list. Each copy is
 * shallow, so the same OutputPos instance stays shared.
 */
package com.iqiyi.pizza.data.model

fun OverlayEditModel.copy(): OverlayEditModel {
    val model = OverlayEditModel()
    model.type = this.type
    model.path = this.path
    model.width = this.width
    model.height = this.height
    model.startTime = this.startTime
    model.duration = this.duration
    // Only the reference is copied, so changing the copy's OutputPos in place also changes the
    // source model's.
    model.outputPos = this.outputPos
    model.outputStartTime = this.outputStartTime
    model.fadeInTime = this.fadeInTime
    model.fadeOutTime = this.fadeOutTime
    return model
}

/**
 * Returns a new ArrayList of copies, in the same order; an empty list yields an empty list.
 */
fun List<OverlayEditModel>.copy(): List<OverlayEditModel> {
    val arrayList = ArrayList<OverlayEditModel>()
    for (item in this) {
        arrayList.add(item.copy())
    }
    return arrayList
}
