/*
 * RecyclerView adapter that binds a list of items with one layout and, once the list is long
 * enough, adds a "see more" footer as its last row. The threshold is 5 items for the "publish"
 * scene and 9 for any other; getItemCount and getItemViewType both use it, so the footer always
 * sits at the last position. Item rows run the itemInit extension on their view with the item,
 * position, full list and payload. The footer receives the payload as the value its click listener
 * hands to onFooterClick.
 */
package com.iqiyi.pizza.app.base

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.inflate2

class LoadMoreAdapter3<T, E>(

    private val layoutRes: Int,
    private var items: List<T>,
    private var payload: E,
    private val itemInit: View.(T, Int, List<T>, Any) -> Unit,
    private val onFooterClick: ((Any) -> Unit)? = null,
    private var scene: String? = null

) : RecyclerView.Adapter<LoadMoreAdapter3.BaseViewHolder<T>>() {
    private val itemViewType = 0
    private val footerViewType = 1
    private var threshold = 0


    private val pendingIds = ArrayList<Int>()

    abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView)

    class ItemViewHolder<T>(


        view: View,
        private val itemInit: View.(T, Int, List<T>, Any) -> Unit
    ) :
        BaseViewHolder<T>(view) {
        fun bind(item: T, position: Int, list: List<T>, payload: Any) {

            itemView.itemInit(item, position, list, payload)

        }
    }

    /**
     * Keeps its own onFooterClick reference, which ItemClickListener reads when the footer is
     * clicked.
     */
    class FooterViewHolder<T>(itemView: View, val onFooterClick: ((Any) -> Unit)?) :
        BaseViewHolder<T>(itemView) {
        fun bind(item: Any) {
            itemView.setOnClickListener(
                ItemClickListener(
                    this,
                    item
                )
            )

        }
    }

    /**
     * The payload is replaced before setItems so the rebind it triggers sees the new value.
     */
    fun setItemsWithPayload(items: List<T>, payload: E) {
        this.payload = payload

        setItems(items, true)
    }

    /**
     * Example: in the "publish" scene 5 items give 6 rows and 4 items give 4 rows; other scenes
     * add the footer only from 9 items.
     */
    override fun getItemCount() =
        when (scene) {
            "publish" -> items.size + if (items.size < 5) 0 else {
                1
            }
            else -> items.size + if (items.size < 9) 0 else {
                1
            }
        }


    override
    fun getItemViewType(position: Int): Int {

        // The threshold is recomputed from scene on every call and matches the counts used in
        // getItemCount.
        threshold = when (scene) {
            "publish" -> {
                5
            }
            else -> 9
        }

        return if (items.size >= threshold
        ) {


            if (position == itemCount - 1)
                footerViewType
            else
                itemViewType
        } else {
            itemViewType
        }


    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> {
        return if (
            viewType == itemViewType
        ) {
            ItemViewHolder(parent.inflate2(layoutRes), itemInit)
        } else {
            when (scene) {

                "publish" -> {
                    FooterViewHolder(
                        parent.inflate2(R.layout.view_see_more_footer_location_nearby),
                        onFooterClick

                    )
                }
                else -> {
                    FooterViewHolder(
                        parent.inflate2(R.layout.view_see_more_footer),
                        onFooterClick

                    )
                }
            }
        }
    }


    fun setItems(items: List<T>, diff: Boolean) {
        // Copies the caller's list, then rebinds every row with notifyDataSetChanged.
        this.items = ArrayList(items)

        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        if (holder is ItemViewHolder<*>
        ) {
            (holder as ItemViewHolder<T>).bind(items[position], position, items, payload as Any)
        } else {
            (holder as FooterViewHolder<T>).bind(payload as Any)
        }
    }
}
