/*
 * Supplies a fixed ShareInfo to the share dialog on request.
 */
package com.iqiyi.pizza.web

class ActivityHolder(private val activity: ShareInfo) : ShareDialog.ShareInfoProvider {

    override fun getShareInfo() = activity

}
