/*
 * Custom RelativeLayout that inflates the effect popup, lists effect covers in a horizontal
 * RecyclerView and offers tabs for picture and time effects. Every constructor calls loadResources
 * before setupViews, because setupViews hands the picture displays built in loadResources to the
 * adapter. Names and colors come from resource arrays, and cover paths are formed under the app
 * files directory. The color TypedArrays are recycled on detach and obtained again on attach.
 */
package com.iqiyi.pizza.effect

import android.content.Context
import android.content.res.TypedArray
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.EffectDisplay
import java.io.File

/**
 * Window to display effects
 */
class EffectWindow : RelativeLayout {

    //Effect-pic
    internal val picPaths = mutableListOf<String>()

    //Effect-display-names
    internal var picNames: List<String> = listOf()

    /**
     * Set in loadResources and onAttachedToWindow, then recycled and nulled in
     * onDetachedFromWindow. createDisplays requires it to be non-null.
     */
    internal var picColors: TypedArray? = null

    //Effect-time
    internal val timePaths = mutableListOf<String>()

    //Effect-time-names
    internal var timeNames: List<String> = listOf()

    internal var timeColors: TypedArray? = null

    //EffectDisplay
    private var displays: List<EffectDisplay> = mutableListOf()

    //Cover dir
    private var coverDir: String = ""

    internal var adapter: EffectAdapter? = null

    internal val hostContext: Context

    /**
     * Still null when setupViews builds the adapter, so it should be assigned through setListener,
     * which also pushes it into the adapter.
     */
    var effectListener: EffectListener? = null

    constructor(context: Context) : super(context) {
        hostContext = context
        loadResources()
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        hostContext = context
        loadResources()
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) :
            super(context, attrs, defStyle) {
        hostContext = context
        loadResources()
        setupViews()
    }

    fun setListener(listener: EffectListener) {
        effectListener = listener
        // The adapter was created with whatever listener existed at construction, so the new one
        // is handed over and the list is redrawn.
        adapter?.setEffectListener(effectListener)
        adapter?.notifyDataSetChanged()
    }

    private fun loadResources() {
        val ctx = context.applicationContext
        // With files directory F, the picture paths become F/effect_cover/shake.webp and
        // F/effect_cover/four.webp, because each suffix is appended directly to coverDir.
        coverDir = ctx.filesDir.absolutePath + File.separator + "effect_cover"
        //Pic effects
        picNames = hostContext.resources.getStringArray(R.array.pizza_effects_pic).asList()
        picColors = hostContext.resources.obtainTypedArray(R.array.effect_pic_color)
        picSuffixes.forEach { picPaths.add(coverDir + it) }

        //Time effects
        timeNames = hostContext.resources.getStringArray(R.array.pizza_effects_time).asList()
        timeColors = hostContext.resources.obtainTypedArray(R.array.effect_time_color)
        timeSuffixes.forEach { timePaths.add(coverDir + it) }

        //initial effects
        displays = createDisplays(picPaths, picNames, picColors)
    }

    internal fun createDisplays(paths: List<String>, names: List<String>,
                              colors: TypedArray?) :List<EffectDisplay> {
        val list = mutableListOf<EffectDisplay>()
        // Builds one display per path. Names and colors share the same index, so each names list
        // must have at least as many entries as paths. When entry i has no color, getColor returns
        // the default 0xff00ff00.
        for (i in 0 until paths.size) {
            list.add(EffectDisplay(paths[i], names[i], colors!!.getColor(i, 0xff00ff00.toInt()),
                    false))
        }
        return list
    }

    private fun setupViews() {
        val contentView = LayoutInflater.from(hostContext).inflate(R.layout.popup_effect,
                this, true)

        val mLayoutManager = LinearLayoutManager(hostContext)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        adapter = EffectAdapter(displays, effectListener)
        contentView.findViewById<RecyclerView>(R.id.rec_effects).layoutManager = mLayoutManager
        contentView.findViewById<RecyclerView>(R.id.rec_effects).adapter = adapter

        val effectGroup = listOf(contentView.findViewById<TextView>(R.id.tv_time_effect),
                contentView.findViewById<TextView>(R.id.tv_pic_effect))
        // The selector is not stored anywhere, and it stays reachable through the TabClickListener
        // it sets on each tab.
        EffectTabSelector(this, contentView, context, effectGroup)
        //revert listener
        contentView.findViewById<ImageView>(R.id.btn_effect_revert).setOnClickListener(RevertClickListener(this))
    }

    /**
     * Restores the color arrays released on detach, so a reattached window can build displays
     * again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (picColors == null) {
            picColors = hostContext.resources.obtainTypedArray(R.array.effect_pic_color)
        }
        if (timeColors == null) {
            timeColors = hostContext.resources.obtainTypedArray(R.array.effect_time_color)
        }
    }

    override fun onDetachedFromWindow() {
        // recycle hands the TypedArray back for reuse, so each field is nulled right after to keep
        // it from being read again.
        picColors?.recycle()
        picColors = null
        timeColors?.recycle()
        timeColors = null
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * Each suffix starts with a slash because coverDir has no trailing separator.
         */
        private val picSuffixes = listOf("/shake.webp", "/four.webp")
        private val timeSuffixes = listOf("/origin.webp", "/reverse.webp", "/repeat.webp")
    }

}
