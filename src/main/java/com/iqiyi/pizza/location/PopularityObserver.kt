/*
 * Writes a loaded user count into tv_loc_popularity on a LocationActivity, formatted through the
 * location_popularity string resource.
 */
package com.iqiyi.pizza.location

import android.arch.lifecycle.Observer
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.Resource

class PopularityObserver(private val activity: LocationActivity) : Observer<Resource<Int>> {

    override fun onChanged(resource: Resource<Int>?) {
        // A null resource or missing data returns early and leaves the previous text on screen.
        val count = resource?.data ?: return
        val view = activity.findViewById<TextView>(R.id.tv_loc_popularity)
        val text = activity.getString(R.string.location_popularity).format(count)
        view.text = text
    }

}
