/*
 * Handles the result code of an album update. The code is always posted to the controller's
 * privacyData. On code 0, the controller's editInfo is copied into the held album, and two
 * AlbumUpdatedEvents carrying controller.uuid are posted.
 */
package com.iqiyi.pizza.profile.album

import com.iqiyi.pizza.app.event.AlbumUpdatedEvent
import com.iqiyi.pizza.arch.event.PizzaEventBus
import com.iqiyi.pizza.data.model.Album

class UpdateAlbumCallback(private val album: Album, private val controller: AlbumEditViewModel) : (Int) -> Unit {

  override fun invoke(result: Int) {
    handleUpdateResult(result)
  }

  private fun handleUpdateResult(result: Int) {
    // Posted before the success check, so observers see failure codes too.
    controller.privacyData.postValue(result)

    //update Result: 0 success
    if (result == 0) {
      //handle albumSubscribe list need state change
      controller.editInfo.apply {
        album.name = name
        album.description = description
        // Throws if editInfo has no category.
        album.categoryId = categoryId!!
        album.coverUrl = coverUrl
        album.privacy = privacy
      }.also {
        // Both events carry the same album instance that was just changed above.
        PizzaEventBus.post(AlbumUpdatedEvent.AlbumSubscribeStateChangedEvent(controller.uuid, album))
        PizzaEventBus.post(AlbumUpdatedEvent.AlbumInfoUpdatedEvent(controller.uuid, album))
      }
    }
  }
}
