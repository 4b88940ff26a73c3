/*
 * Holds integer layer indices for editor tracks, and kinds share values: CompositeTrackZOrder,
 * CompositeTrack, AudioTrackDefault and VideoTrackDefault are all 0, while TransitionTrack,
 * AudioTrackBackground and VideoTrackAdded are all 1.
 */
package com.iqiyi.pizza.videoedit

class ZOrder {

    companion object {

        /**
         * Negative, unlike every other constant here, which run from 0 to 4.
         */
        const val TrackAll = -1

        /**
         * 主背景的层次
         */
        const val CompositeTrackZOrder = 0

        /**
         * 合成层次
         */
        const val CompositeTrack = 0

        /**
         * 音频层次0 前景音
         */
        const val AudioTrackDefault = 0

        /**
         * 音频层次1 背景音
         */
        const val AudioTrackBackground = 1

        /**
         * 转场
         */
        const val TransitionTrack = 1

        /**
         * 图片特效
         */
        const val ImageEffectTrack = 2

        /**
         * 叠加层次
         */
        const val OverlayTrack = 3

        /**
         * 滤镜
         */
        const val FilterTrack = 4

        /**
         * 默认视频层次
         */
        const val VideoTrackDefault = 0

        /**
         * 添加的视频层次
         */
        const val VideoTrackAdded = 1
    }
}
