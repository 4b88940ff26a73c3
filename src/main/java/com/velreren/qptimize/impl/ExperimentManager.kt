/*
 * Holds experiment definitions and fetched results in two maps keyed by param, and answers per-key
 * lookups. updateFullData fills the maps, and lookups return only defaults until it has run. It
 * stores fetched results in Prefs and reloads that copy when a fetch returns none. Lookups use a
 * fetched result first and otherwise derive a default from the definition.
 */
package com.velreren.qptimize.impl

import com.google.gson.Gson
import com.velreren.qptimize.model.Experiment
import com.velreren.qptimize.model.InputExperimentItem
import com.velreren.qptimize.pref.Prefs
import com.velreren.qptimize.util.err
import com.google.gson.reflect.TypeToken

internal object ExperimentManager {

  private val experimentDefinitionMap: HashMap<String, InputExperimentItem> = HashMap()
  private val experimentResultMap: HashMap<String, Experiment> = HashMap()

  /**
   * Position of the result value inside the definition's alternatives. For example, alternatives
   * ["a","b","c"] with result "b" give 1. A value not in the list gives -1. A null key, no result,
   * or no definition gives 0.
   */
  internal fun getResultIndexByKey(key: String?): Int {
    return key?.let {
      experimentResultMap[key]?.let {
        experimentDefinitionMap[key]?.alternatives?.indexOf(it.value)
      }
    }?: 0
  }

  internal fun getResultValueByKey(key: String?): String? {
    // A null or empty key returns null, while a known key with a missing definition returns "", so
    // callers can tell the two apart.
    key.takeIf { !key.isNullOrEmpty() } ?: return null

    val exp = experimentResultMap[key]
    return if(exp == null){
      val inputChoice = experimentDefinitionMap[key]?: run {
        err("Input json file is wrong or the storage is lost")
        return ""
      }

      // With no fetched result, an "enum" definition defaults to its first alternative. A null
      // type, any other type, or an empty alternatives list yields "".
      when(inputChoice.type?:return ""){
        "enum"-> inputChoice.alternatives?.takeIf { it.isNotEmpty() }?.get(0)?:""
        else ->""
      }

    }else{
      exp.value
    }
  }

  internal fun sendUserInteractionPingback(key: String, value: String) {
    // reads the test group and the device id; the interaction is not reported anywhere
    experimentResultMap[key]?.abtest
    DeviceIdFactory.deviceId
  }


  internal fun updateFullData(definitionList: List<InputExperimentItem>, resultList: List<Experiment>) {
    if(definitionList.isNotEmpty()){
      experimentDefinitionMap.clear()
      definitionList.forEach {
        experimentDefinitionMap[it.param] = it
      }
    }

    // Results are cleared only when definitions are present, so a call with an empty definition
    // list leaves both maps unchanged.
    if(definitionList.isNotEmpty()){
      experimentResultMap.clear()
      if (resultList.isNotEmpty()) {

        resultList.forEach {
          experimentResultMap[it.param] = it
        }

        //update final result json to prefs text
        Prefs.EXPERIMENTS_RESULTS = Gson().toJson(resultList)
      }else if (Prefs.EXPERIMENTS_RESULTS.isNotEmpty()){
        // The fetch gave no results, so the results persisted by an earlier successful run are
        // served instead.
        val resultListFromPref: List<Experiment> = Gson().fromJson(Prefs.EXPERIMENTS_RESULTS, object : TypeToken<List<Experiment>>(){}.type)

        resultListFromPref.forEach {
          experimentResultMap[it.param] = it
        }
      }
    }

  }


}
