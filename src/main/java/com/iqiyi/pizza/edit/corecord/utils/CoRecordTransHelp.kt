/*
 * Rebuilds the editor player's timeline for a list of co-record clips, using one of three
 * transition styles chosen by an integer code. Every style follows the same order: stop playback,
 * clear all materials, add each clip that has a VideoEditModel, then start playback again. Clips
 * are trimmed by their cutStart and cutEnd values. The cover and black styles also track a running
 * timeline position, lastEndPos, and add a transition only where both neighbouring clips are
 * longer than a minimum length.
 */
package com.iqiyi.pizza.edit.corecord.utils

import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.edit.corecord.data.CoRecordItem
import com.iqiyi.pizza.ext.realDuration
import com.iqiyi.pizza.videoedit.IEditorPlayerController
import com.iqiyi.pizza.videoedit.ImageEffectType

object CoRecordTransHelp {


    /**
     * Codes accepted by applyTrans; any other value leaves the player untouched and does not stop
     * it.
     */
    const val TRANS_NONE = 0
    const val TRANS_COVER = 1
    const val TRANS_BLACK = 2

    fun applyTrans(transType: Int, editorPlayerController: IEditorPlayerController, videoList: List<CoRecordItem>) {
        when (transType) {
            TRANS_NONE -> applyNoTrans(editorPlayerController, videoList)
            TRANS_COVER -> applyCoverTrans(editorPlayerController, videoList)
            TRANS_BLACK -> applyBlackTrans(editorPlayerController, videoList)
            else -> {
            }
        }
    }

    /**
     * Adds every clip with -1 for both position arguments, so the clips get no explicit timeline
     * offsets and no effects.
     */
    private fun applyNoTrans(editorPlayer: IEditorPlayerController, dataList: List<CoRecordItem>) {
        editorPlayer.stop()
        editorPlayer.removeMaterials()
        dataList.forEach {
            val data: VideoEditModel? = it.videoEditModel
            if (data != null) {
                val path = data.path ?: ""
                editorPlayer.addMaterial(path, -1, -1, data.cutStart.toInt(), data.cutEnd.toInt())
            }
        }
        editorPlayer.start()
    }

    private fun applyCoverTrans(editorPlayer: IEditorPlayerController, dataList: List<CoRecordItem>) {
        editorPlayer.stop()
        editorPlayer.removeMaterials()
        val size = dataList.size
        // Timeline position where the next clip starts; it is built only from clips whose model is
        // non-null.
        var lastEndPos = 0
        dataList.forEachIndexed { index, coRecordItem ->
            val data = coRecordItem.videoEditModel
            if (data != null) {
                val duration = data.realDuration().toInt()
                // Reads the previous item's duration even if that item had a null model and was
                // skipped; such an item counts as 0.
                val lastDuration = if (index > 0) dataList[index - 1].videoEditModel?.realDuration()?.toInt()
                        ?: 0 else 0

                // Overlaps a clip by 1000 onto the previous one only when both are longer than
                // TRANS_COVER_MIN_LENGTH. With durations 3000 and 3000, the first clip goes at 0
                // and lastEndPos becomes 3000. The second goes at 2000, gets a composite effect
                // over 2000..3000, and lastEndPos becomes 5000.
                if (data.realDuration() > TRANS_COVER_MIN_LENGTH && lastDuration > TRANS_COVER_MIN_LENGTH) {
                    val path = data.path ?: ""
                    editorPlayer.addMaterial(path, lastEndPos - 1000, -1, data.cutStart.toInt(), data.cutEnd.toInt(), index)
                    editorPlayer.addCompositeEffect(lastEndPos - 1000, lastEndPos)

                    // The 1000 overlap is subtracted so the next clip starts where this one really
                    // ends on the shortened timeline.
                    lastEndPos = lastEndPos + duration - 1000
                } else {
                    val path = data.path ?: ""
                    editorPlayer.addMaterial(path, lastEndPos, -1, data.cutStart.toInt(), data.cutEnd.toInt(), index)

                    lastEndPos += duration
                }
            }
        }
        editorPlayer.start()
    }

    private fun applyBlackTrans(editorPlayer: IEditorPlayerController, dataList: List<CoRecordItem>) {
        editorPlayer.stop()
        editorPlayer.removeMaterials()
        // Length of each fade, taken from the end of the previous clip or the start of the next
        // one.
        val TRANSITION_DURATION = 500
        val size = dataList.size
        var lastEndPos = 0
        dataList.forEachIndexed { index, coRecordItem ->
            val data = coRecordItem.videoEditModel
            if (data != null) {
                val duration = data.realDuration().toInt()
                val lastDuration = if (index > 0) dataList[index - 1].videoEditModel?.realDuration()?.toInt()
                        ?: 0 else 0
                // The last item has no successor, so it never gets a fade-out.
                val nextDuration = if (index < size - 1)  dataList[index + 1].videoEditModel?.realDuration()?.toInt()
                        ?: 0 else 0

                val path = data.path?:""
                // Clips are appended with -1 positions and never overlap, so lastEndPos is simply
                // the sum of earlier durations and the fade times line up with it.
                editorPlayer.addMaterial(path, -1, -1, data.cutStart.toInt(), data.cutEnd.toInt())
                // A fade is placed at a boundary only when both clips there exceed
                // TRANS_BLACK_MIN_LENGTH. With three clips of 1500, the middle one fades in over
                // 1500..2000 and fades out over 2500..3000.
                if(data.realDuration() > TRANS_BLACK_MIN_LENGTH){
                    if (lastDuration > TRANS_BLACK_MIN_LENGTH) {
                        editorPlayer.addImageEffect(ImageEffectType.IMAGE_EFFECT_FADE_IN, lastEndPos, lastEndPos + TRANSITION_DURATION)
                    }
                    if (nextDuration > TRANS_BLACK_MIN_LENGTH) {
                        editorPlayer.addImageEffect(ImageEffectType.IMAGE_EFFECT_FADE_OUT, lastEndPos + duration - TRANSITION_DURATION, lastEndPos + duration)
                    }
                }

                lastEndPos += duration
            }
        }
        editorPlayer.start()
    }

    /**
     * TRANS_BLACK_MIN_LENGTH works out to 1000, half of this value.
     */
    const val TRANS_COVER_MIN_LENGTH = 2000
    const val TRANS_BLACK_MIN_LENGTH = TRANS_COVER_MIN_LENGTH / 2

}
