/*
 * Passes loaded emoticon lists to the dialog for rendering. Null resources, statuses other than
 * SUCCESS and null data are ignored, so a failed load leaves the panel as it was.
 */
package com.iqiyi.pizza.comment

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Emoticon
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status

internal class EmoticonsObserver<in T>(val panel: com.iqiyi.pizza.comment.CommentEditDialog) : Observer<Resource<List<Emoticon>>> {

    override fun onChanged(resource: Resource<List<Emoticon>>?) {
        if (resource?.status == Status.SUCCESS) {
            resource.data?.let {
                panel.renderEmoticons(it)
            }
        }
    }
}
