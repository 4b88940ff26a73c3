/*
 * Keeps one device id for the whole process in companion fields, filled in when the first instance
 * is built. An id that was not already stored is written back to Prefs so later launches read it.
 * backupDeviceId only takes effect if it is set before that first construction.
 */
package com.velreren.qptimize.impl

import com.velreren.qptimize.pref.Prefs
import java.util.UUID

internal class DeviceIdFactory{



    companion object {
        var deviceId: String? = null
        var backupDeviceId: String? = null
    }


    init {
        // resolves the shared device id once: stored id, then backup id, then a new random one
        if (deviceId.isNullOrEmpty()) {
            // Double-checked locking: the outer check skips the lock once an id exists, and the
            // inner check stops two threads that both passed the outer check from each picking a
            // different id.
            synchronized(DeviceIdFactory::class.java) {
                if (deviceId.isNullOrEmpty()) {
                    val storedId = Prefs.DEVICE_ID
                    if (storedId.isNotEmpty()) {
                        deviceId = storedId
                    } else {
                        if (backupDeviceId.isNullOrEmpty()) {
                            deviceId = UUID.randomUUID().toString()
                            Prefs.DEVICE_ID = deviceId!!
                        } else {
                            deviceId = backupDeviceId!!
                            Prefs.DEVICE_ID = backupDeviceId!!
                        }
                    }


                }

            }
        }

    }
}
