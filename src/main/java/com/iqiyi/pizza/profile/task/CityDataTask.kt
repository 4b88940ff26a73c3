/*
 * Loads province and city data from the city.json asset on a background thread and shows it in a
 * two-column AddressPicker. onPreExecute shows a progress dialog, and doInBackground records up to
 * three default names and parses the JSON. onPostExecute dismisses the dialog and either opens the
 * picker or reports empty data to the callback. The activity is held weakly, so each step checks
 * it and skips UI work once it is gone. setCallback must be called before execute, because both
 * the pick result and the empty case go to it.
 */
package com.iqiyi.pizza.profile.task

import android.app.Activity
import android.app.ProgressDialog
import android.os.AsyncTask
import android.view.Gravity
import cn.qqtheme.framework.entity.Province
import cn.qqtheme.framework.picker.AddressPicker
import cn.qqtheme.framework.util.ConvertUtils
import cn.qqtheme.framework.widget.WheelView
import com.alibaba.fastjson.JSON
import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import java.io.IOException
import java.lang.ref.WeakReference

internal
class CityDataTask(activity: Activity) : AsyncTask<String, Void, ArrayList<Province>>() {

    private val activityReference = WeakReference(activity)

    private var defaultProvince = ""
    private var defaultCity = ""
    private var defaultDistrict = ""

    private var progressDialog: ProgressDialog? = null

    private var callback: CityDataCallback? = null

    fun setCallback(callback: CityDataCallback) {
        this.callback = callback
    }

    override fun onPreExecute() {
        val activity = activityReference.get()
        if (activity != null) {
            progressDialog = ProgressDialog.show(activity, null, "正在初始化数据...", true, true)
        }
    }

    /**
     * Params are province, city and district in that order; any count other than 1 to 3 leaves all
     * the defaults empty.
     */
    override fun doInBackground(vararg params: String): ArrayList<Province> {
        when (params.size) {
            1 -> defaultProvince = params[0]
            2 -> {
                defaultProvince = params[0]
                defaultCity = params[1]
            }
            3 -> {
                defaultProvince = params[0]
                defaultCity = params[1]
                defaultDistrict = params[2]
            }
        }


        val list = ArrayList<Province>()

        // If the activity is gone or the asset cannot be read, the list stays empty and
        // onPostExecute takes the empty branch.
        try {
            activityReference.get()?.let {
                val data = ConvertUtils.toString(it.assets.open("city.json"))
                list.addAll(JSON.parseArray(data, Province::class.java))

            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return list
    }

    override fun onPostExecute(result: ArrayList<Province>) {
        progressDialog?.dismiss()
        if (result.size > 0) {
            // If the activity has been destroyed by this point, the result is dropped without
            // calling the callback.
            val activity = activityReference.get() ?: return
            val picker = AddressPicker(activity, result)
            picker.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            picker.setWidth(picker.screenWidthPixels)
            picker.setHeight(DisplayUtils.dipToPx(activity, 272.0f))
            picker.setHideProvince(false)
            // Hiding the county column leaves province and city, matching the two 0.5 column
            // weights.
            picker.setHideCounty(true)
            picker.setColumnWeight(0.5f, 0.5f)
            picker.setSelectedItem(defaultProvince, defaultCity, defaultDistrict)
            picker.setOnAddressPickListener(callback)
            picker.setTopHeight(58)
            picker.setTopPadding(27)
            picker.setCancelTextColor(activity.resources.getColor(R.color.colorTextBackground))
            picker.setCancelTextSize(18)
            picker.setSubmitTextColor(activity.resources.getColor(R.color.gingerbreadRed))
            picker.setSubmitTextSize(18)
            picker.setTopLineVisible(false)
            picker.setContentPadding(67, 5)
            val config = WheelView.DividerConfig()
            config.setThick(DisplayUtils.dipToPx(activity, 2f).toFloat())
            config.setAlpha(255)
            picker.setLineSpaceMultiplier(3.0f)
            config.setColor(activity.resources.getColor(R.color.gingerbreadColorAccent))
            config.setRatio(0.16f)
            picker.setDividerConfig(config)
            picker.setCycleDisable(true)
            picker.setTextColor(
                    activity.resources.getColor(R.color.colorPageBackground),
                    activity.resources.getColor(R.color.colorPageBackground30))

            picker.show()
        } else {
            // This throws if setCallback was never called.
            callback!!.onDataEmpty()
        }
    }

    interface CityDataCallback : AddressPicker.OnAddressPickListener {
        fun onDataEmpty()
    }

}
