/*
 * Loads a province/city/county list from the bundled city.json asset on a background thread, then
 * shows a bottom address picker styled with the app's colours. onPreExecute shows a progress
 * dialog. doInBackground stores up to three initial selections from its arguments and parses the
 * asset. onPostExecute closes the dialog and either builds the picker or reports failure through
 * the callback. The activity is held weakly, so each stage re-reads it and skips its UI work if it
 * is gone. Set the callback with setCallback before execute, because both picks and load failures
 * are delivered through it.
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

/**
 * 获取城市列表
 */
class AddressPickTask(activity: Activity) : AsyncTask<String, Void, ArrayList<Province>>() {

    /**
     * Initial selections stay empty unless doInBackground fills them from the task arguments, and
     * onPostExecute reads them to preselect the wheels.
     */
    private var initialProvince = ""
    private var initialCity = ""
    private var initialCounty = ""

    /**
     * Held weakly so a pending task does not keep a closed activity in memory.
     */
    private val activityReference = WeakReference(activity)

    private var progressDialog: ProgressDialog? = null
    private var callback: Callback? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    override fun onPreExecute() {
        val activity = activityReference.get()
        if (activity != null) {
            // The dialog is indeterminate and cancelable; cancelling it only hides the dialog and
            // does not stop the task.
            progressDialog = ProgressDialog.show(activity, null, "正在初始化数据...", true, true)
        }
    }

    override fun doInBackground(vararg params: String): ArrayList<Province> {
        // The argument count picks how many initial values are set: execute("A", "B") sets the
        // province and city and leaves the county empty, while zero or more than three arguments
        // set none.
        when (params.size) {
            1 // provide only the default selected province
            -> initialProvince = params[0]
            2 // provide the default selected province and city
            -> {
                initialProvince = params[0]
                initialCity = params[1]
            }
            3 // provide the default selected province, city and county
            -> {
                initialProvince = params[0]
                initialCity = params[1]
                initialCounty = params[2]
            }
            else -> {
            }
        }

        // The list stays empty if the activity is gone or the asset cannot be read, and
        // onPostExecute treats an empty list as a load failure.
        val data = ArrayList<Province>()
        val json: String
        try {
            val activity = activityReference.get()
            if (activity != null) {
                json = ConvertUtils.toString(activity.assets.open("city.json"))
                data.addAll(JSON.parseArray(json, Province::class.java))
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return data
    }

    override fun onPostExecute(result: ArrayList<Province>) {
        progressDialog?.dismiss()
        // An empty result skips the picker and goes to onAddressInitFailed instead.
        if (result.size > 0) {
            val activity = activityReference.get()
            if (activity != null) {
                val picker = AddressPicker(activity, result)
                picker.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                picker.setWidth(picker.screenWidthPixels)
                picker.setHeight(DisplayUtils.dipToPx(activity, 272f))
                picker.setHideProvince(false)
                // The county wheel is hidden, so only province and city show, and the two 0.5
                // weights split the width evenly between them.
                picker.setHideCounty(true)
                picker.setColumnWeight(0.5f, 0.5f)
                picker.setSelectedItem(initialProvince, initialCity, initialCounty)
                picker.setOnAddressPickListener(callback)
                picker.setTopHeight(58)
                picker.setTopPadding(27)

                picker.setCancelTextColor(activity.resources.getColor(R.color.colorTextBackground))
                picker.setCancelTextSize(18)
                picker.setSubmitTextColor(activity.resources.getColor(R.color.gingerbreadRed))
                picker.setSubmitTextSize(18)
                picker.setTopLineVisible(false)
                picker.setContentPadding(67, 5)


                // The divider is 2dp thick and fully opaque (alpha 255), and its ratio is 0.16.
                val config = WheelView.DividerConfig()
                config.setThick(DisplayUtils.dipToPx(activity, 2f).toFloat())
                config.setAlpha(255)
                picker.setLineSpaceMultiplier(3f)
                config.setColor(activity.resources.getColor(R.color.gingerbreadColorAccent))
                config.setRatio(0.16f)
                picker.setDividerConfig(config)
                picker.setCycleDisable(true)
                // The two colours are for the focused item text and the normal item text.
                picker.setTextColor(activity.resources.getColor(R.color.colorPageBackground),
                        activity.resources.getColor(R.color.colorPageBackground30))
                picker.show()
            }
        } else {
            callback!!.onAddressInitFailed()
        }
    }

    /**
     * Extends the picker's listener so that one object receives both the picked address and the
     * load-failure notice.
     */
    interface Callback : AddressPicker.OnAddressPickListener {
        fun onAddressInitFailed()
    }
}
