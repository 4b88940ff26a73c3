/*
 * Holds the state behind the album create and edit screen. bindAlbum copies an Album's fields into
 * editInfo and snapshots them into originalInfo. The view then edits editInfo, and hasChanges or
 * isAlbumChanged compare those edits against the snapshot or the bound album. submit sends
 * editInfo to PizzaManager as a new album, with AlbumPostAction as its callback. updateAlbum sends
 * editInfo as an update of the bound album, with AlbumSaveAction as its callback. Categories,
 * privacy, the album and the cover URL reach observers through LiveData fields, while updateEvent
 * and closeEvent carry one-off signals.
 */
package com.iqiyi.pizza.profile.album

import android.arch.lifecycle.MutableLiveData
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.AlbumEditInfo
import com.iqiyi.pizza.data.model.Category
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.trigger.ActionTrigger
import com.iqiyi.pizza.util.launchOnMain

class AlbumEditViewModel : ViewController() {

    /**
     * Category load state; loadCategories posts a loading Resource here before it starts the fetch
     * with CategoryCallback.
     */
    internal val categoriesData = MutableLiveData<Resource<List<Category>>>()
    internal val updateEvent = ActionTrigger()
    internal val closeEvent = ActionTrigger()
    internal val privacyData = MutableLiveData<Int>()
    internal val albumData = MutableLiveData<Album>()
    internal val coverUploadData = MutableLiveData<String>()
    /**
     * Read from PizzaManager once, when the view model is built, so getCategoryNames maps over
     * this value and not over categoriesData.
     */
    internal val categories = PizzaManager.instance.getCategories()
    private var currentAlbum: Album? = null

    /**
     * Working copy that the screen edits; submit and updateAlbum read every field they send from
     * it.
     */
    internal var editInfo: AlbumEditInfo = AlbumEditInfo()
    /**
     * Stays a default AlbumEditInfo until bindAlbum runs, so for a new album hasChanges compares
     * editInfo against those defaults.
     */
    private var originalInfo = AlbumEditInfo()

    val album: Album?
        get() = currentAlbum

    fun bindAlbum(album: Album) {
        currentAlbum = album

        // A null name or description becomes "" and a null privacy becomes 0, so an album with no
        // name matches a blank name field.
        editInfo.run {
            name = album.name ?: ""
            description = album.description ?: ""
            categoryId = album.categoryId
            privacy = album.privacy ?: 0
            coverUrl = album.coverUrl
        }

        // The snapshot is taken after the fields are filled, so hasChanges reports later edits of
        // editInfo against these bound values.
        originalInfo = editInfo.copy()

        // update bind view
        updateEvent.trigger()
    }

    ///////////////////////////////////////////////////////////////////////////
    // Create an album
    ///////////////////////////////////////////////////////////////////////////

    val hasChanges: Boolean
        get() = !isSameInfo(editInfo, originalInfo)

    /**
     * Checks five fields and returns false at the first difference; fileId is not compared, so a
     * change to fileId alone leaves hasChanges false.
     */
    private fun isSameInfo(newInfo: AlbumEditInfo, oldInfo: AlbumEditInfo): Boolean {
        if (newInfo.name != oldInfo.name) {
            return false
        }

        if (newInfo.description != oldInfo.description) {
            return false
        }

        if (newInfo.categoryId != oldInfo.categoryId) {
            return false
        }

        if (newInfo.coverUrl != oldInfo.coverUrl) {
            return false
        }

        if (newInfo.privacy != oldInfo.privacy) {
            return false
        }

        return true
    }

    /**
     * Creates the album with a null ownerId; categoryId must be set before this call, or the !!
     * throws a NullPointerException.
     */
    fun submit() {
        editInfo.run {
            PizzaManager.instance.createAlbum(
                ownerId = null,
                name = name,
                description = description,
                categoryId = categoryId!!,
                coverUrl = coverUrl,
                privacy = privacy,
                fileId = fileId,
                callback = AlbumPostAction(this@AlbumEditViewModel)
            )
        }
    }

    fun getCategories() = categories

    fun getCategoryNames(): List<String> {
        return categories.map { it.name }
    }

    fun getEditInfo() = editInfo

    fun getUpdateEvent() = updateEvent

    fun getCategoriesData() = categoriesData

    fun getPrivacyData() = privacyData

    fun getAlbumData() = albumData

    fun getCloseEvent() = closeEvent

    fun getCoverUploadData() = coverUploadData

    ///////////////////////////////////////////////////////////////////////////
    // Update an album
    ///////////////////////////////////////////////////////////////////////////

    fun isAlbumChanged(): Boolean {
        // A null name on the album counts as "", as in bindAlbum; with no album bound the right
        // side is null, so a non-null name already counts as a change.
        if (editInfo.name != currentAlbum?.let { it.name ?: "" }) {
            return true
        }

        if (editInfo.description != currentAlbum?.let { it.description ?: "" }) {
            return true
        }

        // Only name, description and cover are checked, so an edit of category or privacy alone
        // returns false.
        if (editInfo.coverUrl != currentAlbum?.coverUrl) {
            return true
        }

        return false
    }

    /**
     * Does nothing while no album is bound; both categoryId and coverUrl must be non-null, or the
     * !! throws.
     */
    fun updateAlbum() {
        // 更新album
        currentAlbum?.let { album ->
            editInfo.run {
                PizzaManager.instance.updateAlbum(
                    ownerId = null,
                    albumId = album.id,
                    name = name,
                    desc = description,
                    categoryId = categoryId!!,
                    coverUrl = coverUrl!!,
                    privacy = privacy,
                    fileId = fileId,
                    callback = AlbumSaveAction(album, this@AlbumEditViewModel)
                )
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // load categories
    ///////////////////////////////////////////////////////////////////////////

    fun loadCategories() {
        // Posts the loading state before the fetch so observers see progress first; postValue may
        // be called from any thread.
        categoriesData.postValue(Resource.loading(null))
        PizzaManager.instance.fetchCategories(CategoryCallback(this))
    }

    ///////////////////////////////////////////////////////////////////////////
    // upload cover
    ///////////////////////////////////////////////////////////////////////////

    fun uploadCover(fileName: String) {
        // Runs the upload through launchOnMain, giving CoverUploadCoroutine this view model and
        // the file name.
        launchOnMain { CoverUploadCoroutine(this@AlbumEditViewModel, fileName).uploadPhoto()  }
    }
}
