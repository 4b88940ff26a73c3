/*
 * Holds two observable Boolean flags for the co-record edit screen; SaveResultHandler clears
 * processingState once a save ends.
 */
package com.iqiyi.pizza.edit.corecord

import android.arch.lifecycle.MutableLiveData
import com.iqiyi.pizza.arch.viewcontroller.ViewController

class CoRecordEditViewController : ViewController() {
    val processingState: MutableLiveData<Boolean> = MutableLiveData()
    val completionState: MutableLiveData<Boolean> = MutableLiveData()
}
