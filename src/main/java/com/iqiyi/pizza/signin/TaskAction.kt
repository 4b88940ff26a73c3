/*
 * Callbacks for opening a web page, profile, camera and other screens.
 */
package com.iqiyi.pizza.signin

interface TaskAction {

    fun toWebView(url: String?)

    fun toProfile()

    fun toRecommend()

    fun toCamera()

    fun toCoShoot()

    fun toPermission()

    fun toProfileAlbum()

}
