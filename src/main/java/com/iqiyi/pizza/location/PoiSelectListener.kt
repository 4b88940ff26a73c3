/*
 * When the placeholder row's no-POI hint is clicked, finishes the binder's activity with that
 * row's POI.
 */
package com.iqiyi.pizza.location

import android.view.View
import com.iqiyi.pizza.data.model.POI

class PoiSelectListener(private val binder: PoiItemBinder, private val poi: POI) : View.OnClickListener {

    override fun onClick(view: View?) {
        binder.activity.finishWithPoi(poi)
    }

}
