/*
 * Uploads a pending feed's video to the Oven service, then uploads its cover image. The video goes
 * either as one HTTP request with retries or as 512 KiB slices keyed by the file's md5. A sliced
 * upload can resume from the last slice index stored in PublishProgressLocalDataSource. Each
 * OvenRepo callback API is wrapped in suspendCoroutine and driven with runBlocking, so the video
 * path blocks its calling thread; the cover runs on a GlobalScope IO coroutine. Mutable fields
 * carry state between network callbacks and retry loops: byte counts, the last server error and
 * the abort flag. Results go to uploadCallback as ping-backs, progress, success and failure.
 */
package com.velreren.qyuploader.oven

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.util.Base64
import com.velreren.qyuploader.R
import com.velreren.qyuploader.common.EnvironmentInfo
import com.velreren.qyuploader.common.QYBaseUploader
import com.velreren.qyuploader.data.local.PublishProgressLocalDataSource
import com.velreren.qyuploader.data.local.db.entities.PublishProgress
import com.velreren.qyuploader.data.local.pref.Prefs
import com.velreren.qyuploader.data.model.PendingFeed
import com.velreren.qyuploader.net.OvenRepo
import com.velreren.qyuploader.net.oven.OvenResult
import com.velreren.qyuploader.net.oven.OvenUploadCallback
import com.velreren.qyuploader.util.FileUtils
import com.velreren.qyuploader.util.Logger
import com.velreren.qyuploader.util.NetworkUtils
import com.velreren.qyuploader.util.StringUtils
import com.velreren.qyuploader.util.md5
import java.io.File
import java.util.HashMap
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Upload types reported to uploadCallback are 0 for video attempts, 1 for overall video failure, 2
 * for the cover and 100 for an abort.
 */
class OvenUploader(ctx: Context) : QYBaseUploader(ctx) {

	companion object {
		private const val TAG = "OvenUploader"

		/**
		 * NEW_FILE means the begin call succeeded, PARTIAL_UPLOADED means the server answered 402
		 * for the key, and DISALLOW covers every other failure.
		 */
		private enum class AllowStartUpload {
			NEW_FILE, PARTIAL_UPLOADED, DISALLOW
		}

		/**
		 * Result codes handed to the lambda callbacks of the cover and single-request video
		 * uploads.
		 */
		private const val UPLOAD_SUCCESS = 0
		private const val UPLOAD_FAIL = 1

		/**
		 * 402 and 405 correspond to the failure message strings the intrinsic callbacks compare
		 * against; -1 stands for any other failure.
		 */
		private const val SLICE_UPLOAD_BEGIN_SUCCESS = 0
		private const val SLICE_UPLOAD_BEGIN_DUPLICATE_KEY = 402
		private const val SLICE_UPLOAD_BEGIN_ERROR = -1
		private const val SLICE_UPLOAD_RANGE_SUCCESS = 0
		private const val SLICE_UPLOAD_RANGE_FILE_BROKEN = 405
		private const val SLICE_UPLOAD_RANGE_ERROR = -1
		private const val SLICE_UPLOAD_END_SUCCESS = 0
		private const val SLICE_UPLOAD_END_FILE_BROKEN = 405
		private const val SLICE_UPLOAD_END_ERROR = -1

		/**
		 * Fixed timeout sent with every slice request, and the fallback of getUploadTimeout when
		 * the video file is missing or empty.
		 */
		private const val TIMEOUT_PER_SLICE_IN_SEC = 30L

		/**
		 * Loops continue while the counter is >= 0, so 2 allows three attempts in total.
		 */
		private const val RETRY_COUNT_PER_SLICE = 2

		/**
		 * 512 KiB, or 524288 bytes. A 1,300,000-byte file gives ceil(2.48) = 3 slices, the last
		 * one shorter.
		 */
		private const val SLICE_SIZE = 512 * 1024
	}

	/**
	 * Sent as audioId when finishing a sliced upload and passed to the single-request upload; it
	 * is read at request time, so it must be set before starting.
	 */
	private var audioFileId: String? = null
	/**
	 * Sent as episodeSyncEnable on finish and passed to the single-request upload.
	 */
	private var syncBaselineEnabled: Int = 1
	/**
	 * Computed in uploadVideo before either path runs; the sliced path uses it as the server-side
	 * key and the local progress key.
	 */
	private var md5: String? = null
	/**
	 * Reset by startUploadFeed; the cover failure ping-backs measure elapsed time from here.
	 */
	internal var startUploadTime = SystemClock.elapsedRealtime()

