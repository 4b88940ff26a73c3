/*
 * AndroidViewModel with no state or behaviour of its own.
 */
package com.iqiyi.pizza.app.base

import android.app.Application
import android.arch.lifecycle.AndroidViewModel

class VoidViewModel(application: Application) : AndroidViewModel(application)
