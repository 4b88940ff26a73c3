/*
 * Holds one static initializer reference that QptimizeLazyInitializer fills and then reads back.
 */
package com.velreren.qptimize.initialize

import android.annotation.SuppressLint

class QptimizeInitializerHolder {
    companion object {
        @SuppressLint("StaticFieldLeak")
        var initializer: QptimizeInitializer? = null
    }
}
