/*
 * An AndroidViewModel with no members of its own, bound to the given Application.
 */
package com.iqiyi.pizza.profile.task

import android.app.Application
import android.arch.lifecycle.AndroidViewModel

class UserReportViewModel(application: Application) : AndroidViewModel(application) {
}
