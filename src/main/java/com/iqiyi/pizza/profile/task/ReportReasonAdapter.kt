/*
 * Shows report reasons as rows, each with a chosen or not-chosen icon, and tracks one selected
 * row. If the owning context implements OnReasonSelectListener, it receives each choice.
 * setReasons replaces the list and redraws everything. A row click records its position, reports
 * that reason and redraws all rows so only one shows as chosen.
 */
package com.iqiyi.pizza.profile.task

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.UserReportReason
import com.iqiyi.pizza.util.inflate2
import kotlinx.android.synthetic.main.item_report.view.*

/**
 * Report Reason Adapter.
 * */
class ReportReasonAdapter(private val context: Context) : RecyclerView.Adapter<ReportReasonAdapter.ReasonViewHolder>() {

    private var reasons = listOf<UserReportReason>()
    private var listener: OnReasonSelectListener? = null
    // -1 means no row is chosen yet, so no bound position matches it.
    private var selectedPosition = -1

    init {
        // Any other context leaves the listener null, and clicks then only move the selection.
        if (context is OnReasonSelectListener) listener = context
    }

    override fun getItemCount(): Int = reasons.size

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ReasonViewHolder {
        val view = viewGroup.inflate2(R.layout.item_report, false)
        return ReasonViewHolder(view)
    }

    override fun onBindViewHolder(holder: ReasonViewHolder, position: Int) {
        holder.bind(position, position == selectedPosition)
    }

    fun setReasons(list: List<UserReportReason>) {
        reasons = list
        notifyDataSetChanged()
    }

    inner class ReasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int, selected: Boolean) {
            val reason = reasons[position]
            val reasonName = reason.reason
            itemView.tv_report_reason.text = reasonName
            if (selected) itemView.iv_report_choose.setImageResource(R.mipmap.ic_report_is_choose)
            else itemView.iv_report_choose.setImageResource(R.mipmap.ic_report_not_choose)
            // The click uses the position captured at bind time, and redrawing every row turns off
            // the icon of the previous choice.
            itemView.setOnClickListener {
                selectedPosition = position
                listener?.onReasonSelected(reasons[selectedPosition])
                notifyDataSetChanged()
            }
        }
    }

    interface OnReasonSelectListener {

        fun onReasonSelected(reason: UserReportReason)
    }
}
