/*
 * Turns a picked province and city into location JSON saved on ModifyProfileActivity and shows
 * both area names; the county is ignored.
 */
package com.iqiyi.pizza.profile

import android.widget.TextView
import cn.qqtheme.framework.entity.City
import cn.qqtheme.framework.entity.County
import cn.qqtheme.framework.entity.Province
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.profile.task.CityDataTask
import com.iqiyi.pizza.util.AndroidUtils
import org.json.JSONObject

internal class RegionPickerListener(private val activity: ModifyProfileActivity) : CityDataTask.CityDataCallback {

    override fun onDataEmpty() {
        AndroidUtils.showToast(activity, "数据初始化失败")
    }

    override fun onAddressPicked(province: Province, city: City, county: County?) {
        if (!province.name.isNullOrEmpty()) {
            val municipalities = ModifyProfileActivity.municipalities
            // municipalities store city/district instead of province/city
            if (municipalities.contains(province.name?.substring(0, 2))) {
                val json = JSONObject()
                json.put("city", province.name)
                json.put("district", city.name)
                ModifyProfileActivity.setLocationJson(activity, json)
            } else {
                val json = JSONObject()
                json.put("province", province.name)
                json.put("city", city.name)
                ModifyProfileActivity.setLocationJson(activity, json)
            }
        }
        // The label updates even when the province name is empty and no JSON was saved, and it
        // uses areaName rather than name.
        activity.findViewById<TextView>(ViewIds.tv_location_content).text = "${province.areaName}${city.areaName}"
    }
}
