/*
 * Binds one POI to a result row. A placeholder row, with no coordinates and no name, gets only the
 * no-POI hint and PoiSelectListener. A real row gets a highlighted name, its address and distance,
 * a rebuilt constraint set for the name view, and PoiItemClickListener. Both listeners finish the
 * activity with the row's POI.
 */
package com.iqiyi.pizza.location

import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.transition.TransitionManager
import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.POI
import com.iqiyi.pizza.util.formatDistance

class PoiItemBinder(val activity: LocationAddActivity) : (View, POI, Int) -> Unit {

    override fun invoke(view: View, item: POI, index: Int) {
        // All three fields must be missing for the placeholder branch, so a POI with only a name
        // or only one coordinate is bound as a normal row.
        if (item.lat == null && item.lng == null && item.name.isNullOrEmpty()) {
            // 无坐标、无名称的占位项
            activity.updateHintViews(view, true, false)
            view.findViewById<TextView>(R.id.tv_no_poi).setOnClickListener(PoiSelectListener(this, item))
        } else {
            // The second flag is true for the first real entry: index 0 while searching, otherwise
            // index 1, which sits after the placeholder that NearbyPoiObserver puts at the top.
            activity.updateHintViews(view, false, if (activity.searching) index == 0 else index == 1)
            val poiName = view.findViewById<TextView>(R.id.tv_poi_name)
            poiName.text = activity.buildHighlightedText(item.name)
            // 处理poi信息
            TransitionManager.beginDelayedTransition(view.findViewById<ConstraintLayout>(R.id.cl_poi))
            val set = ConstraintSet()
            set.clone(view.findViewById<ConstraintLayout>(R.id.cl_poi))
            // The name view's constraints are cleared and rebuilt from scratch, so a view bound
            // before keeps no anchors from its previous item.
            set.clear(R.id.tv_poi_name)
            set.constrainWidth(R.id.tv_poi_name, 0)
            set.constrainHeight(R.id.tv_poi_name, -2)
            set.connect(R.id.tv_poi_name, 1, R.id.cl_poi, 1, 0)
            set.connect(R.id.tv_poi_name, 2, R.id.cl_poi, 2, 0)
            // With an address, the name gets one more anchor with an 18 margin, and a null
            // distance shows "0m". Without an address, the name is anchored on two more sides with
            // no margin, and the address and distance texts are blanked so that old text does not
            // remain.
            if (!item.addr.isNullOrEmpty()) {
                view.findViewById<TextView>(R.id.tv_address).text = item.addr
                view.findViewById<TextView>(R.id.tv_distance).text = item.distance?.let { formatDistance(it) } ?: "0m"
                set.connect(R.id.tv_poi_name, 3, R.id.cl_poi, 3, 18)
            } else {
                view.findViewById<TextView>(R.id.tv_address).text = ""
                view.findViewById<TextView>(R.id.tv_distance).text = ""
                set.connect(R.id.tv_poi_name, 3, R.id.cl_poi, 3, 0)
                set.connect(R.id.tv_poi_name, 4, R.id.cl_poi, 4, 0)
            }
            set.applyTo(view.findViewById<ConstraintLayout>(R.id.cl_poi))
            view.findViewById<ConstraintLayout>(R.id.cl_poi).setOnClickListener(PoiItemClickListener(this, item))
        }
    }

}
