/*
 * Shows coin entrances as fixed-width cells in a RecyclerView, sized so four cells fill the screen
 * width after a 40 dip margin. setData replaces the whole list and redraws it. onBindViewHolder
 * places each entrance by its index, not by list order. Tapping a cell's icon passes that
 * entrance's type to the jumpAction callback given by the owner.
 */
package com.iqiyi.pizza.signin

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.CoinEntrance
import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.ext.inflate
import com.iqiyi.pizza.ext.loadImage

class CoinEntranceAdapter(private val jumpAction: (Int?) -> Unit)
    : RecyclerView.Adapter<CoinEntranceAdapter.ViewHolder>() {

    private val entrances = mutableListOf<CoinEntrance>()

    override fun onCreateViewHolder(group: ViewGroup, posiiton: Int): ViewHolder {
        val itemView = group.inflate(R.layout.item_coin_entrance, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return entrances.size
    }

    /**
     * Searches the list on every bind, so data may arrive unsorted. A null index becomes 0 and
     * never matches position + 1. If no entrance has that index, first throws
     * NoSuchElementException.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Entrance indices are 1-based
        val entrance = entrances.first { position + 1 == it.index ?: 0 }

        holder.bind(entrance)
    }

    fun setData(data: List<CoinEntrance>) {
        entrances.clear()
        entrances.addAll(data)
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.run {
                // Worked example: on a 1080 px screen where 40.dip2Pix() is 120, the cell is (1080
                // - 120) / 4 = 240 px wide. If 36.dip2Pix() is 108, the square icon side is 240 -
                // 108 = 132 px.
                layoutParams.width = (context.resources.displayMetrics.widthPixels - 40.dip2Pix()) / 4
                val side = layoutParams.width - 36.dip2Pix()
                findViewById<ImageView>(R.id.iv_coin_entrance).run {
                    layoutParams.width = side
                    layoutParams.height = side
                }
            }
        }

        fun bind(entrance: CoinEntrance) {

            itemView.findViewById<TextView>(R.id.tv_coin_entrance).text = entrance.label

            itemView.findViewById<ImageView>(R.id.iv_coin_entrance).loadImage(entrance.image)

            // A null valid flag counts as disabled. The click listener is still attached either
            // way.
            itemView.findViewById<ImageView>(R.id.iv_coin_entrance).isEnabled = entrance.valid ?: false

            itemView.findViewById<ImageView>(R.id.iv_coin_entrance).setOnClickListener {
                jumpAction(entrance.type)
            }

        }
    }

}
