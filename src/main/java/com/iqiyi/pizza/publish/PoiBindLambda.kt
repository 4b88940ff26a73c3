/*
 * Binds a nearby place row. The activity fills the view from the converted POI, then a click
 * listener holding this binder and the item is attached.
 */
package com.iqiyi.pizza.publish

import android.view.View
import com.iqiyi.pizza.data.model.POINearby

internal class PoiBindLambda(val activity: FeedPublishActivity) : (View, POINearby, Int, List<POINearby>, Any) -> Unit {

    override fun invoke(itemView: View, item: POINearby, position: Int, list: List<POINearby>, payload: Any) {
        activity.updateNearbyPoiView(itemView, item.toPOI())
        // A new listener is set on every bind, so a recycled row toggles the item it currently
        // shows.
        itemView.setOnClickListener(PoiClickListener(this, item))
    }
}
