/*
 * Looks up the activity's shared WebViewController from its viewControllerProvider.
 */
package com.iqiyi.pizza.web

internal class WebViewModelProvider(private val activity: WebViewActivity) : () -> WebViewController {

    override fun invoke() = activity.viewControllerProvider.get(WebViewController::class.java)

}
