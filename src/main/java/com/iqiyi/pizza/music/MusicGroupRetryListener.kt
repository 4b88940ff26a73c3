/*
 * A retry from the loading view reissues the fragment's data request, and retrying is always
 * reported as allowed.
 */
package com.iqiyi.pizza.music

import com.iqiyi.pizza.app.view.LoadingView

class MusicGroupRetryListener(private val fragment: MusicGroupFragment): LoadingView.RetryListener {
    override fun canRetry(): Boolean {
        fragment.requestData()
        return true
    }
}