	/**
	 * Speed in bytes per millisecond, computed from the whole file length and the elapsed time of
	 * the successful attempt.
	 */
	internal var speedOfSingleTrialForVideo = 0
	/**
	 * Last failure message from the server, or null when a success came without data; it is
	 * attached to failure ping-backs.
	 */
	internal var errorMsgOfUploadingVideoByHttp: String? = null

	/**
	 * In the single-request and cover uploads, this holds the bytes sent in the current attempt.
	 * In the sliced upload, it accumulates across slices.
	 */
	internal var uploadedSize = 0L
	/**
	 * Bytes reported by the latest progress callback of the current slice attempt; uploadRange
	 * zeroes it before each attempt.
	 */
	internal var uploadedSizePerSlice = 0L
	/**
	 * Set by abortUploadFeed and only checked between slices, attempts and steps, so a request
	 * already in progress still runs until its callback.
	 */
	internal var aborted = false

	// timeout grows with the file size, and is shorter on the first trial
	internal fun getUploadTimeout(retryCount: Int, videoUrl: String?): Long {
		if (videoUrl == null || videoUrl.isEmpty() || FileUtils.isFileEmpty(videoUrl)) return TIMEOUT_PER_SLICE_IN_SEC

		// Kilobytes are taken as bytes / 1000. For example, 50,000,000 bytes is 50,000 KB, which
		// gives 50 * 2 = 100 s when retryCount is 2 and 50 * 3 = 150 s otherwise. Files under 1000
		// KB get 10 s.
		val fileSizeInKB = FileUtils.getFileSize(videoUrl) / 1000
		if (fileSizeInKB < 1000L) return 10L
		return (fileSizeInKB.toFloat() / 1000 * if (retryCount == 2) 2 else 3).toLong().coerceAtLeast(10L)
	}

	/**
	 * Returns true only when every remaining slice and the finish call succeed. It records the
	 * index of each uploaded slice locally, so a later run that gets 402 from the begin call can
	 * continue after it.
	 */
	private fun startUploadingSlices(
		file: File,
		fileSize: Long,
		numberOfSlices: Int,
		title: String?,
		desc: String?
	): Boolean {
		val key = md5
		if (key.isNullOrEmpty()) {
			Logger.e(appId!!, TAG, "no md5, cannot upload")
			return false
		}

		if (numberOfSlices <= 0) {
			Logger.e(appId!!, TAG, "number of slices invalid, cannot upload")
			return false
		}

		// Abort is checked before every network step, and a false return leaves reporting to the
		// caller.
		if (aborted) return false

		val allowedUpload = uploadRangeBegin(key)
		if (allowedUpload == AllowStartUpload.DISALLOW) {
			Logger.e(appId!!, TAG, "cannot find an appropriate key for uploading with slices")
			return false
		}

		// a partially uploaded file resumes after the last slice recorded locally
		var startIndex = 0
		if (allowedUpload == AllowStartUpload.PARTIAL_UPLOADED) {
			PublishProgressLocalDataSource.getPublishProgressByKey(key)?.run {
				startIndex = progressIndex + 1
				// If the recorded index is the last slice, everything is uploaded again from slice
				// 0.
				if (startIndex >= numberOfSlices) startIndex = 0
			} ?: run {
				// The server knows the key but there is no local record, so the upload starts at 0
				// with a record holding -1.
				PublishProgressLocalDataSource.insert(
					PublishProgress(
						key,
						"",
						key,
						-1
					)
				)
			}
		} else {
			PublishProgressLocalDataSource.insert(PublishProgress(key, "", key, -1))
		}

		var currentSliceUploadSuccess = true
		for (i in 0 until (numberOfSlices - startIndex)) {
			if (aborted) return false

			val realIndex = i + startIndex
			val sliceByteRangeByIndex =
				FileUtils.getFileSliceByIndex(file, realIndex, SLICE_SIZE)
					?: run {
						Logger.e(
							appId!!,
							TAG,
							"error: slice offset out of range"
						)
						return false
					}
			// uploadRange is called before the && test, so every slice is attempted. Once the flag
			// turns false, the loop breaks at once.
			currentSliceUploadSuccess = uploadRange(
				realIndex, numberOfSlices, key, sliceByteRangeByIndex
			) && currentSliceUploadSuccess

			// Added even when the slice failed, so the failure ping-back speed includes partial
			// bytes of the last slice.
			uploadedSize += uploadedSizePerSlice

			if (!currentSliceUploadSuccess) {
					Logger.i(appId!!, TAG, "upload slice $realIndex failed")
					break
			}

			// Written only after a slice succeeds, so the stored index always names the last
			// confirmed slice.
			PublishProgressLocalDataSource.insert(
				PublishProgress(
					key,
					"",
					key,
					realIndex
				)
			)
		}

		if (!currentSliceUploadSuccess) {
			Logger.e(appId!!, TAG, "upload slices failure")
			return false
		}

		// Progress is cleared before finishing, so if the finish call fails, the next run with a
		// 402 response finds no record and starts from slice 0.
		PublishProgressLocalDataSource.deleteByKey(key)
		if (aborted) return false
		return uploadRangeFinish(key, fileSize, title, desc, feed!!, syncBaselineEnabled)
	}

