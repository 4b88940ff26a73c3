/*
 * Observes a lifecycle Boolean and toggles the preview's controls. A true value hides the
 * multi-item bottom area and the back, tip and confirm buttons, and a false value shows them
 * again.
 */
package com.iqiyi.pizza.edit.corecord

import android.arch.lifecycle.Observer
import android.support.constraint.ConstraintLayout
import android.widget.ImageView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrInvisible

class CoRecordVisibilityObserver(val activity: CoRecordPreviewActivity) : Observer<Boolean> {

    override fun onChanged(it: Boolean?) {
        // True and false are tested separately, so a null value matches neither branch and the
        // four views keep their current visibility.
        if (it == true) {
            activity.findViewById<ConstraintLayout>(ViewIds.co_record_bottom_area_multi).setVisibleOrInvisible(false)
            activity.findViewById<ImageView>(ViewIds.co_record_back).setVisibleOrInvisible(false)
            activity.findViewById<ImageView>(ViewIds.co_record_tip).setVisibleOrInvisible(false)
            activity.findViewById<ImageView>(ViewIds.co_record_confirm).setVisibleOrInvisible(false)
        } else if (it == false) {
            activity.findViewById<ConstraintLayout>(ViewIds.co_record_bottom_area_multi).setVisibleOrInvisible(true)
            activity.findViewById<ImageView>(ViewIds.co_record_back).setVisibleOrInvisible(true)
            activity.findViewById<ImageView>(ViewIds.co_record_tip).setVisibleOrInvisible(true)
            activity.findViewById<ImageView>(ViewIds.co_record_confirm).setVisibleOrInvisible(true)
        }
    }

}
