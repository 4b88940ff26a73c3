/*
 * Empty view model that only fills the base activity's view-model type and holds no state.
 */
package com.iqiyi.pizza.app.location

import android.app.Application
import android.arch.lifecycle.AndroidViewModel

class LocationPermissionRequestViewModel(application: Application) : AndroidViewModel(application) {

}
