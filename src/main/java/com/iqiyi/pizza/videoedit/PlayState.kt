/*
 * Five player states; EditorPlayerWrapper.getPlayState returns one from previewerState.
 */
package com.iqiyi.pizza.videoedit

enum class PlayState {
    Prepared, Playing, Pause, Stop, Complete
}