	/**
	 * Returns right after launching the IO coroutine; success or failure arrives later through
	 * uploadCallback with type 2.
	 */
	private fun uploadCover(url: String?, fileId: String?) {
		if (url == null || fileId == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(fileId)) {
			Logger.e(appId!!, TAG, "uploadCover url or fileId null")
			uploadCallback?.onPingBack(
				feed!!,
				2,
				false,
				url,
				SystemClock.elapsedRealtime() - startUploadTime,
				0,
				"NoCover",
				null,
				-1
			)
			uploadCallback?.onUploadFailure(
				2,
				"uploadCover url or fileId null"
			)
			return
		}

		GlobalScope.launch(Dispatchers.IO) {
			var currentSuccess = false
			var retryCount = RETRY_COUNT_PER_SLICE
			var timeConsumedInMilliSec = 1L
			var errorMsg: String? = null

			// Up to three attempts, stopping early on success, abort or lost network.
			while (retryCount >= 0 && !aborted) {
				var startToUploadTime = SystemClock.elapsedRealtime()
				uploadedSize = 0L
				// The lambda runs before uploadCoverIntrinsic resumes, so currentSuccess and
				// retryCount are already updated when the checks below run.
				uploadCoverIntrinsic(url, fileId) { result, body, requestCode ->
					errorMsg = requestCode
					timeConsumedInMilliSec =
						SystemClock.elapsedRealtime() - startToUploadTime
					if (result == UPLOAD_SUCCESS) {
						feed!!.staticCoverUrl = body!!.url
						currentSuccess = true
					} else if (result == UPLOAD_FAIL) {
						Logger.e(
							appId!!,
							TAG,
							"upload cover fail, reason: $result"
						)
						--retryCount
					} else {
						Logger.e(
							appId!!,
							TAG,
							"upload cover fail, reason: $result"
						)
						--retryCount
					}
				}
				if (currentSuccess) break
				else {
					// Without network, retryCount is set to -1, which ends the loop after this
					// attempt.
					if (!NetworkUtils.isNetworkAvailable(context)) {
						retryCount = -1
						Logger.e(
							appId!!,
							TAG,
							"network unavailable, no more retrial"
						)
					} else {
						Logger.e(
							appId!!,
							TAG,
							"retry uploading cover.. remaining retry count: $retryCount"
						)
					}
				}
			}

			if (currentSuccess) {
				// Speed is the cover file length divided by the last attempt's duration. The value
				// reported last is the number of retries left.
				uploadCallback?.onPingBack(
					feed!!,
					2,
					true,
					url,
					timeConsumedInMilliSec,
					(File(url).length() / timeConsumedInMilliSec).toInt(),
					null,
					OvenRepo.getOvenTargetServerIp(),
					retryCount
				)
			}

			if (currentSuccess) {
				Logger.i(appId!!, TAG, "upload cover success")
				uploadCallback?.onUploadSuccess(
					2,
					feed!!
				)
			} else {
				if (!aborted) {
					Logger.e(appId!!, TAG, "upload cover fail, no more retrial")
					uploadCallback?.onPingBack(
						feed!!,
						2,
						false,
						"",
						SystemClock.elapsedRealtime() - startUploadTime,
						0,
						errorMsg,
						null,
						-1
					)

					uploadCallback?.onUploadFailure(
						2,
						"upload cover fail, no more retrial"
					)
				} else {
					// An aborted cover upload reports code 100 instead of the type-2 failure
					// ping-back.
					uploadCallback?.onUploadFailure(
						100,
						"upload cover aborted"
					)
				}
			}
		}
	}

