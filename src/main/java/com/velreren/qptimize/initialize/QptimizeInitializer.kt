/*
 * Subclasses supply the context and a fallback device id. init loads experiment definitions, from
 * Prefs when the app version is unchanged and otherwise from a raw resource. It then posts their
 * params to a remote service, passes definitions and results to ExperimentManager, and reports
 * through the callback. The order matters: the backup id, then userInit, then the checks, read,
 * fetch and update, then innerInit.
 */
package com.velreren.qptimize.initialize

import android.content.Context
import android.util.MalformedJsonException
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.velreren.qptimize.callback.QptimizeCallback
import com.velreren.qptimize.constant.appVersionName
import com.velreren.qptimize.constant.appVersionNum
import com.velreren.qptimize.constant.phoneType
import com.velreren.qptimize.impl.DeviceIdFactory
import com.velreren.qptimize.impl.ExperimentManager
import com.velreren.qptimize.model.ABResponse
import com.velreren.qptimize.model.Experiment
import com.velreren.qptimize.model.InputExperimentItem
import com.velreren.qptimize.model.toExperiment
import com.velreren.qptimize.pref.Prefs
import com.velreren.qptimize.util.HttpUtils
import org.json.JSONException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

abstract class QptimizeInitializer {
  /**
   * Reads always come from QptimizeConfig.callback, so the callback has to be set through the
   * config builder.
   */
  var callback: QptimizeCallback? = null
    get() = QptimizeConfig.callback

  private var context: Context? = null

  /**
   * Returns the results on a response with code "A00000", possibly an empty list. It returns null
   * on a missing response, any other code, or an IO or parse error.
   */
  private fun getExperimentDecisions(targets: List<String>): List<Experiment>? {

    // request parameters
    val headers = hashMapOf(
      "app_version" to appVersionName,
      "device_id" to (DeviceIdFactory.deviceId?:""),
      "phone_type" to phoneType
    )
    // Pairs are joined in HashMap iteration order with values as they are, for example
    // "app_version=1.2&device_id=abc&phone_type=x". A null device id is sent as an empty value.
    val headersString = headers.map{"${it.key}=${it.value}"}.joinToString("&")

    // The body is a JSON array of param names, such as ["btn_color","title"].
    val bodyJson: String = Gson().toJson(targets)

    try {

      val resultJson =
        HttpUtils.readFromUrlPOST("https://abtest.example/v1/libra/experiment_result_by_params", headersString, null, bodyJson)

      if (resultJson != null){
        val abResponse: ABResponse = Gson().fromJson<ABResponse>(resultJson, object : TypeToken<ABResponse>(){}.type)
        if (abResponse.code == "A00000") {

          val results = mutableListOf<Experiment>()

          for (inf in abResponse.data) {
            results.add(inf.toExperiment())
          }

          return results
        }

      }

    } catch (e: IOException) {
      // IO and Gson parse errors are caught here and treated as a failed request.
      e.printStackTrace()
    } catch (e: JsonParseException) {
      e.printStackTrace()
    }

    return null
  }



  private fun readExperimentItems(): List<InputExperimentItem>?{

    // Stored definitions are reused only when they were saved under the current appVersionNum.
    return if(Prefs.EXPERIMENT_UPDATE_VERSION == appVersionNum && Prefs.EXPERIMENTS_DEFINITION.isNotEmpty()){

      readExperimentItemsFromPrefs()

    }else{

      // app version changed or nothing stored: reload from the config file
      Prefs.EXPERIMENT_UPDATE_VERSION = appVersionNum
      val result = readExperimentItemsFromConfigFile()
      Prefs.EXPERIMENTS_DEFINITION = Gson().toJson(result)
      result

    }
  }
  private fun readExperimentItemsFromConfigFile(): List<InputExperimentItem>? {

    var inputs: InputStream? = null
    var isr: InputStreamReader? = null
    return try {
      // Needs both context and experimentsRes; init checks both before reaching this.
      inputs = getContext()!!.resources.openRawResource(QptimizeConfig.experimentsRes!!)

      isr = InputStreamReader(inputs)

      // lines starting with '#' are comments
      val bodyJson = isr.readLines().filter { !it.startsWith("#") }.joinToString(separator = "")
      // The remaining lines are joined with no separator, so a value that spans lines is glued
      // together directly.
      Gson().fromJson<List<InputExperimentItem>>(bodyJson, object : TypeToken<List<InputExperimentItem>>() {}.type)
    } catch (ex: JsonParseException) {
      // MalformedJsonException is an IOException, but it is thrown from this catch block, so it
      // escapes the method and aborts init.
      throw MalformedJsonException("Input config file is malformed")
    } catch (ex: IOException) {
      ex.printStackTrace()

      null
    }finally {
      inputs?.close()
      isr?.close()
    }
  }
  private fun readExperimentItemsFromPrefs(): List<InputExperimentItem>?{

    return Gson().fromJson<List<InputExperimentItem>>(Prefs.EXPERIMENTS_DEFINITION,object : TypeToken<List<InputExperimentItem>>(){}.type)
  }

  protected fun getContext(): Context? {
    return context
  }

  protected fun setContext(context: Context?) {
    this.context = context
  }

  fun init() {

    // Set before userInit so that a DeviceIdFactory built later can fall back to it. init itself
    // never builds one, so the id header may be empty.
    DeviceIdFactory.backupDeviceId = getDeviceId()

    // real init operation starts
    // after call user init;
    // make sure the following context must be ready
    // also make sure callback and other base fields are ready
    userInit()

    // Checked only after userInit, because the subclass supplies the context there via setContext.
    context?: throw RuntimeException("Application context not configured")

    QptimizeConfig.experimentsRes ?: throw RuntimeException("QptimizeClient experiments config file resource not configures")

    // If definitions come back null, for example on an IO error, only onFailure runs and
    // ExperimentManager is left untouched.
    readExperimentItems()?.apply {

      val targets = map {
        it.param
      }

      // An empty result list and a null result are both handled as failure: the definitions are
      // still stored and persisted results are reused. Only a non-empty list sets isInit and calls
      // onSuccess.
      getExperimentDecisions(targets)?.also { getResults->
        if(getResults.isEmpty()){
          // failure
          ExperimentManager.updateFullData(this, mutableListOf())

          callback?.onFailure()
        }else{
          // success
          ExperimentManager.updateFullData(this, getResults)

          // set switcher
          QptimizeLazyInitializer.isInit = true

          // callback
          callback?.onSuccess()
        }
      }?: run{
        // failure
        ExperimentManager.updateFullData(this, mutableListOf())

        callback?.onFailure()
      }
    }?: run {
      // failure
      callback?.onFailure()
    }

    // inner experiments
    innerInit()
  }



  // region inner experiments
  private fun innerInit() {

  }
  // endregion

  // region basics need to provide
  // get the variable of application context
  abstract fun userInit()
  /**
   * Called first in init; its value is used only when Prefs holds no stored id.
   */
  abstract fun getDeviceId(): String?

}
