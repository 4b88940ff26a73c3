/*
 * Callback through which a fragment hands a clicked view id to its host.
 */
package com.iqiyi.pizza.profile.setting

interface OnFragmentInteractionListener {
    fun onFragmentInteraction(id: Int)
}