	/**
	 * One random uploadId is shared by all attempts of this slice, and each new slice gets a new
	 * one.
	 */
	private fun uploadRange(
		index: Int,
		totalSlices: Int,
		key: String,
		fileSliceByteArray: FileUtils.FileSliceByteArray
	): Boolean {
		var retryTimes = RETRY_COUNT_PER_SLICE

		var success = false
		var errCode: Int
		val uploadId = UUID.randomUUID().toString()

		// only a generic error is retried; a broken file stops at once
		runBlocking {
			do {
				uploadedSizePerSlice = 0
				errCode = uploadRangeIntrinsic(
					index, totalSlices, key, fileSliceByteArray, uploadId
				)
				success = (errCode == SLICE_UPLOAD_RANGE_SUCCESS)
			} while (errCode == SLICE_UPLOAD_RANGE_ERROR && --retryTimes >= 0)
		}

		Logger.i(appId!!, TAG, "uploadRange $index successful: $success")
		return success
	}

	/**
	 * Blocks the caller until the begin request's callback fires, then maps its code to an
	 * AllowStartUpload value.
	 */
	private fun uploadRangeBegin(key: String): AllowStartUpload {
		var allowStartUpload = AllowStartUpload.NEW_FILE
		runBlocking {
			when (uploadRangeBeginIntrinsic(key)) {
				SLICE_UPLOAD_BEGIN_SUCCESS -> {
					allowStartUpload = AllowStartUpload.NEW_FILE
				}
				SLICE_UPLOAD_BEGIN_DUPLICATE_KEY -> {
					allowStartUpload = AllowStartUpload.PARTIAL_UPLOADED
				}
				else -> {
					allowStartUpload = AllowStartUpload.DISALLOW
				}
			}
		}
		return allowStartUpload
	}

	/**
	 * The feed and syncBaselineEnabled parameters shadow the fields of the same names. On success,
	 * uploadRangeFinishIntrinsic stores the server's fileId and url on the field feed.
	 */
	private fun uploadRangeFinish(
		key: String,
		fileSize: Long,
		title: String?,
		desc: String?,
		feed: PendingFeed?,
		syncBaselineEnabled: Int?
	): Boolean {
		val videoInfo = HashMap<String, String>()
		videoInfo["fileType"] = "mp4"
		videoInfo["fileSize"] = fileSize.toString()
		videoInfo["accessToken"] = Prefs.ACCESS_TOKEN

		title?.let {
			videoInfo["title"] = it
		}
		desc?.let {
			videoInfo["desc"] = it
		}
		// Privacy 1 for a private feed, 3 otherwise.
		videoInfo["privacy"] = if (feed?.isPrivate() == true) "1" else "3"
		videoInfo["dynamicStart"] = localCoverTime.toString()
		audioFileId?.let {
			videoInfo["audioId"] = it
		}
		EnvironmentInfo.getLogoCharacter(appId!!)?.let {
			videoInfo["logoCharacter"] = it
		}
		syncBaselineEnabled?.let {
			videoInfo["episodeSyncEnable"] = it.toString()
		}
		md5?.let {
			videoInfo["md5"] = it
		}
		// The parameters are appended to the /api/video/ path, and the result is Base64-encoded
		// without line breaks before being sent as one value.
		val videoInfoStr = StringUtils.appendUrlParams(
			"/api/video/", videoInfo
		)
		val videoInfoBase64 = String(
			Base64.encode(videoInfoStr.toByteArray(), Base64.NO_WRAP)
		)

		var currentSuccess = false
		runBlocking {
			val errCode = uploadRangeFinishIntrinsic(key, videoInfoBase64)
			currentSuccess = (errCode == SLICE_UPLOAD_END_SUCCESS)
		}

		Logger.i(appId!!, TAG, "uploadRangeFinish successful: $currentSuccess")
		return currentSuccess
	}

