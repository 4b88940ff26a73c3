/*
 * Loads a QptimizeInitializer by class name when the holder is empty, stores it there, and runs
 * init(false) on it. If the holder is already filled, the call goes through init(true) instead,
 * which first calls checkBlock. Both paths reach the synchronized init, which calls the
 * initializer only while isInit is false.
 */
package com.velreren.qptimize.initialize

object QptimizeLazyInitializer {
    @Volatile
    var isInit = false
    private const val INIT_ENTRY = "com.velreren.qptimize.QptimizeInit"

    fun lazyInit() {
        if (QptimizeInitializerHolder.initializer == null) {
            // Load the initializer implementation reflectively; any failure leaves it null
            val iQptimizeInit = try {
                val instance = Class.forName(INIT_ENTRY).newInstance()
                instance as QptimizeInitializer
            } catch (e: Exception) {
                null
            }
            if (iQptimizeInit == null) {
                // Reached when the class is missing, is not a QptimizeInitializer, or cannot be
                // constructed.
                throw RuntimeException("can't find $INIT_ENTRY [Thread is] ${Thread.currentThread()}")
            } else {
                QptimizeInitializerHolder.initializer = iQptimizeInit
                init(false)
            }
        } else {
            init(true)
        }
    }

    @Synchronized
    fun init(checkThread: Boolean) {
        if (!isInit) {
            if (checkThread) {
                checkBlock()
            }
            val initializer = QptimizeInitializerHolder.initializer

            initializer?.init()

        }
    }

    private fun checkBlock() {
    }
}
