/*
 * Holds the editable state of an album form and reports each result through LiveData fields that
 * observers watch. setAlbumInfo fills editInfo from an existing album and snapshots it in
 * originEditInfo, and allowSubmit compares against that snapshot. uploadPhoto writes the uploaded
 * cover's url and id into editInfo. createAlbum or updateAlbum then send editInfo to PizzaRepo.
 * Both use `!!` on categoryId, and updateAlbum also on coverUrl, so those must be set before
 * submitting.
 */
package com.iqiyi.pizza.profile.album

import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.StatisticsRepo
import com.iqiyi.pizza.data.livedata.VoidLiveEvent
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.AlbumEditInfo
import com.iqiyi.pizza.data.model.Category
import com.iqiyi.pizza.data.model.OvenVideoResult
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.data.remote.upload.OvenRepo
import com.iqiyi.pizza.data.remote.upload.OvenUploadCallback
import com.iqiyi.pizza.ext.launch
import com.iqiyi.pizza.utils.getElapsed
import com.iqiyi.pizza.utils.uploadImageFailure
import com.iqiyi.pizza.utils.uploadImageSuccess
import java.io.File

class AlbumEditViewController : ViewController() {

  val observableCategoryList = MutableLiveData<Resource<List<Category>>>()
  val observableAlbumSet = VoidLiveEvent()
  val observableUploadFail = VoidLiveEvent()
  val observableUpdateResult = MutableLiveData<Int>()
  val observableCreateResult = MutableLiveData<Album>()
  val observableCoverUpdate = MutableLiveData<String>()

  var album: Album? = null
  var editInfo = AlbumEditInfo()

  /**
   * Snapshot for allowSubmit; until setAlbumInfo runs it is a default instance, just like
   * editInfo.
   */
  var originEditInfo = AlbumEditInfo()

  /**
   * Read once from PizzaRepo when the controller is built; fetchCategoryList clears and refills
   * this same list object.
   */
  val categoryList = PizzaRepo.categoryList

  fun getCategoryNames(): List<String> = categoryList.map { it.name }

  fun fetchCategoryList() {
    observableCategoryList.postValue(Resource.loading(null))
    PizzaRepo.getAllCategoryList(object : PizzaBaseCallback<List<Category>>() {
      override fun onSuccess(data: List<Category>?) {
        // A null or empty reply keeps the previous categories, yet success is still posted with
        // that raw data.
        if (data != null && data.isNotEmpty()) {
          categoryList.clear()
          categoryList.addAll(data)
        }
        observableCategoryList.postValue(Resource.success(data, null))
      }

      override fun onError(code: String) {
        observableCategoryList.postValue(Resource.error(null, "onError", code))
      }

      override fun onFailure(msg: String?) {
        observableCategoryList.postValue(Resource.error(null, msg ?: "onFailure", null))
      }
    })
  }

  fun setAlbumInfo(album: Album) {
    this.album = album
    editInfo.apply {
      this.name = album.name ?: ""
      this.description = album.description ?: ""
      this.categoryId = album.categoryId
      this.privacy = album.privacy ?: 0
      this.coverUrl = album.coverUrl
    }
    // Taken after editInfo is filled, so the snapshot matches the album; later edits to editInfo
    // do not alter it.
    originEditInfo = editInfo.copy()
    observableAlbumSet.call()
  }

  fun updateAlbum() {
    // Does nothing unless setAlbumInfo has set an album.
    album?.let { album ->
      PizzaRepo.updateAlbum(null, album.id, editInfo.name, editInfo.description, editInfo.categoryId!!,
          editInfo.coverUrl!!, editInfo.privacy, editInfo.fileId,
          UpdateAlbumCallback(album, this@AlbumEditViewController)
      )
    }
  }

  /**
   * Creation callback that passes the album, which may be null, on to observableCreateResult.
   */
  inner class CreateAlbumCallback : (Album?) -> Unit {
    override fun invoke(album: Album?) {
      onAlbumCreated(album)
    }

    fun onAlbumCreated(album: Album?) {
      observableCreateResult.postValue(album)
    }
  }

  fun createAlbum() {
    PizzaRepo.createAlbum(null, editInfo.name, editInfo.description, editInfo.categoryId!!,
        editInfo.coverUrl, editInfo.privacy, editInfo.fileId, CreateAlbumCallback()
    )
  }

  fun uploadPhoto(fileName: String) {
    launch {
      val elapsed = getElapsed()
      OvenRepo.uploadImage(fileName, object : OvenUploadCallback<OvenVideoResult>() {

        // Holds the last reported byte progress so that onFailure can compute a rate.
        var lastProgress = 0L
        override fun onLoading(total: Long, progress: Long) {
          lastProgress = progress
        }

        override fun onSuccess(t: OvenVideoResult?) {
          editInfo.coverUrl = t?.url
          editInfo.fileId = t?.id
          observableCoverUpdate.postValue(t?.url)
          uploadImageSuccess(StatisticsRepo, File(fileName), getElapsed() - elapsed, id = OvenRepo.ovenTargetServerIp)
        }

        override fun onFailure(msg: String) {
          observableUploadFail.call()
          // Rate is progress divided by elapsed time, with at least 1 to avoid dividing by zero;
          // for example, 500000 after 2000 elapsed gives 250.
          uploadImageFailure(StatisticsRepo, File(fileName), getElapsed() - elapsed, (lastProgress / (getElapsed() - elapsed).coerceAtLeast(1L)).toInt(), msg,
              id = OvenRepo.ovenTargetServerIp)
        }

        // An empty token ends in failure; otherwise the whole upload restarts with the same file
        // and a new start time.
        override fun onRefreshToken(accessoken: String) {
          if (TextUtils.isEmpty(accessoken)) {
            observableUploadFail.call()
          } else {
            uploadPhoto(fileName)
          }
        }
      })
    }
  }

  /**
   * Compares against the album itself rather than the snapshot, and only name, description and
   * cover; a null album description counts as "". With no album, any name differs from null, so
   * this returns true.
   */
  fun needCheck(): Boolean {
    return editInfo.name != album?.name ||
        editInfo.description != album?.let { it.description ?: "" } ||
        editInfo.coverUrl != album?.coverUrl
  }

  /**
   * True once any of the five compared fields differs from the snapshot; fileId is not compared,
   * so a new upload that returns the same url does not enable submit.
   */
  fun allowSubmit(): Boolean = !isSameInfo(editInfo, originEditInfo)

  private fun isSameInfo(info: AlbumEditInfo, info1: AlbumEditInfo): Boolean {
    return info.name == info1.name && info.description == info1.description &&
        info.categoryId == info1.categoryId && info.coverUrl == info1.coverUrl && info.privacy == info1.privacy
  }
}
