/*
 * Fragment for one page of emoticons, shown in a seven-column grid with a delete button.
 * newInstance copies the given emoticons into the fragment's own list and sets the listener; the
 * adapter built in onViewCreated receives both. Selection and delete clicks go to the listener
 * until onDetach clears it.
 */
package com.iqiyi.pizza.player.comment.emoticon

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.Emoticon
import kotlinx.android.synthetic.main.fragment_emoticon.*

class EmoticonFragment : Fragment() {

    companion object {

        /**
         * Both values are plain fields rather than fragment arguments, so only an instance built
         * here has them.
         */
        fun newInstance(emoticonList: List<Emoticon>, listener: EmoticonListener): EmoticonFragment {
            val fragment = EmoticonFragment()
            fragment.emoticons.addAll(emoticonList)
            fragment.listener = listener
            return fragment
        }
    }

    private val emoticons: MutableList<Emoticon> = mutableListOf()

    private var listener: EmoticonListener? = null

    interface EmoticonListener {

        fun onEmoticonSelected(emoticon: Emoticon)

        fun onDeleteClicked()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_emoticon, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        // After detach, delete clicks are ignored; the adapter keeps the listener it was given.
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rv_emoticon.apply {
            // Seven columns, matching the one-seventh cell width set in EmoticonAdapter.
            layoutManager = GridLayoutManager(context, 7)
            adapter = EmoticonAdapter(emoticons, listener)
        }

        iv_emoticon_delete.setOnClickListener { listener?.onDeleteClicked() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
