/*
 * Toggles selection of one nearby place when its row is tapped. It sets or clears the feed's poi
 * and updates both location labels. Then it deselects every other place by uid and refreshes the
 * nearby list.
 */
package com.iqiyi.pizza.publish

import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.POINearby

internal class PoiClickListener(private val parent: PoiBindLambda, private val poi: POINearby) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The flag is flipped first, and every step below reads the new value.
        poi.isSelect = !poi.isSelect

        if (poi.isSelect) {
            parent.activity.feed.poi = poi.toPOI()
        } else {
            parent.activity.feed.poi = null
        }

        val poiNameView = parent.activity.findViewById<TextView>(R.id.tv_location_name)
        val poiName = poi.name ?: ""
        // The name shows only while the place is selected. A null name becomes empty text.
        poiNameView.text = if (poi.isSelect) poiName else ""

        val noLocationView = parent.activity.findViewById<TextView>(R.id.tv_location)
        val chosenLocationText = poiNameView.text
        // The default location prompt shows only when no name is shown, for example after
        // deselecting or after selecting a place with no name.
        noLocationView.text = if (chosenLocationText.isNullOrEmpty()) {
            parent.activity.getString(R.string.publish_location)
        } else {
            ""
        }

        // Other places are matched by uid, so any entry sharing this uid keeps its flag.
        parent.activity.nearbyPois.filter {
            it.uid != poi.uid
        }.forEach {
            it.isSelect = false
        }
        parent.activity.nearbyAdapter?.notifyDataSetChanged()
    }
}
