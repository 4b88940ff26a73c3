/*
 * Shows sticker categories as tabs in a full-width dialog, 220dp tall, anchored to the bottom of
 * the screen. onCreateView inflates the layout and asks StickerRepo for sticker types through a
 * StickerTypesHandler. loadStickers then turns a list of category names and a name-to-stickers map
 * into one StickerCategoryFragment per tab and installs them in the ViewPager. Every tab fragment
 * gets the same stickerSelectedListener and viewController.
 */
package com.iqiyi.pizza.camera.sticker

import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.camera.view.ShapeIndicatorView
import com.iqiyi.pizza.data.constants.EditorConstants
import com.iqiyi.pizza.data.local.db.entities.Sticker
import com.iqiyi.pizza.data.model.StickerItem
import com.iqiyi.pizza.repository.StickerRepo
import com.iqiyi.pizza.util2.Logger2

class StickerDialogFragment : DialogFragment() {
    internal var rootView : View? = null

    private var pagerAdapter: StickerPagerAdapter? = null

    internal var actionCallback: (() -> Unit)? = null

    private var stickerSelectedListener: ((stickerID: String, stickerTypeID: Long) -> Unit)? = null

    private var dismissCallback: (() -> Unit)? = null

    internal val fragmentNames = ArrayList<String>()

    internal val tabFragments = ArrayList<StickerCategoryFragment>()

    /**
     * Default tab count until loadStickers replaces it with the number of category names.
     */
    internal var tabCount = 2

    /**
     * Activity-scoped and resolved on first access; if the fragment isn't attached then, the lazy
     * keeps null for good.
     */
    internal val viewModel: StickerViewModel? by lazy {
        activity?.let {
            ViewModelProviders.of(it).get(StickerViewModel::class.java)
        }
    }

    private val viewController: StickerViewController? by lazy(SelectionViewModelProvider(this))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.fragment_sticker_tabs, container, false)
        registerEventListener()
        return rootView
    }

    override fun onDismiss(dialogInterface: DialogInterface?) {
        dismissCallback?.invoke()
    }

    override fun onResume() {
        super.onResume()
        try {
            val window = dialog.window
            // A null window is turned into a thrown NullPointerException so it shares the catch
            // below with a null dialog; in both cases the window keeps its default size and
            // styling.
            if (window != null) {
                val params = window.attributes
                params.width = DisplayUtils.getDisplayWidth(context)
                params.height = DisplayUtils.dpToPx(context, 220f)

                // No dimming and a transparent background, so whatever lies behind the dialog is
                // neither darkened nor covered outside the panel.
                params.dimAmount = 0f
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.attributes = params
                window.setGravity(Gravity.BOTTOM)
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            } else {
                throw NullPointerException()
            }
        } catch (e: NullPointerException) {
            // do nothing here
        }
    }
    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            if(manager != null){
                // Removes this fragment in its own transaction first, so an instance still
                // registered from an earlier show is dropped before super.show adds it again; any
                // exception is printed and the dialog is then not shown.
                val transaction = manager.beginTransaction()
                transaction?.remove(this)
                transaction?.commit()
            }
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun setupViewPager(view: View) {
        Logger2.debug(StickerDialogFragment::class.java, "initViewPager, fragment size: " + tabFragments.size)

        // Re-applied on every call, so fragments pick up a listener set after loadStickers; a new
        // adapter is built each time and the pager goes back to the first tab.
        tabFragments.forEach {
            it.onSelectCallback = stickerSelectedListener
            it.selectionState = viewController
        }

        pagerAdapter = StickerPagerAdapter(childFragmentManager, tabFragments)
        view.findViewById<ViewPager>(ViewIds.vp_sticker_tabs).adapter = pagerAdapter
        view.findViewById<ViewPager>(ViewIds.vp_sticker_tabs).currentItem = 0
    }

    internal fun setupViews(view: View){
        // The pager and the tab layout are linked both ways, and the custom indicator follows
        // both, so swipes and tab taps stay in step.
        view.findViewById<ViewPager>(ViewIds.vp_sticker_tabs).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(view.findViewById<TabLayout>(ViewIds.tl_sticker_categories)))
        view.findViewById<TabLayout>(ViewIds.tl_sticker_categories).setupWithViewPager(view.findViewById<ViewPager>(ViewIds.vp_sticker_tabs))
        view.findViewById<ShapeIndicatorView>(ViewIds.custom_indicator).setupWithTabLayout(view.findViewById(ViewIds.tl_sticker_categories))
        view.findViewById<ShapeIndicatorView>(ViewIds.custom_indicator).setupWithViewPager(view.findViewById<ViewPager>(ViewIds.vp_sticker_tabs))
        view.findViewById<ImageView>(ViewIds.iv_unset_sticker).setOnClickListener(TabClickListener(this))
        setupViewPager(view)
    }

    fun setDismissCallback(callback: (() -> Unit)?) {
        dismissCallback = callback
    }

    fun setStickerSelectedListener(listener: ((stickerID: String, stickerTypeID: Long) -> Unit)?) {
        stickerSelectedListener = listener
    }

    fun loadStickers(fragmentNames: List<String>, allStickers: HashMap<String, List<Sticker>>) {
        this.fragmentNames.clear()
        this.fragmentNames.addAll(fragmentNames)
        tabCount = this.fragmentNames.size
        tabFragments.clear()

        // Example: names ["A", "B"] with only "A" in the map give tabCount 2 and two fragments,
        // the second with an empty sticker list.
        this.fragmentNames.forEach {
            val fragment = StickerCategoryFragment()
            val stickerList = ArrayList<StickerItem>()
            // Each Sticker maps to a StickerItem with a null hint turned into an empty string, and
            // with the local flag true only when localPath is neither null nor empty.
            allStickers[it]?.forEach {
                _sticker ->
                stickerList.add(StickerItem(_sticker.id, _sticker.type, _sticker.thumbnail,
                        _sticker.hint ?: "", !_sticker.localPath.isNullOrEmpty(), _sticker.isInCollection, _sticker.isLocalNew, false))
            }

            val bundle = Bundle()
            bundle.putString(EditorConstants.stickerTabTitleKey, it)
            bundle.putParcelableArrayList(EditorConstants.stickerTabUpdateDataKey, stickerList)
            fragment.arguments = bundle
            fragment.onSelectCallback = stickerSelectedListener
            fragment.selectionState = viewController
            tabFragments.add(fragment)
        }

        // Throws if called before onCreateView has set rootView.
        setupViewPager(rootView!!)
    }

    fun setActionCallback(action: () -> Unit) {
        actionCallback = action
    }

    private fun registerEventListener() {
        StickerRepo.loadStickerTypes(StickerTypesHandler(this))
    }

    internal fun resetSelection() {
        // 0L is the value StickerViewController starts with; nothing happens if the controller is
        // null.
        viewController?.selectedStickerId?.value = 0L
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