	/**
	 * Reports failure type 1 itself when the path is empty or the file is missing. The md5 is
	 * computed over the whole file on the calling thread before uploading.
	 */
	private fun uploadVideo(useSlicing: Boolean): Boolean {
		if (TextUtils.isEmpty(videoUrl) || !FileUtils.isFileExist(videoUrl)) {
			Logger.e(appId!!, TAG, "uploadVideo url null or invalid")
			uploadCallback?.onUploadFailure(1, "uploadVideo url null")
			return false
		}

		md5 = File(videoUrl).md5()
		return if (useSlicing) {
			Logger.i(appId!!, TAG, "uploadVideoSlicing")
			uploadVideoSlicing()
		}
		else {
			Logger.i(appId!!, TAG, "uploadVideoNoSlicing")
			uploadVideoNoSlicing()
		}
	}

	private fun uploadVideoNoSlicing(): Boolean {
		var currentVideoUploadSuccess = false
		var retryCount = RETRY_COUNT_PER_SLICE
		var timeConsumedInMilliSec = 0L

		runBlocking {
			val desc = feed!!.descForOven
			// Only the title falls back to the default string resource; desc is sent as it is,
			// even when empty.
			val title = if (TextUtils.isEmpty(desc)) context.getString(R.string.publish_title_default) else desc

			while (retryCount >= 0 && !aborted) {
				var startToUploadTime = SystemClock.elapsedRealtime()
				// Holds the attempt's start timestamp, not a duration; the ping-backs subtract it
				// from the current time.
				timeConsumedInMilliSec = startToUploadTime
				uploadedSize = 0L

				// The first attempt runs with retryCount 2, so getUploadTimeout gives it the
				// smaller factor.
				uploadVideoNoSlicingIntrinsic(
					getUploadTimeout(retryCount, videoUrl), videoUrl, title, desc
				) { result, body, requestCode ->
					if (result == UPLOAD_SUCCESS) {
						feed!!.fileId = body!!.id
						feed!!.url = body.url
						currentVideoUploadSuccess = true
						// Success is reported from inside the callback lambda, before the type-0
						// ping-back below.
						uploadCallback?.onUploadSuccess(
							0,
							feed!!
						)

						speedOfSingleTrialForVideo =
							(File(videoUrl).length() / (SystemClock.elapsedRealtime() - startToUploadTime)).toInt()
					} else if (result == UPLOAD_FAIL) {
						Logger.e(
							appId!!,
							TAG,
							"upload video fail, reason: $result"
						)
						--retryCount
					} else {
						Logger.e(
							appId!!,
							TAG,
							"upload video fail, reason: $result"
						)
						--retryCount
					}
				}

				if (currentVideoUploadSuccess) {
					uploadCallback?.onPingBack(
						feed!!,
						0,
						true,
						videoUrl,
						SystemClock.elapsedRealtime() - timeConsumedInMilliSec,
						speedOfSingleTrialForVideo,
						null,
						OvenRepo.getOvenTargetServerIp(),
						0
					)
					break
				} else {
					uploadCallback?.onPingBack(
						feed!!,
						0,
						false,
						videoUrl,
						SystemClock.elapsedRealtime() - timeConsumedInMilliSec,
						(uploadedSize / (SystemClock.elapsedRealtime() - timeConsumedInMilliSec).coerceAtLeast(1L)).toInt(),
						errorMsgOfUploadingVideoByHttp,
						OvenRepo.getOvenTargetServerIp(),
						-1
					)
				}

				// A failure with no network ends retries. Otherwise the loop retries while
				// retryCount >= 0.
				if (!NetworkUtils.isNetworkAvailable(context)) {
					retryCount = -1
					Logger.e(appId!!, TAG, "network unavailable, no more retrial")
				} else {
					Logger.e(
						appId!!,
						TAG,
						"retry uploading video.. remaining retry count: $retryCount"
					)
				}
			}

			// This final ping-back with type 1, then failure code 1, mark the whole video upload as
			// failed, but only when it was not aborted.
			if (!currentVideoUploadSuccess && !aborted) {
				uploadCallback?.onPingBack(
					feed!!,
					1,
					false,
					videoUrl,
					0,
					0,
					errorMsgOfUploadingVideoByHttp,
					OvenRepo.getOvenTargetServerIp(),
					-1
				)
				uploadCallback?.onUploadFailure(1, if (NetworkUtils.isNetworkAvailable(context)) "upload video failed" else "network unavailable")
			}
		}

		return currentVideoUploadSuccess
	}

