/*
 * Identifies the current process by finding its pid among ActivityManager's running app processes.
 * The main process is the one whose name equals the package name.
 */
package com.iqiyi.pizza.util2

import android.app.ActivityManager
import android.content.Context

object ProcessUtils2 {

    fun isMainProcess(context: Context): Boolean {
        val pid = android.os.Process.myPid()
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // If runningAppProcesses is null or has no entry for this pid, procName is null and the
        // result is false.
        val procName = am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
        return procName == context.packageName
    }

    fun getProcessName(context: Context): String? {
        val manager: ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningApps = manager.runningAppProcesses
        runningApps?.forEach {
            if (it.pid == android.os.Process.myPid()) {
                return it.processName
            }
        }
        // Reached when the list is null or no entry matches this process's pid.
        return null
    }
}

/** Whether this process is the app's main one (see ProcessUtils2.isMainProcess). */
fun Context.isMainProcess(): Boolean = ProcessUtils2.isMainProcess(this)
