/*
 * Keeps the editor's MV and filter frame rates and a saved music list string in a private
 * SharedPreferences file, one key each. Reads fall back to 100 for a missing frame rate and to
 * null for a missing list. Each update writes one key through commit(), which writes synchronously
 * and returns whether the write succeeded.
 */
package com.iqiyi.pizza.data.constants

import android.content.Context
import android.content.SharedPreferences

class EditSettingPreference(private val mContext: Context) {

    companion object {
        /**
         * The preferences file is named after this simple class name, so renaming the class makes
         * the code read a different file that holds none of the earlier values.
         */
        private val tag = EditSettingPreference::class.java.simpleName

        private var defaultFrameRate = 100
    }

    /**
     * mv动画设置参数key
     */
    private val mvFpsKey = "key_mv_fps"


    /**
     * 滤镜动画设置参数key
     */
    private val filterFpsKey = "key_filter_fps"


    /**
     * 上次编辑页设置选中的音乐列表
     */
    private val selectedMusicKey = "key_selected_music"

    private val preferences: SharedPreferences = mContext.getSharedPreferences(tag, Context.MODE_PRIVATE)

    fun getMvFrameRate(): Int {
        return preferences.getInt(mvFpsKey, defaultFrameRate)
    }

    fun getFilterFrameRate(): Int {
        return preferences.getInt(filterFpsKey, defaultFrameRate);
    }

    fun getMusicList(): String? {
        return preferences.getString(selectedMusicKey, null);
    }


    fun updateMVFrameRate(fps: Int): Boolean {
        val editor = preferences.edit()
        editor.putInt(mvFpsKey, fps)
        return editor.commit()
    }

    fun updateFilterFrameRate(fps: Int): Boolean {
        val editor = preferences.edit()
        editor.putInt(filterFpsKey, fps)
        return editor.commit()
    }


    fun updateMusicList(musicList: String): Boolean {
        val editor = preferences.edit()
        editor.putString(selectedMusicKey, musicList)
        return editor.commit()
    }


}