	/**
	 * Reports type-0 success or failure ping-backs and the final result itself. When aborted, it
	 * reports nothing and returns false so startUploadFeed can send code 100.
	 */
	private fun uploadVideoSlicing(): Boolean {
		val desc = feed!!.descForOven
		val title = feed!!.titleForOven
		val timeConsumed = SystemClock.elapsedRealtime()
		uploadedSize = 0L

		val filePath = videoUrl!!
		val fileSize = FileUtils.getFileSize(filePath)
		// A zero-byte file gives 0 slices, which startUploadingSlices rejects.
		val totalSlices = kotlin
			.math
			.ceil(fileSize.toDouble() / SLICE_SIZE.toDouble()).toInt()
		var startSlicingTime = -1L

		Logger.i(appId!!, TAG, "uploadVideoSlicing, $totalSlices slices")
		startSlicingTime = SystemClock.elapsedRealtime()
		val successVideoSlicing = startUploadingSlices(
			File(filePath),
			FileUtils.getFileSize(filePath),
			totalSlices,
			title,
			desc
		)
		if (successVideoSlicing) {
			speedOfSingleTrialForVideo =
				(File(filePath).length() / (SystemClock.elapsedRealtime() - startSlicingTime)).toInt()
			uploadCallback?.onPingBack(
				feed!!,
				0,
				true,
				videoUrl,
				SystemClock.elapsedRealtime() - timeConsumed,
				speedOfSingleTrialForVideo,
				null,
				OvenRepo.getOvenTargetServerIp(),
				-1
			)

			uploadCallback?.onUploadSuccess(
				0,
				feed!!
			)

			return true
		} else {
			if (!aborted) {
				uploadCallback?.onPingBack(
					feed!!,
					0,
					false,
					videoUrl,
					SystemClock.elapsedRealtime() - timeConsumed,
					(uploadedSize / (SystemClock.elapsedRealtime() - timeConsumed).coerceAtLeast(1L)).toInt(),
					errorMsgOfUploadingVideoByHttp,
					OvenRepo.getOvenTargetServerIp(),
					-1
				)
				// The same measurements are sent again as type 1 to mark the whole video as
				// failed.
				uploadCallback?.onPingBack(
					feed!!,
					1,
					false,
					videoUrl,
					SystemClock.elapsedRealtime() - timeConsumed,
					(uploadedSize / (SystemClock.elapsedRealtime() - timeConsumed).coerceAtLeast(1L)).toInt(),
					errorMsgOfUploadingVideoByHttp,
					OvenRepo.getOvenTargetServerIp(),
					-1
				)

				Logger.e(appId!!, TAG, "upload video failure")
				uploadCallback?.onUploadFailure(1, if (NetworkUtils.isNetworkAvailable(context)) "upload video failed" else "network unavailable")
			}
		}

		return false
	}

	/**
	 * Only sets the flag; running loops notice it at their next check.
	 */
	override fun abortUploadFeed() {
		aborted = true
	}

	fun setAudioFileId(audioFileId: String?) {
		this.audioFileId = audioFileId
	}

	fun setSyncBaselineEnabled(syncBaselineEnabled: Int) {
		this.syncBaselineEnabled = syncBaselineEnabled
	}

