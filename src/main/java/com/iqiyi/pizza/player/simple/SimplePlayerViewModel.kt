/*
 * An Android view model with no state, used only as this activity's view model class.
 */
package com.iqiyi.pizza.player.simple

import android.app.Application
import android.arch.lifecycle.AndroidViewModel

class SimplePlayerViewModel(app: Application) : AndroidViewModel(app)
