/*
 * Handles a save result code. The code always goes to the privacy LiveData. Only code 0 copies the
 * edit state into the held album and announces it on the event bus, tagged with the view model's
 * uuid.
 */
package com.iqiyi.pizza.profile.album

import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.app.event.AlbumTaggedItem
import com.iqiyi.pizza.data.model.Album

internal class AlbumSaveAction(
        private val album: Album,
        private val viewModel: AlbumEditViewModel
) : (Int) -> Unit {

    override fun invoke(result: Int) {
        onSaveResult(result = result)
    }

    private fun onSaveResult(result: Int) {
        viewModel.privacyData.postValue(result)
        // 0 is the successful modify result
        if (result == 0) {
            with(viewModel.editInfo) {
                album.run {
                    name            = this@with.name
                    description     = this@with.description
                    // This throws if no category was chosen, so a successful save needs categoryId
                    // set.
                    categoryId      = this@with.categoryId!!
                    coverUrl        = this@with.coverUrl
                    privacy         = this@with.privacy
                }

                // Both events are posted after the copy above, so subscribers receive the updated
                // album.
                EventBusHelper.post(AlbumTaggedItem.AlbumItemAlt(
                        tag     = viewModel.uuid,
                        album   = album
                ))

                EventBusHelper.post(AlbumTaggedItem.AlbumItem(
                        tag     = viewModel.uuid,
                        album   = album
                ))
            }
        }
    }
}
