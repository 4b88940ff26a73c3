/*
 * Runs as a no-argument function that moves a downloaded scene archive from sourceDir into
 * targetDir and unzips it there. It then calls SceneLoader.loadConfig with a callback that
 * installs each fragment's sticker. The outcome is posted through mainDispatcher() as one of three
 * continuations wrapping this task: success when loadConfig returns true, unzip failure when it
 * returns false, and scene failure on IOException. The move runs before the try, so the
 * IOException handler covers only unzipping and config loading.
 */
package com.iqiyi.pizza.util2

import com.iqiyi.share.sdk.videoedit.utils.EditZipUtils
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.model.Scene
import com.iqiyi.pizza.repository.StickerRepo
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import java.io.File
import java.io.IOException

internal class SceneDownloadTask(private val sourceDir: String,
                                private val fileName: String,
                                private val targetDir: String,
                                private val scene: Scene,
                                val callback: SceneLoader.SceneCallback?): Function0<Unit> {
    override fun invoke() {
        MediaFileUtils.moveFile("$sourceDir${File.separator}$fileName", "$targetDir${File.separator}$fileName")
        try {
            Logger2.debug(SceneLoader.javaClass, "download scene, unzip file path: $targetDir")
            // The archive is unpacked from its new location inside targetDir into targetDir
            // itself.
            EditZipUtils.upZipFile(File("$targetDir${File.separator}$fileName"), targetDir)


            if(SceneLoader.loadConfig (scene, targetDir, { fragmentList ->
                fragmentList.forEach {
                    // Fragments with a null or empty stickerName, or a null stickerInfo, are
                    // skipped.
                    it.stickerName?.let { stickerName ->
                        if (stickerName.isNotEmpty()) {
                            it.stickerInfo?.let { stickerInfo ->
                                try {
                                    val targetStickerFile = File(AppDirectories.getStickersDir(AppContext), stickerName)
                                    // Copies from the unpacked scene only when the stickers
                                    // directory lacks the file; overwrite is false, so an existing
                                    // file is never replaced.
                                    if (!targetStickerFile.exists()) File("$targetDir", stickerName).copyTo(targetStickerFile, false)
                                    // Both branches end in deleteSticker: with the fragment's
                                    // stickerInfo when no record exists, or with the record after
                                    // its localPath is set to the copied file when its stored file
                                    // is missing. A record whose file exists is left untouched.
                                    StickerRepo.loadStickerById(stickerInfo.id) { sticker ->
                                        if (sticker == null) {
                                            StickerRepo.deleteSticker(it.stickerInfo!!)
                                        } else if (!MediaFileUtils.isFileExists(sticker.localPath)) {
                                            sticker.localPath = targetStickerFile.absolutePath
                                            StickerRepo.deleteSticker(sticker)
                                        }
                                    }
                                } catch (e: NoSuchFileException) {

                                }
                            }
                        }
                    }
                }
            })) {
                launchWithContext(mainDispatcher(), block = SuccessNotifyContinuation(this@SceneDownloadTask))

            } else {
                launchWithContext(mainDispatcher(), block = UnzipFailureNotifyContinuation(this@SceneDownloadTask))
            }
        } catch (e: IOException) {
            Logger2.warn(SceneLoader.javaClass, "unzip scene files failure: ", e)
            launchWithContext(mainDispatcher(), block = SceneFailureNotifyContinuation(this@SceneDownloadTask))
        }
    }
}
