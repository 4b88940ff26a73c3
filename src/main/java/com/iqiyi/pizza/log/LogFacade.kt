package com.iqiyi.pizza.log

/**
 * Gives each area a fixed HydraLogger name ("Camera", "Edit", ...), the same names
 * ConfirmClickListener passes as upload types.
 */
object LogFacade {

    /** Camera log start... **/
    fun cameraVerbose(tag: String, log: String) = HydraLogger.debugWithTag("Camera", tag, log)
    /**
     * The Debug methods log at error level and the Verbose ones at debug level, so go by the
     * HydraLogger call, not the method name.
     */
    fun cameraDebug(tag: String, log: String) = HydraLogger.errorWithTag("Camera", tag, log)
    fun cameraInfo(tag: String, log: String) = HydraLogger.infoWithTag("Camera", tag, log)
    /** ... Camera log end **/

    /** debug log start... **/
    fun debugDebug(tag: String, log: String) = HydraLogger.errorWithTag("Debug", tag, log)
    /** ... debug log end **/

    /** Edit log start... **/
    fun editVerbose(tag: String, log: String) = HydraLogger.debugWithTag("Edit", tag, log)
    fun editDebug(tag: String, log: String) = HydraLogger.errorWithTag("Edit", tag, log)
    fun editInfo(tag: String, log: String) = HydraLogger.infoWithTag("Edit", tag, log)
    /** ... Edit log end **/

    /** Main log start... **/
    fun mainDebug(tag: String, log: String) = HydraLogger.errorWithTag("Main", tag, log)
    fun mainVerbose(tag: String, log: String) = HydraLogger.debugWithTag("Main", tag, log)
    fun mainInfo(tag: String, log: String) = HydraLogger.infoWithTag("Main", tag, log)
    /** ... Main log end **/

    /** Publish start... **/
    fun publishDebug(tag: String, log: String) = HydraLogger.errorWithTag("Publish", tag, log)
    fun publishInfo(tag: String, log: String) = HydraLogger.infoWithTag("Publish", tag, log)
    fun publishError(tag: String, log: String) = HydraLogger.warnWithTag("Publish", tag, log)
    /** ... Publish log end **/

    /** puma log start... **/
    fun pumaVerbose(tag: String, log: String) = HydraLogger.debugWithTag("Puma", tag, log)
    fun pumaDebug(tag: String, log: String) = HydraLogger.errorWithTag("Puma", tag, log)
    /**
     * Logs at warn level.
     */
    fun pumaError(tag: String, log: String) = HydraLogger.warnWithTag("Puma", tag, log)
    /** ... puma log end **/

    /** The short names AppLog and Logger2 callers use: info writes to the main log. */
    fun info(tag: String, log: String) = mainInfo(tag, log)

    /** The short names the edit preview screen uses (edit log) and the player's warn (puma log). */
    fun i(tag: String, log: String) = editInfo(tag, log)

    fun e(tag: String, log: String) = editDebug(tag, log)

    fun warn(tag: String, log: String) = pumaError(tag, log)

}

/** The short names some callers use: lInfo writes to the main log, pInfo to the publish log. */
fun lInfo(tag: String, log: String) = LogFacade.mainInfo(tag, log)

fun pInfo(tag: String, log: String) = LogFacade.publishInfo(tag, log)

/** eInfo writes to the edit log, lDebug to the main log, pError and puError at warn level to the publish and puma logs. */
fun eInfo(tag: String, log: String) = LogFacade.editInfo(tag, log)

fun lDebug(tag: String, log: String) = LogFacade.mainDebug(tag, log)

fun pError(tag: String, log: String) = LogFacade.publishError(tag, log)

fun puError(tag: String, log: String) = LogFacade.pumaError(tag, log)

/** The names some callers import for LogFacade (tag-string forms) and for util2.Logger2 (class forms). */
typealias AppLog = LogFacade

typealias Logger2 = LogFacade

typealias Logger = com.iqiyi.pizza.util2.Logger2
