/*
 * Fills one row of the proto draft list. When the draft has a publish model, it loads a rounded
 * cover and shows the description, with mention spans flattened to plain text or a placeholder
 * when empty. It also shows the scene title when one is present. It then shows the no-more footer
 * only on the proto adapter's last row. Finally it wires the delete icon to a
 * ProtoDraftDeleteListener built from this binder and the row position.
 */
package com.iqiyi.pizza.profile

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.VideoEditDataModel
import com.iqiyi.pizza.publish.view.mentions.edit.content.MentionSpanBuilder
import com.iqiyi.pizza.util.loadRoundedCustom
import com.iqiyi.pizza.util.setVisibleOrGone

/**
 * Bind data model to holder.
 */
internal class DraftItemBinder2(
        private val activity: DraftListActivity,
        internal val itemClickAction:(index: Int, type: Int)->Unit
) : (View, VideoEditDataModel, Int) -> Unit {

    override fun invoke(itemView: View, item: VideoEditDataModel, position: Int) {

        item.publishModel?.run {
            itemView.findViewById<ImageView>(ViewIds.iv_icon).loadRoundedCustom(
                    localCoverUrl,
                    DisplayUtils.dipToPx(activity, 6f),
                    DisplayUtils.dipToPx(activity, 60f),
                    DisplayUtils.dipToPx(activity, 80f)
            )

            // Turning the spanned result back into a String drops the mention styling. The
            // placeholder replaces it when the text comes out empty.
            var desc = MentionSpanBuilder(activity, 0).toSpanned(decription).toString()
            if (TextUtils.isEmpty(desc)) {
                desc = activity.getString(R.string.draft_empty_desc)
            }
            itemView.findViewById<TextView>(ViewIds.tv_desc).setText(desc)

            // The title is read through item.scene, so tv_topic is written only when both scene
            // and title are present.
            item.scene?.title.apply {
                if (!isNullOrEmpty()) {
                    itemView.findViewById<TextView>(ViewIds.tv_topic).text =
                            activity.resources.getString(
                                    R.string.draft_proto_name,
                                    item.scene!!.title
                            )
                }
            }
        }


        val adapter = DraftListActivity.getProtoAdapter(activity)
        if (adapter != null) {
            // With 5 rows, only position 4 shows tv_nomore. If getProtoAdapter returns null, the
            // footer's visibility is left unchanged.
            itemView.findViewById<TextView>(ViewIds.tv_nomore).setVisibleOrGone(position == adapter.itemCount - 1)
        }

        itemView.findViewById<ImageView>(ViewIds.iv_delete).setOnClickListener(ProtoDraftDeleteListener(this, position))
    }
}
