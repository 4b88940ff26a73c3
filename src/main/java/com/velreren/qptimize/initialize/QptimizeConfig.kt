/*
 * Builder gathers app settings, and config() copies them into the companion fields and top-level
 * constants that initialization reads. config() must run before QptimizeInitializer.init, which
 * throws when experimentsRes is still null.
 */
package com.velreren.qptimize.initialize

import com.velreren.qptimize.callback.QptimizeCallback
import com.velreren.qptimize.constant.DEBUG
import com.velreren.qptimize.constant.appVersionName
import com.velreren.qptimize.constant.appVersionNum
import com.velreren.qptimize.constant.phoneType

class QptimizeConfig private constructor(){
  companion object {
    var callback: QptimizeCallback? = null
    var experimentsRes: Int? = null
  }

  class Builder {

    var qptimizeCallback: QptimizeCallback? = null
    var experimentConfigRes: Int? = null
    /**
     * These have no getters; config() is the only place their values are published.
     */
    private var debug = false
    private var versionNum: Int = 0
    private var versionName: String = ""
    private var pt: String = ""

    /**
     * Both checks throw IllegalArgumentException before any global is written, so a failed call
     * leaves the earlier global values unchanged.
     */
    fun config() {
      require(versionName.isNotEmpty()) {"version name not set"}
      require(versionNum !=0) {"version code not set"}

      QptimizeConfig.callback = qptimizeCallback
      QptimizeConfig.experimentsRes = experimentConfigRes
      DEBUG = debug
      appVersionName = versionName
      appVersionNum = versionNum
      phoneType = pt
    }

    fun setDebug(debug: Boolean): Builder {
      this.debug = debug
      return this
    }

    fun setAppVersionCode(versionNum: Int): Builder {
      this.versionNum = versionNum
      return this
    }

    fun setAppVersionName(versionName: String): Builder {
      this.versionName = versionName
      return this
    }

    /**
     * This value becomes phoneType, which the initializer sends as the phone_type request
     * parameter.
     */
    fun setP1(p1: String): Builder {
      pt = p1
      return this
    }

    fun setExperimentConfigRes(rawId: Int): Builder {
      experimentConfigRes = rawId
      return this
    }

    fun setQptimizeCallback(callback: QptimizeCallback): Builder {
      qptimizeCallback = callback
      return this
    }
  }
}
