/*
 * Holds the state behind a two-tab local media picker, with videos for tab 0 and pictures for any
 * other tab value, and publishes changes through LiveData that the fragment's observers watch.
 * loadMore and resetPageAndLoad start a page load only when that tab is not already LOADING.
 * Pictures are fetched by a suspended background query, appended to the list and reported as a
 * count, while videos are handed to a page loader. toggleSelection numbers picked items 1, 2, 3 in
 * pick order and keeps that numbering gapless on removal. loadVideoInfoAt fills in one video's
 * size, support flag and thumbnail, caching extracted frames under an MD5 file name.
 */
package com.iqiyi.pizza.edit.localmedia

import android.arch.lifecycle.MutableLiveData
import android.database.Cursor
import android.graphics.Bitmap
import android.media.ExifInterface
import android.provider.MediaStore
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util2.BitmapUtils2
import com.iqiyi.pizza.util2.Md5Util
import com.iqiyi.pizza.util2.MediaFileUtils
import com.iqiyi.pizza.videoedit.MediaUtils
import java.io.File
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LocalMediaViewController : ViewController() {

    /**
     * Load state of the video tab; loadVideos sets it to LOADING, and that value also blocks a
     * second video load while one is running.
     */
    internal val videoLoadStatus: MutableLiveData<Resource<Int>> = MutableLiveData()
    /**
     * Load state of the picture tab: LOADING while fetching, SUCCESS with the count appended,
     * ERROR with that count when no further pages exist, or ERROR with 0 when the query returned
     * no data.
     */
    internal val pictureLoadStatus: MutableLiveData<Resource<Int>> = MutableLiveData()
    internal var videoPage = 0
    internal var picturePage = 0
    internal val videos: MutableList<VideoEditModel> = ArrayList()
    private val pictures: MutableList<VideoEditModel> = ArrayList()

    /**
     * Carries the adapter positions whose selection number changed, or ERROR with null data when
     * the 12-item quota is hit.
     */
    internal val videoSelectionResult: MutableLiveData<Resource<List<Int>>> = MutableLiveData()
    internal val pictureSelectionResult: MutableLiveData<Resource<List<Int>>> = MutableLiveData()
    /**
     * A video position whose row should be redrawn; VideoItemChangedObserver ignores values
     * outside the current list.
     */
    internal val videoItemChanged: MutableLiveData<Int> = MutableLiveData()
    /**
     * Highest selection number handed out so far in each tab, null until the first pick; the next
     * pick gets this value plus one.
     */
    internal val videoSelectedIndex: MutableLiveData<Int> = MutableLiveData()
    internal val pictureSelectedIndex: MutableLiveData<Int> = MutableLiveData()

    fun getVideoLoadStatus(): MutableLiveData<Resource<Int>> {
        return videoLoadStatus
    }

    fun setVideoPage(page: Int) {
        videoPage = page
    }

    fun getPictureLoadStatus(): MutableLiveData<Resource<Int>> {
        return pictureLoadStatus
    }

    fun getVideoSelectionResult(): MutableLiveData<Resource<List<Int>>> {
        return videoSelectionResult
    }

    fun getPictureSelectionResult(): MutableLiveData<Resource<List<Int>>> {
        return pictureSelectionResult
    }

    fun getVideoItemChanged(): MutableLiveData<Int> {
        return videoItemChanged
    }

    fun getVideoPage(): Int {
        return videoPage
    }

    fun setPicturePage(page: Int) {
        picturePage = page
    }

    fun getVideoSelectedIndex(): MutableLiveData<Int> {
        return videoSelectedIndex
    }

    fun getPictureSelectedIndex(): MutableLiveData<Int> {
        return pictureSelectedIndex
    }

    fun getPicturePage(): Int {
        return picturePage
    }

    /**
     * Reads the rotation degrees from the EXIF orientation of [pth].
     */
    internal fun getExifOrientation(pth: String?): Int {
        // Returns 0 for a null or empty path, a file ExifInterface cannot open, a missing tag
        // (read as ORIENTATION_NORMAL) and any orientation other than the three plain rotations,
        // flipped ones included.
        var degree = 0
        if (pth != null && pth.isNotEmpty()) {
            var exif: ExifInterface? = null
            try {
                exif = ExifInterface(pth)
            } catch (ex: IOException) {
                ex.printStackTrace()
            }

            if (exif != null) {
                val ori = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                when (ori) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
                }
            }
        }
        return degree
    }

    /**
     * Reads the MediaStore video thumbnail row whose VIDEO_ID equals videoId and returns the file
     * path from the first matching row, or an empty string when no row matches or DATA is null;
     * the cursor is closed in every case.
     */
    internal fun queryThumbnailPath(videoId: String): String {
        val projection = arrayOf(MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID)
        val selection = MediaStore.Video.Thumbnails.VIDEO_ID + "=?"
        var cursor: Cursor? = null
        var ret = ""
        try {
            cursor =
                    AppContext.sharedInstance
                            .contentResolver
                            .query(
                                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                                projection,
                                selection,
                                arrayOf(videoId),
                                null
                            )
            if (cursor.moveToFirst()) {
                ret = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA)) ?: ""
            }
        } finally {
            cursor?.close()
        }
        return ret
    }

    /**
     * Builds the path as thumbnail dir plus fileName; loadVideoInfoAt passes the MD5 hex of the
     * video path, so the same video always maps to the same cache file.
     */
    private fun getThumbnailPathInCache(fileName: String): String {
        return (AppDirectories.getThumbnailDir(
            AppContext.sharedInstance
        ).absolutePath + File.separator + fileName)
    }

    private fun isThumbnailCached(fileName: String): Boolean {
        return MediaFileUtils.isFileExists(getThumbnailPathInCache(fileName))
    }

    /**
     * Writes to the path that getThumbnailPathInCache returns, so isThumbnailCached finds the file
     * on the next lookup.
     */
    private fun saveThumbnail(fileName: String, bitmap: Bitmap) {
        val thumbnailPath = AppDirectories.getThumbnailDir(
            AppContext.sharedInstance
        ).absolutePath
        // Make sure the thumbnail directory exists
        MediaFileUtils.createDirectory(thumbnailPath)
        BitmapUtils2.saveBitmap(getThumbnailPathInCache(fileName), bitmap)
    }

    /**
     * @param refresh set this true to clear the old [videos] items before adding the loaded ones.
     */
    private fun loadVideos(refresh: Boolean) {
        // A null status before the first load counts as not loading.
        val status = videoLoadStatus.value?.status
        if (status != Status.LOADING) {
            // Set synchronously before the coroutine starts, so a call made right after this one
            // sees LOADING and returns. No other code in this class moves videoLoadStatus out of
            // LOADING.
            videoLoadStatus.value = Resource(Status.LOADING, null, "", "")
            // The page loader also reads each new clip's size and support (MediaItemBinder only
            // makes a supported clip selectable).
            launchOnMain {
                LocalVideoPageLoader(this@LocalMediaViewController, refresh).load()
            }
        }
    }

    /**
     * The caller stays suspended until VideoQueryCoroutine resumes the continuation it is given.
     */
    internal suspend fun fetchVideos(videoPage: Int): Resource<Pair<Boolean, MutableList<VideoEditModel>>> {
        // Fetch new videos
        return suspendCoroutine { continuation ->
            launchWithContext {
                // Query the page in the background and hand the result back
                VideoQueryCoroutine(continuation, this@LocalMediaViewController, videoPage)(this)
            }
        }
    }

    /**
     * @param refresh set this true to clear the old [pictures] items before adding the loaded ones.
     */
    private fun loadPictures(refresh: Boolean) {
        // Same guard as loadVideos: a picture load already in progress makes this call a no-op.
        val status = pictureLoadStatus.value?.status
        if (status != Status.LOADING) {
            pictureLoadStatus.value = Resource(Status.LOADING, null, "", "")
            launchOnMain {
                val result = fetchPictures(getPicturePage())
                val data = result.data
                // A result without data counts as a failure and reports 0 items; the list is left
                // untouched, even when refresh was requested.
                if (data == null) {
                    pictureLoadStatus.value = Resource(Status.ERROR, 0, "", "")
                } else {
                    // Clearing happens only after new data arrives, so on refresh the old items
                    // stay in the list during the fetch.
                    if (refresh) {
                        pictures.clear()
                    }
                    pictures.addAll(data.second)
                    // first is the has-more flag. For example, 24 items with true post
                    // SUCCESS(24), while 5 items with false post ERROR(5), which the observer
                    // turns into the no-more footer.
                    if (data.first) {
                        pictureLoadStatus.value = Resource(Status.SUCCESS, data.second.size, "", "")
                    } else {
                        // Nothing more to load
                        pictureLoadStatus.value = Resource(Status.ERROR, data.second.size, "", "")
                    }
                }
            }
        }
    }

    /**
     * Runs PictureQueryTask.load for the page inside the launchWithContext scope and resumes the
     * suspended caller with its result.
     */
    internal suspend fun fetchPictures(picturePage: Int): Resource<Pair<Boolean, ArrayList<VideoEditModel>>> {
        // Fetch new pictures
        return suspendCoroutine { continuation ->
            launchWithContext {
                // Query the page in the background and hand the result back
                continuation.resume(PictureQueryTask(this, this@LocalMediaViewController, picturePage).load())
            }
        }
    }

    /**
     * Tab 0 resets the video page and any other value resets the picture page; the load then runs
     * with refresh set.
     */
    fun resetPageAndLoad(tabUsage: Int) {
        if (tabUsage == 0) {
            videoPage = 0
        } else {
            picturePage = 0
        }
        loadMore(tabUsage, true)
    }

    /**
     * Returns the backing list itself, so callers share the same items that loading and selection
     * change.
     */
    fun getMediaList(tabUsage: Int): MutableList<VideoEditModel> {
        return if (tabUsage == 0) {
            videos
        } else {
            pictures
        }
    }

    fun loadMore(tabUsage: Int, refresh: Boolean) {
        if (tabUsage == 0) {
            loadVideos(refresh)
        } else {
            loadPictures(refresh)
        }
    }

    /**
     * A selectedIndex of 0 means unselected, and a positive value is the item's pick number within
     * its tab.
     */
    fun toggleSelection(tabUsage: Int, position: Int) {
        val mediaList: MutableList<VideoEditModel> = getMediaList(tabUsage)
        // Positions at or past the end of the list return without posting anything.
        if (mediaList.size <= position) {
            // Bad index
            return
        }
        val oldSelectionIndex = mediaList[position].selectedIndex
        if (oldSelectionIndex == 0) {
            // Currently not selected, attempting to select the item

            // Report the selection
            reportUpload(tabUsage, false)

            // One quota of 12 applies to both tabs. It is compared with a fresh count of selected
            // items rather than with the selectedIndex counter; a refused pick posts ERROR, and
            // the selection-limit observers show that as a toast.
            val pictureQuota = 12
            val selectedCount =
                mediaList.count { it.selectedIndex > 0 }  // Count the items already selected
            if (selectedCount == pictureQuota) {
                // Reach the upper quota, send message to notify users
                if (tabUsage == 0) {
                    videoSelectionResult.value =
                            Resource(Status.ERROR, null, "", "")
                } else {
                    pictureSelectionResult.value =
                            Resource(Status.ERROR, null, "", "")
                }
                // No further processing for this method
                return
            }
            if (tabUsage == 0) {
                // For example, with three items picked the counter is 3, so this item becomes 4,
                // and only its position is reported for redraw.
                mediaList[position].selectedIndex = if (videoSelectedIndex.value != null) {
                    videoSelectedIndex.value!! + 1
                } else {
                    1
                }
                videoSelectedIndex.value = mediaList[position].selectedIndex
                videoSelectionResult.value =
                        Resource(Status.SUCCESS, mutableListOf(position), "", "")
            } else {
                mediaList[position].selectedIndex = if (pictureSelectedIndex.value != null) {
                    pictureSelectedIndex.value!! + 1
                } else {
                    1
                }
                pictureSelectedIndex.value = mediaList[position].selectedIndex
                pictureSelectionResult.value =
                        Resource(Status.SUCCESS, mutableListOf(position), "", "")
            }
        } else {
            // Currently selected, attempting to remove it from the media selection list

            // Report the deselection
            reportUpload(tabUsage, true)

            // Deselecting moves every higher number down by one. For example, with picks A=1, B=2,
            // C=3, removing B sets B to 0 and C to 2, reports the positions of B and C, and lowers
            // the counter from 3 to 2.
            val affectedPositions = ArrayList<Int>()
            val toBeRemovedIndex = mediaList[position].selectedIndex
            mediaList[position].selectedIndex = 0
            affectedPositions.add(position)
            mediaList.forEachIndexed { index, videoEditModel ->
                if (videoEditModel.selectedIndex > toBeRemovedIndex) {
                    affectedPositions.add(index)
                    videoEditModel.selectedIndex =
                            videoEditModel.selectedIndex - 1
                }
            }
            if (tabUsage == 0) {
                videoSelectedIndex.value = if (videoSelectedIndex.value != null) {
                    videoSelectedIndex.value!! - 1
                } else {
                    null
                }
                videoSelectionResult.value =
                        Resource(Status.SUCCESS, affectedPositions, "", "")
            } else {
                pictureSelectedIndex.value = if (pictureSelectedIndex.value != null) {
                    pictureSelectedIndex.value!! - 1
                } else {
                    null
                }
                pictureSelectionResult.value =
                        Resource(Status.SUCCESS, affectedPositions, "", "")
            }
        }
    }

    /**
     * Maps the tab and flag to one of four pingback keys; toggleSelection passes false when an
     * item is being selected and true when it is being deselected.
     */
    private fun reportUpload(listType: Int, isSelect: Boolean) {
        if (listType == 0) {
            if (isSelect) {
                PingbackReporter.reportUploadHp("uvideo_up")
            } else {
                PingbackReporter.reportUploadHp("video_up")
            }
        } else {
            if (isSelect) {
                PingbackReporter.reportUploadHp("uphoto_up")
            } else {
                PingbackReporter.reportUploadHp("photo_up")
            }
        }

    }

    /**
     * Returns false only for a position beyond the list. Otherwise it updates the item in place
     * and returns true, even if no thumbnail could be produced.
     */
    internal fun loadVideoInfoAt(position: Int): Boolean {
        if (videos.size <= position) {
            return false
        }

        val file = File(videos[position].path)
        val path = file.absolutePath
        val videoInfo =
                MediaUtils.getMediaInfo(
                    path
                )
        videos[position].width = videoInfo.width
        videos[position].height = videoInfo.height
        videos[position].supported = videoInfo.supported
        // A zero product means a side is unknown; for example, 0x1080 becomes 720x1280 while the
        // supported flag from getMediaInfo is kept.
        if (videos[position].width * videos[position].height == 0) {
            // Fake the resolution as 720P
            videos[position].width = 720
            videos[position].height = 1280
        }

        // Fetch the thumbnail
        val thumbnailCacheName = Md5Util.md5Hex(videos[position].path ?: "")
        // Thumbnail lookup order: the item's own thumbnailPath if that file exists, then the
        // cached file, then a freshly extracted frame.
        if (!MediaFileUtils.isFileExists(videos[position].thumbnailPath)) {
            if (isThumbnailCached(thumbnailCacheName)) {
                // Use cache
                videos[position].thumbnailPath =
                        getThumbnailPathInCache(thumbnailCacheName)
            }
        }
        if (!MediaFileUtils.isFileExists(videos[position].thumbnailPath)) {
            // Neither the given thumbnail nor the cached one exists, extract the frame

            // Load the bitmap
            val videoFrame =
                    BitmapUtils2.getVideoFrame(
                        videos[position].path ?: ""
                    )
            // If no frame can be read, the item keeps its earlier thumbnailPath and nothing is
            // cached.
            if (videoFrame != null) {
                // Save the thumbnail for later usage
                saveThumbnail(thumbnailCacheName, videoFrame)
                videos[position].thumbnailPath =
                        getThumbnailPathInCache(thumbnailCacheName)
            }
        }
        return true
    }

    companion object

}
