/*
 * In create mode, runs the callback only after input validates and the album is created; otherwise
 * runs it directly.
 */
package com.iqiyi.pizza.profile.album

internal class ConditionalCallback(private val owner: AlbumEditFragment, private val callback: (() -> Unit)?) : () -> Unit {
    override fun invoke() {

       if (owner.isCreateMode()){
           if (owner.callValidateInput()){
               owner.callCreateAlbum()
               callback?.invoke()
           }
       } else {
           callback?.invoke()
       }
    }
}