	/**
	 * Runs on the caller's thread and blocks through the whole video upload. It does nothing when
	 * the feed already has a url.
	 */
	override fun startUploadFeed() {
		if (feed == null)
			throw IllegalArgumentException("Pending upload feed not set")

		startUploadTime = SystemClock.elapsedRealtime()

		if (feed!!.url.isNullOrEmpty()) {
			if (uploadVideo(isUseSlicing)) {
				Logger.i(appId!!, TAG, "upload video success")

				if (FileUtils.isFileExist(coverUrl)) {
					// The cover is uploaded against the fileId that the video upload stored on the
					// feed.
					uploadCover(coverUrl, feed!!.fileId)
				}

				// uploadCover has only launched its coroutine by now, so onUploadComplete runs
				// before the cover result arrives.
				onUploadComplete()
			} else {
				// Non-aborted failures have already been reported inside the upload paths, so only
				// the abort case is reported here, with code 100.
				if (aborted) {
					uploadCallback?.onUploadFailure(
						100,
						"upload video aborted"
					)
				}
			}
		}
	}

	/**
	 * Uploads only the video, on an IO coroutine, and discards the result; no cover upload or
	 * onUploadComplete follows.
	 */
	override fun startUploadVideo() {
		GlobalScope.launch(Dispatchers.IO) {
			uploadVideo(isUseSlicing)
		}
	}

	/**
	 * Turns OvenRepo's callback into a suspension. The lambda is always invoked before the
	 * coroutine resumes, so callers see its side effects right after the call returns.
	 */
	internal suspend fun uploadCoverIntrinsic(
		url: String,
		fileId: String,
		callback: (Int, OvenResult?, String?) -> Unit
	) {
		return suspendCoroutine { cont ->
			OvenRepo.uploadCover(appId!!, url, fileId, object : OvenUploadCallback<OvenResult>() {
				override fun onLoading(totalInBytes: Long, currentInBytes: Long) {
					// Cover progress is reported as type 2 and slice 0 of 1.
					uploadedSize = currentInBytes
					uploadCallback
						?.onUploadProgress(
							2,
							currentInBytes,
							totalInBytes,
							0,
							1
						)
				}

				override fun onSuccess(data: OvenResult?) {
					Logger.i(appId!!, TAG, "uploadCover onSuccess, data = $data")
					if (data == null) {
						Logger.e(appId!!, TAG, "uploadCover onSuccess but no data")
						callback(UPLOAD_FAIL, null, null)
					} else {
						callback(UPLOAD_SUCCESS, data, null)
					}
					cont.resume(Unit)
				}

				override fun onFailure(msg: String) {
					Logger.e(appId!!, TAG, "uploadCover onFailure: $msg")
					callback(UPLOAD_FAIL, null, msg)
					cont.resume(Unit)
				}
			})
		}
	}

	/**
	 * A failure whose message is exactly "402" counts as a duplicate key; any other failure is
	 * treated as a generic error.
	 */
	internal suspend fun uploadRangeBeginIntrinsic(key: String): Int {
		return suspendCoroutine { cont ->
			OvenRepo.uploadRangeBegin(
				appId!!,
				key,
				object : OvenUploadCallback<Unit>() {
					override fun onLoading(totalInBytes: Long, currentInBytes: Long) {}

					override fun onSuccess(data: Unit?) {
						cont.resume(SLICE_UPLOAD_BEGIN_SUCCESS)
					}

					override fun onFailure(msg: String) {
						errorMsgOfUploadingVideoByHttp = msg
						if (msg == "402") {
							cont.resume(SLICE_UPLOAD_BEGIN_DUPLICATE_KEY)
						} else {
							Logger.e(
								appId!!,
								TAG,
								"uploadRangeBeginIntrinsic unknown error, code: $msg"
							)
							cont.resume(SLICE_UPLOAD_BEGIN_ERROR)
						}
					}
				}
			)
		}
	}

	/**
	 * On success with data, stores the server id and url on the feed. A 405 message marks the file
	 * as broken, and anything else is a generic error.
	 */
	internal suspend fun uploadRangeFinishIntrinsic(key: String, videoInfo: String): Int {
		return suspendCoroutine { cont ->
			OvenRepo.uploadRangeFinish(
				appId!!,
				key,
				videoInfo,
				object : OvenUploadCallback<OvenResult>() {
					override fun onLoading(totalInBytes: Long, currentInBytes: Long) {}

					override fun onSuccess(data: OvenResult?) {
						if (data != null) {
							feed!!.fileId = data.id
							feed!!.url = data.url
							cont.resume(SLICE_UPLOAD_END_SUCCESS)
						} else {
							errorMsgOfUploadingVideoByHttp = null
							Logger.e(
								appId!!,
								TAG,
								"uploadRangeFinishIntrinsic success but no data"
							)
							cont.resume(SLICE_UPLOAD_END_ERROR)
						}
					}

					override fun onFailure(msg: String) {
						errorMsgOfUploadingVideoByHttp = msg
						if (msg == "405") {
							Logger.e(
								appId!!,
								TAG,
								"file is broken"
							)
							cont.resume(SLICE_UPLOAD_END_FILE_BROKEN)
						} else {
							Logger.e(
								appId!!,
								TAG,
								"uploadRangeFinishIntrinsic unknown error, code: $msg"
							)
							cont.resume(SLICE_UPLOAD_END_ERROR)
						}
					}
				}
			)
		}
	}

