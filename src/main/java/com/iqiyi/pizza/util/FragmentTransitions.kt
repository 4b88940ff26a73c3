/*
 * Applies the right-slide-in animation to a fragment's host activity, and does nothing when the
 * fragment is not attached.
 */
package com.iqiyi.pizza.util

import android.support.v4.app.Fragment
import com.iqiyi.pizza.R

object FragmentTransitions {

    @JvmStatic
    fun overrideFragmentTransition(fragment: Fragment) {
        val activity = fragment.activity
        if (activity != null) {
            activity.overridePendingTransition(R.anim.anim_act_right_in, R.anim.anim_act_transition_still)
        }
    }

}
