/*
 * Offers three choices in a horizontal list, with one row marked from the index given to create.
 * Its close and confirm buttons report onCancel and onConfirm. Items are rebuilt from string
 * resources before the adapter is built over that list, so loadItems must run before setupViews.
 * Page statistics are reported only when the fragment is both resumed and visible to the user.
 */
package com.iqiyi.pizza.edit.corecord.view

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.base.ItemListAdapter
import com.iqiyi.pizza.edit.corecord.data.CoTransItem
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.ext.requireView

class TransDialog : Fragment(), View.OnClickListener {

    companion object {

        /**
         * selected is the zero-based row to mark; a value outside 0 to 2 marks none.
         */
        fun create(action: TransListener, selected: Int): TransDialog = TransDialog().apply {
            this@apply.listener = action
            this@apply.selected = selected
        }
    }

    internal var listener: TransListener? = null

    private var selected = 0

    internal var adapter: ItemListAdapter<CoTransItem>? = null

    internal var items: MutableList<CoTransItem> = ArrayList()

    private fun loadItems() {
        // Cleared first, so a re-created view does not duplicate rows.
        items.clear()
        items.add(CoTransItem(getString(R.string.corecord_trans_0)))
        items.add(CoTransItem(getString(R.string.corecord_trans_1)))
        items.add(CoTransItem(getString(R.string.corecord_trans_2)))
        // Marks only the row whose position equals selected; for example, selected 1 marks the
        // second item.
        items.forEachIndexed { index, coTransItem ->
            if (index == selected) {
                coTransItem.selected = true
            }
        }
    }

    private fun setupViews() {
        requireView().findViewById<ImageView>(ViewIds.iv_trans_close).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.iv_trans_confirm).setOnClickListener(this)
        adapter = ItemListAdapter(R.layout.item_co_edit_trans, items, ItemBinder(this))
        requireView().findViewById<RecyclerView>(ViewIds.rv_trans).apply {
            adapter = this@TransDialog.adapter
            layoutManager = LinearLayoutManager(this@TransDialog.context).apply {
                setOrientation(LinearLayoutManager.HORIZONTAL)
            }
        }
    }

    /**
     * Fires the three reports only for true; false reports nothing.
     */
    private fun trackVisibility(visible: Boolean) {
        if (visible) {
            PageStatisticReporter.reportCutSet()
            DisplayBlockReporter.reportCutSetpage("cut_setblock")
            DisplayBlockReporter.reportCutSetpage("cut_player")
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_trans_close -> listener?.onCancel()
            R.id.iv_trans_confirm -> listener?.onConfirm()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_coedit_trans, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Each entry path tests the other condition, so a fragment that is resumed but hidden, or
        // visible but not yet resumed, reports nothing.
        trackVisibility(isVisible && userVisibleHint)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadItems()
        setupViews()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        trackVisibility(isVisibleToUser && isResumed)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface TransListener {
        fun onConfirm()
        fun onSelect(position: Int)
        fun onCancel()
    }
}
