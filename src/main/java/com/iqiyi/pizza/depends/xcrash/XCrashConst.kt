/*
 * Fixed module, tag and level strings for XCrashBridge.reportError.
 */
package com.iqiyi.pizza.depends.xcrash

object XCrashConst {
    const val MODULE_CAMERA = "ModuleCamera"
    const val TAG_AR = "ArSDK"
    const val LEVEL_ERROR = "Error"
}
