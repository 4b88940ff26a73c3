/*
 * Shows one page of audio tags as a five-column grid and passes taps to a listener set from
 * outside. newInstance puts the tag list into the arguments bundle, and onViewCreated reads it
 * back and binds each tag's icon and name.
 */
package com.iqiyi.pizza.music

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.ItemListAdapter
import com.iqiyi.pizza.data.model.AudioTag
import com.iqiyi.pizza.util.loadImage

/**
 * One page of the category pager on the music select screen: up to ten audio tags in a grid.
 * A tap on a tag hands its id and name to the listener.
 */
class CategoryPageFragment : Fragment() {

    interface CategoryListener {
        fun onCategorySelected(id: Long, name: String)
    }

    companion object {
        private const val KEY_CATEGORIES = "categories"

        fun newInstance(categories: ArrayList<AudioTag>): CategoryPageFragment {
            return CategoryPageFragment().apply {
                // Keeping the tags in the arguments lets the page rebuild its grid from the same
                // bundle.
                arguments = Bundle().apply { putParcelableArrayList(KEY_CATEGORIES, categories) }
            }
        }
    }

    /**
     * The listener is not stored in the arguments; until it is set, taps do nothing.
     */
    private var listener: CategoryListener? = null

    fun setListener(listener: CategoryListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_music_category_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments give an empty grid rather than a crash.
        val categories = arguments?.getParcelableArrayList<AudioTag>(KEY_CATEGORIES) ?: arrayListOf<AudioTag>()
        view.findViewById<RecyclerView>(R.id.rv_music_category_page).apply {
            // With five columns, ten tags fill two rows.
            layoutManager = GridLayoutManager(context, 5)
            adapter = ItemListAdapter(R.layout.item_music_category, categories) { itemView: View, tag: AudioTag, _: Int ->
                itemView.findViewById<ImageView>(R.id.iv_music_category_icon).loadImage(tag.icon)
                itemView.findViewById<TextView>(R.id.tv_music_category_name).text = tag.name
                // The listener is read at tap time, so a later setListener still applies. A null
                // id is sent as 0 and a null name as "".
                itemView.setOnClickListener { listener?.onCategorySelected(tag.id ?: 0L, tag.name ?: "") }
            }
        }
    }
}
