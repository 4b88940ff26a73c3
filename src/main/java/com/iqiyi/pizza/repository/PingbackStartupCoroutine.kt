/*
 * Reports device identifiers and the grant state of each requested permission to the statistics
 * requester at startup, waiting for the call to finish. The permission list goes as JSON of
 * PermissionGrantInfo entries, or as an empty string when none is available.
 */
package com.iqiyi.pizza.repository

import com.google.gson.Gson
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.model.PermissionGrantInfo
import com.iqiyi.pizza.data.remote.utils.awaitOrError
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util2.Logger2
import kotlinx.coroutines.CoroutineScope
import org.velreren.context.QyContext

suspend fun CoroutineScope.pingbackStartupInfo() {

    try {
        val imei = QyContext.getIMEI(AppContext.sharedInstance)
        val imsi = AndroidUtils.getImsi(AppContext.sharedInstance)
        val plist = AndroidUtils.getRequestedPermissions(AppContext.sharedInstance)?.map {
            // checkPermission below zero counts as not granted (0), anything else as granted (1).
            PermissionGrantInfo(it, if (AndroidUtils.checkPermission(AppContext.sharedInstance, it) < 0) {
                0
            } else {
                1
            })
        }?.let {
            Gson().toJson(it)
        } ?: ""

        // Nothing is sent when StatisticsRepo has no requester.
        StatisticsRepo.getRequester()?.pingbackStartupAsync(imei, imsi, plist)?.awaitOrError()

    } catch (e: SecurityException) {
        // A SecurityException while reading identifiers or permissions ends the report here
        // without sending.
        Logger2.info(javaClass, "pingbackStartupInfo, e: $e")
    }
}
