/*
 * Entry point for comment actions: each call builds a request on the Requester given to init and
 * enqueues it with a result callback that turns the outcome into plain Kotlin lambdas. init must
 * run before any other call, because both requesters are lateinit and reading one earlier throws
 * UninitializedPropertyAccessException. Every callback here is created with a null context.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.model.CommentInfo
import com.iqiyi.pizza.data.remote.LiveDataRequester
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.Requester
import kotlinx.coroutines.newFixedThreadPoolContext

object CommentRepository {

    private val dispatcher = newFixedThreadPoolContext(5, javaClass.simpleName)

    private lateinit var requester: Requester

    private lateinit var liveDataRequester: LiveDataRequester

    fun init(requester: Requester, liveDataRequester: LiveDataRequester) {
        this.requester = requester
        this.liveDataRequester = liveDataRequester
    }

    /** The name the comment list's like button uses for taking a like back. */
    fun unlikeComment(commentId: Long, callback: ((Boolean) -> Unit)?) = dislikeComment(commentId, callback)

    fun dislikeComment(commentId : Long, callback: ((Boolean) -> Unit)?) =
            requester.dislikeComment(commentId).enqueue(DislikeCommentCallback(callback, null))

    fun likeComment(commentId : Long, callback: ((Boolean) -> Unit)?) =
            requester.likeComment(commentId).enqueue(LikeCommentCallback(callback, null))

    /**
     * When the success lambda receives a null CommentInfo, onSuccess is not called at all; a null
     * failure message reaches onFailure as an empty string.
     */
    fun publishComment(commentInfo: CommentInfo, onSuccess: ((CommentInfo) -> Unit)?,
                       onFailure: ((String) -> Unit)?) =
            requester.publishComment(commentInfo).enqueue(PublishCommentCallback(
                    { info -> info?.let { onSuccess?.invoke(it) } }, { onFailure?.invoke(it.orEmpty()) }, null))

    fun deleteComment(commentId: Long, callback: ((Boolean) -> Unit)?) =
            requester.deleteComment(commentId).enqueue(DeleteCommentCallback(callback, null))

    /**
     * The Requester takes page before tvId, the reverse of this method's parameter order.
     */
    fun getComments(videoId: Long, tvId: Long, page: Int, sort: String?, onResult: ((PaginationResult<CommentInfo>) -> Unit)?,
                    onEmpty: (() -> Unit)?) =
            requester.getComments(videoId, page, tvId, sort)
                    .enqueue(GetCommentsCallback(onEmpty, onResult, null))

    /**
     * The callback gets an Int status from ReportCommentCallback: 0 for success, 1 for an error
     * code, 2 for a failure.
     */
    fun reportComment(cmtId: Long, reason: String,
                      callback: ((Int) -> Unit)?) =
            requester.reportComment(cmtId, reason).enqueue(ReportCommentCallback(callback, null))

}
