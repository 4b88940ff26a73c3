/*
 * When a real POI row is clicked, finishes the binder's activity with that row's POI, the same as
 * PoiSelectListener does.
 */
package com.iqiyi.pizza.location

import android.view.View
import com.iqiyi.pizza.data.model.POI

class PoiItemClickListener(private val binder: PoiItemBinder, private val poi: POI) : View.OnClickListener {

    override fun onClick(view: View?) {
        binder.activity.finishWithPoi(poi)
    }

}
