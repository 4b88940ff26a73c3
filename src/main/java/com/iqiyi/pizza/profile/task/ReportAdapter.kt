/*
 * Shows a list of report reasons with single-choice selection. selectedPosition is -1 when nothing
 * is chosen. Clicking a row stores its index, passes that reason to the listener and redraws every
 * row, so only the chosen row shows the selected icon. The listener is set only when the
 * constructing context implements OnReasonChooseListener.
 */
package com.iqiyi.pizza.profile.task

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.UserReportReason
import com.iqiyi.pizza.ext.inflate

class ReportAdapter(private val context: Context) : RecyclerView.Adapter<ReportAdapter.ReportHolder>() {

    private var reasons: List<UserReportReason> = emptyList()

    /**
     * -1 never matches a bound position, so no row starts out selected.
     */
    private var selectedPosition = -1

    private var listener: OnReasonChooseListener? = null

    /**
     * This is the only place the listener is assigned; if the context does not implement the
     * interface, clicks still update the selection but nobody is told.
     */
    init {
        if (context is OnReasonChooseListener) {
            this.listener = context
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ReportHolder {
        return ReportHolder(viewGroup.inflate(R.layout.item_report, false))
    }

    override fun getItemCount(): Int {
        return reasons.size
    }

    override fun onBindViewHolder(holder: ReportHolder, position: Int) {
        holder.bind(position, position == selectedPosition)
    }

    /**
     * Replaces the list without resetting selectedPosition, so the old index carries over to the
     * new data.
     */
    fun setData(list: List<UserReportReason>) {
        this.reasons = list
        this.notifyDataSetChanged()
    }

    inner class ReportHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int, isPosition: Boolean) {
            val reason = reasons[position]
            itemView.findViewById<TextView>(R.id.tv_report_reason).text = reason.reason

            if (isPosition) {
                itemView.findViewById<ImageView>(R.id.iv_report_choose).setImageResource(R.mipmap.ic_report_is_choose)
            } else {
                itemView.findViewById<ImageView>(R.id.iv_report_choose).setImageResource(R.mipmap.ic_report_not_choose)
            }

            // Captures the position bound at that time; for example, clicking row 2 sets
            // selectedPosition to 2, reports reasons[2] and redraws all rows so only row 2 is
            // checked.
            itemView.setOnClickListener {
                selectedPosition = position
                listener?.onReasonChoose(reasons[selectedPosition])
                notifyDataSetChanged()
            }
        }
    }

    interface OnReasonChooseListener {
        fun onReasonChoose(reason: UserReportReason)
    }

}
