/*
 * Optional comment id for LinkMessage, read from the comment_id JSON key.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

class LinkExtraMessage(@SerializedName("comment_id") var commentId: String? = null)
