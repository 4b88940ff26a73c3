package com.iqiyi.pizza.profile.task

import android.app.Activity
import android.app.ProgressDialog
import android.os.AsyncTask
import android.view.Gravity
import cn.qqtheme.framework.entity.Province
import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import java.io.IOException
import java.lang.ref.WeakReference

internal
class CityDataTask(activity: Activity) : AsyncTask<String, Void, ArrayList<Province>>() {

    /**
     * Held weakly so a running task does not keep the activity alive; each step checks it again.
     */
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
            // Cancelable and indeterminate. No dialog is shown if the activity is already gone.
            progressDialog = ProgressDialog.show(activity, null, "正在初始化数据...", true, true)
        }
    }

    override fun doInBackground(vararg params: String): ArrayList<Province> {
        // One to three params fill province, city and district in that order; any other count
        // leaves all three empty.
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

        try {
            // If the activity is gone, or reading city.json throws an IOException, the list stays
            // empty. The exception is only logged.
            activityReference.get()?.let {
                val data = c.a.a.c.a_2.a(it.assets.open("city.json"))
                list.addAll(d.a.a.a_2.a(data, Province::class.java))

            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return list
    }

    override fun onPostExecute(result: ArrayList<Province>) {
        // Dismissed before branching, so an empty result also closes the dialog.
        progressDialog?.dismiss()
        if (result.size > 0) {
            // When the activity is gone, neither the picker nor onDataEmpty is reached.
            val activity = activityReference.get() ?: return
            val picker = c.a.a.a.d_2(activity, result)
            picker.a(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            picker.c(picker.d())
            picker.b(DisplayUtils.a(activity, 272.0f))
            picker.d(false)
            picker.c(true)
            picker.a(0.5f, 0.5f)
            picker.a(picker.t(), picker.r(), picker.s())
            picker.a(callback)
            picker.h(58)
            picker.i(27)
            picker.d(activity.resources.getColor(R.color.colorTextBackground))
            picker.e(18)
            picker.f(activity.resources.getColor(R.color.gingerbreadRed))
            picker.g(18)
            picker.a(false)
            picker.b(67, 5)
            val config = c.a.a.d.c_2.a_2()
            config.b(DisplayUtils.a(activity, 2f).toFloat())
            config.a(255)
            picker.a(3.0f)
            config.b(activity.resources.getColor(R.color.gingerbreadColorAccent))
            config.a(0.16f)
            picker.a(config)
            picker.b(true)
            picker.c(
                    activity.resources.getColor(R.color.colorPageBackground),
                    activity.resources.getColor(R.color.colorPageBackground30))

            picker.i()
        } else {
            // An empty result requires setCallback to have been called first, or this throws.
            callback!!.onDataEmpty()
        }
    }

    /**
     * The same object is also handed to the picker, so it implements the picker's callback as well
     * as onDataEmpty.
     */
    interface CityDataCallback : c.a.a.a.d_2.b_2 {
        fun onDataEmpty()
    }

}
