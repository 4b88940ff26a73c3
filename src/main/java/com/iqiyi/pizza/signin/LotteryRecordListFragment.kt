/*
 * Shows one page of lottery record rows in a vertical RecyclerView. create packs the rows into the
 * fragment's arguments under a count key and one indexed key per row. onViewCreated reads them
 * back in the same order, then builds the adapter. The adapter's binder writes the row's text into
 * a left and a right TextView.
 */
package com.iqiyi.pizza.signin

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.CommonRecyclerViewAdapter
import com.iqiyi.pizza.data.model.LotteryRecord
import kotlinx.android.synthetic.main.fragment_lottery_record_list.*

/**
 * Lottery record list fragment
 */
class LotteryRecordListFragment : Fragment() {

    // Rows restored from the arguments; each inner list is one row's records.
    private val recordLists: ArrayList<ArrayList<LotteryRecord>> = ArrayList()

    private lateinit var adapter: CommonRecyclerViewAdapter<ArrayList<LotteryRecord>>

    companion object {

        // Stores the row count under key_lottery_size and each row under key_lottery_record plus
        // its index, such as key_lottery_record0; loadArguments reads them back with the same
        // keys, and rows must hold Parcelable records.
        fun create(recordList: ArrayList<ArrayList<LotteryRecord>>) = LotteryRecordListFragment().apply {
            val size = recordList.size

            val args = Bundle()
            args.putInt("key_lottery_size", size)
            for (i in 0..(size - 1)) {
                args.putParcelableArrayList("key_lottery_record" + i, recordList[i])
            }

            arguments = args
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_lottery_record_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rows must be loaded before the adapter is built, because setupRecyclerView passes a copy
        // of recordLists made with toList.
        loadArguments()
        setupRecyclerView()
    }

    private fun loadArguments() {
        arguments?.let { bundle ->
            val size = bundle.getInt("key_lottery_size")
            recordLists.clear()
            for (i in 0..(size - 1)) {
                // A missing entry becomes an empty row instead of null; the binder skips it
                // because it has fewer than three records.
                val list: ArrayList<LotteryRecord> =
                        bundle.getParcelableArrayList<LotteryRecord>("key_lottery_record" + i) ?: arrayListOf()
                recordLists.add(list)
            }
        }
    }

    private fun setupRecyclerView() {
        adapter = CommonRecyclerViewAdapter(R.layout.item_lottery_record,
                recordLists.toList()) { itemView: View, data: ArrayList<LotteryRecord>, _: Int ->
            val size = data.size
            if (size >= 3) {
                val builder = StringBuilder()
                builder.append(data[0].text).append(" ")
                        .append(data[1].text.take(10))
                if (data[1].text.length > 10) {
                    builder.append("...")
                }
                builder.append(" ")
                // Example: records a, abcdefghijkl, c, d give the left text "a abcdefghij... c "
                // and the right text "d"; with exactly three records this range is empty.
                for (i in 2..(size - 2)) {
                    builder.append(data[i].text).append(" ")
                }
                itemView.findViewById<TextView>(R.id.tv_record_item_left).text = builder.toString()
                itemView.findViewById<TextView>(R.id.tv_record_item_right).text = data[size - 1].text
            }
        }

        rv_record_list.adapter = adapter
        rv_record_list.layoutManager =
                LinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