	/**
	 * Sends one slice's bytes with its start and end offsets, converted to Int, together with the
	 * slice's uploadId.
	 */
	internal suspend fun uploadRangeIntrinsic(
		index: Int,
		totalSlices: Int,
		key: String,
		fileSliceByteArray: FileUtils.FileSliceByteArray,
		uploadId: String
	): Int {
		return suspendCoroutine { cont ->
			OvenRepo.uploadRangeSlice(
				appId!!,
				fileSliceByteArray.bytes,
				TIMEOUT_PER_SLICE_IN_SEC,
				key,
				fileSliceByteArray.start.toInt(),
				fileSliceByteArray.end.toInt(),
				uploadId,
				object : OvenUploadCallback<Int>() {

					override fun onLoading(totalInBytes: Long, currentInBytes: Long) {
						// Holds only the current slice's bytes; startUploadingSlices adds it to
						// uploadedSize after the slice ends.
						uploadedSizePerSlice = currentInBytes
						uploadCallback
							?.onUploadProgress(
								0,
								currentInBytes,
								totalInBytes,
								index,
								totalSlices
							)
					}

					override fun onSuccess(data: Int?) {
						cont.resume(SLICE_UPLOAD_RANGE_SUCCESS)
					}

					override fun onFailure(msg: String) {
						errorMsgOfUploadingVideoByHttp = msg
						if (msg == "405") {
							Logger.e(
								appId!!,
								TAG,
								"file is broken"
							)
							cont.resume(SLICE_UPLOAD_RANGE_FILE_BROKEN)
						} else {
							Logger.e(
								appId!!,
								TAG,
								"uploadRangeIntrinsic unknown error, code: $msg"
							)
							cont.resume(SLICE_UPLOAD_RANGE_ERROR)
						}
					}
				}
			)
		}
	}

	/**
	 * Sends the whole file in one request with all feed metadata. A success without data is
	 * treated as a failure with a null error message.
	 */
	internal suspend fun uploadVideoNoSlicingIntrinsic(
		timeout: Long,
		filePath: String?,
		title: String?,
		desc: String?,
		callback: (Int, OvenResult?, String?) -> Unit
	) {
		return suspendCoroutine { cont ->
			OvenRepo.uploadVideo(
				appId!!,
				timeout,
				filePath!!,
				title,
				desc,
				feed!!.isPrivate(),
				localCoverTime,
				audioFileId,
				syncBaselineEnabled,
				md5,
				object : OvenUploadCallback<OvenResult>() {
					override fun onLoading(totalInBytes: Long, currentInBytes: Long) {
						uploadedSize = currentInBytes
						uploadCallback
							?.onUploadProgress(
								0,
								currentInBytes,
								totalInBytes,
								0,
								1
							)
					}

					override fun onSuccess(data: OvenResult?) {
						Logger.i(appId!!, TAG, "onSuccess, data = $data")
						if (data == null) {
							errorMsgOfUploadingVideoByHttp = null
							callback(UPLOAD_FAIL, null, null)
							Logger.e(appId!!, TAG, "uploadVideo onSuccess but no data")
						} else {
							callback(UPLOAD_SUCCESS, data, null)
						}
						cont.resume(Unit)
					}

					override fun onFailure(msg: String) {
						Logger.e(appId!!, TAG, "uploadVideo onFailure: $msg")
						errorMsgOfUploadingVideoByHttp = msg
						callback(UPLOAD_FAIL, null, msg)
						cont.resume(Unit)
					}
				}
			)
		}
	}
}
