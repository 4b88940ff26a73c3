/*
 * Rebuilds the editor's playback timeline from the co-record items in one of three layouts chosen
 * by mode: plain sequence, overlapping clips, or fades between clips. Each builder stops and
 * prepares the editor, adds each item that has a videoEditModel as a material, then starts the
 * editor again. Items without a model are skipped and do not advance the timeline, and a missing
 * path is passed as an empty string.
 */
package com.iqiyi.pizza.edit.corecord.playback

import com.iqiyi.pizza.edit.corecord.data.CoRecordItem
import com.iqiyi.pizza.util.getCutPlayDuration
import com.iqiyi.pizza.videoedit.ImageEffectType
import com.iqiyi.pizza.videoedit.VideoEditor

object PlaybackArranger {
    private fun buildFadeTimeline(editor: VideoEditor, itemList: List<CoRecordItem>) {
        editor.stop()
        editor.prepare()
        val size = itemList.size
        var startAt = 0
        // Worked example with cut durations of 3000, 2000 and 800 ms. The first clip gets a
        // fade-out at 2500..3000. The second gets a fade-in at 3000..3500 but no fade-out, because
        // 800 is not above 1000. The third gets no effects, and startAt ends at 5800.
        itemList.forEachIndexed { index, item ->
            val model = item.videoEditModel ?: return@forEachIndexed
            val duration = model.getCutPlayDuration().toInt()
            // Neighbours are looked up by list position, so a neighbour without a model counts as
            // 0 and blocks the fade on that side.
            val preDuration = itemList.getOrNull(index - 1)?.videoEditModel
                    ?.getCutPlayDuration()?.toInt() ?: 0
            val nextDuration = itemList.getOrNull(index + 1)?.videoEditModel
                    ?.getCutPlayDuration()?.toInt() ?: 0
            editor.addMaterial(
                model.path ?: "",
                -1,
                -1,
                model.cutStart.toInt(),
                model.cutEnd.toInt()
            )

            if (model.getCutPlayDuration() > 1000) {
                if (preDuration > 1000) {
                    editor.addImageEffect(
                        ImageEffectType.IMAGE_EFFECT_FADE_IN,
                        startAt,
                        startAt + 500
                    )
                }
                if (nextDuration > 1000) {
                    editor.addImageEffect(
                        ImageEffectType.IMAGE_EFFECT_FADE_OUT,
                        startAt + duration - 500,
                        startAt + duration
                    )
                }
            }
            startAt += duration
        }
        editor.start()
    }

    private fun buildOverlappedTimeline(editor: VideoEditor, itemList: List<CoRecordItem>) {
        editor.stop()
        editor.prepare()
        val size = itemList.size
        var startAt = 0
        // Worked example with 3000, 3000 and 1500 ms. Clip one starts at 0. Clip two starts at
        // 2000, overlapping the last second of clip one, and startAt moves to 5000. Clip three
        // starts at 5000 with no overlap, so the timeline ends at 6500.
        itemList.forEachIndexed { index, item ->
            val model = item.videoEditModel ?: return@forEachIndexed
            val duration = model.getCutPlayDuration().toInt()
            val preDuration = itemList.getOrNull(index - 1)?.videoEditModel
                    ?.getCutPlayDuration()?.toInt() ?: 0
            if (model.getCutPlayDuration() > 2000 && preDuration > 2000) {
                // 当前片段与上一片段都超过2000ms时，与上一片段重叠1000ms
                editor.addMaterial(
                    model.path ?: "",
                    startAt - 1000,
                    -1,
                    model.cutStart.toInt(),
                    model.cutEnd.toInt(),
                    index
                )
                editor.setOutputSize(
                    startAt - 1000,
                    startAt
                )
                // Advancing by duration minus 1000 keeps the next clip's start aligned with this
                // shortened layout.
                startAt += duration - 1000
            } else {
                // 无转场的片段，直接顺序播放即可
                editor.addMaterial(
                    model.path ?: "",
                    startAt,
                    -1,
                    model.cutStart.toInt(),
                    model.cutEnd.toInt(),
                    index
                )
                startAt += duration
            }
        }
        editor.start()
    }

    private fun buildSequentialTimeline(editor: VideoEditor, itemList: List<CoRecordItem>) {
        editor.stop()
        editor.prepare()
        itemList.forEach { item ->
            val model = item.videoEditModel ?: return@forEach
            editor.addMaterial(
                model.path ?: "",
                -1,
                -1,
                model.cutStart.toInt(),
                model.cutEnd.toInt()
            )
        }
        editor.start()
    }

    fun arrange(mode: Int, editorPlayerController: VideoEditor, videoList: List<CoRecordItem>) {
        // Any mode other than 0, 1 or 2 leaves the editor untouched.
        when (mode) {
            0 -> buildSequentialTimeline(editorPlayerController, videoList)

            1 -> buildOverlappedTimeline(editorPlayerController, videoList)

            2 -> buildFadeTimeline(editorPlayerController, videoList)
        }
    }
}
