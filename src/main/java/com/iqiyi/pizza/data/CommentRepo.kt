/*
 * Sends comment requests to publish, delete, page through, like, dislike and report comments. Each
 * method builds a call from the stored requester, enqueues it with an anonymous PizzaBaseCallback,
 * logs which branch ran, and turns onSuccess, onError and onFailure into calls on the caller's
 * optional lambdas. init must run before any request method. Until then, the lateinit requester
 * throws UninitializedPropertyAccessException when it is read.
 */
package com.iqiyi.pizza.data

import com.iqiyi.pizza.data.model.CommentInfo
import com.iqiyi.pizza.data.remote.LiveDataRequester
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.data.remote.Requester
import com.iqiyi.pizza.utils.info
import kotlinx.coroutines.newFixedThreadPoolContext

object CommentRepo {
    private val threadPoolDispatcher = newFixedThreadPoolContext(5, javaClass.simpleName)

    /**
     * Set only through init. Every request method reads it, so none of them may run before init.
     */
    private lateinit var requester: Requester
    private lateinit var liveDataRequester: LiveDataRequester

    /**
     * Calling init again replaces both requesters. Later calls then go through the new instances.
     */
    fun init(requester: Requester, liveDataRequester: LiveDataRequester) {
        this.requester = requester
        this.liveDataRequester = liveDataRequester
    }

    /**
     * successAction may receive null when the response has no body. failAction receives either the
     * server error code from onError or the failure message from onFailure, which may be null, so
     * the caller cannot tell the two apart from the argument alone.
     */
    fun publishComment(commentInfo: CommentInfo, successAction: ((CommentInfo?) -> Unit)?, failAction: ((String?) -> Unit)?) {
        val call = requester.publishComment(commentInfo)
        call.enqueue(object : PizzaBaseCallback<CommentInfo>(null) {
            override fun onSuccess(response: CommentInfo?) {
                info(javaClass, "publishComment  onSuccess")
                successAction?.invoke(response)
            }

            override fun onError(code: String) {
                info(javaClass, "publishComment  onError: $code")
                failAction?.invoke(code)
            }

            override fun onFailure(msg: String?) {
                // The log shows an empty string for a null message, but failAction still receives
                // the original null.
                info(javaClass, "publishComment  onFailure: ${msg?:""}")
                failAction?.invoke(msg)
            }
        })
    }

    /**
     * Any onSuccess is reported as true, whatever Boolean the response holds. It counts as success
     * even when that value is false or null.
     */
    fun deleteComment(commentId: Long, completeAction: ((Boolean) -> Unit)?) {
            val call = requester.deleteComment(commentId)
            call.enqueue(object : PizzaBaseCallback<Boolean>(null) {
                override fun onSuccess(response: Boolean?) {
                    info(javaClass, "deleteComment  onSuccess")
                    completeAction?.invoke(true)
                }

                override fun onError(code: String) {
                    info(javaClass, "deleteComment  onError: $code")
                    completeAction?.invoke(false)
                }

                override fun onFailure(msg: String?) {
                    info(javaClass, "deleteComment  onFailure: ${msg?:""}")
                    completeAction?.invoke(false)
                }
            })
    }

    /**
     * index and pageSize are passed to the requester in swapped order: pageSize comes first, then
     * index.
     */
    fun getComments(feedId: Long, index: Long, pageSize: Int, topIds: String?, successAction: ((PaginationResult<CommentInfo>) -> Unit)?, failAction: (() -> Unit)?) {
        val call = requester.getComments(feedId, pageSize, index, topIds)
        call.enqueue(object : PizzaBaseCallback<PaginationResult<CommentInfo>>(null) {
            override fun onSuccess(data: PaginationResult<CommentInfo>?) {
                info(javaClass, "getComments  onSuccess")
                // A null page goes through failAction. This way successAction only ever receives a
                // non-null PaginationResult.
                if (data == null) {
                    failAction?.invoke()
                } else {
                    successAction?.invoke(data)
                }
            }

            // Both a server error code and a transport failure reach the caller as the same
            // argument-less failAction.
            override fun onError(code: String) {
                info(javaClass, "getComments  onError: $code")
                failAction?.invoke()
            }

            override fun onFailure(msg: String?) {
                info(javaClass, "getComments  onFailure: ${msg?:""}")
                failAction?.invoke()
            }
        })
    }

    /**
     * Same mapping as deleteComment: true for any onSuccess regardless of body, false for onError
     * or onFailure.
     */
    fun likeComment(commentId: Long, completeAction: ((Boolean) -> Unit)?) {
        val call = requester.likeComment(commentId)
        call.enqueue(object : PizzaBaseCallback<Boolean>(null) {
            override fun onSuccess(response: Boolean?) {
                info(javaClass, "likeComment  onSuccess")
                completeAction?.invoke(true)
            }

            override fun onError(code: String) {
                info(javaClass, "likeComment  onError: $code")
                completeAction?.invoke(false)
            }

            override fun onFailure(msg: String?) {
                info(javaClass, "likeComment  onFailure: ${msg?:""}")
                completeAction?.invoke(false)
            }
        })
    }

    /**
     * Same mapping as likeComment, so the caller learns only whether the request went through, not
     * the server's Boolean.
     */
    fun dislikeComment(commentId: Long, completeAction: ((Boolean) -> Unit)?) {
        val call = requester.dislikeComment(commentId)
        call.enqueue(object : PizzaBaseCallback<Boolean>(null) {
            override fun onSuccess(response: Boolean?) {
                info(javaClass, "dislikeComment  onSuccess")
                completeAction?.invoke(true)
            }

            override fun onError(code: String) {
                info(javaClass, "dislikeComment  onError: $code")
                completeAction?.invoke(false)
            }

            override fun onFailure(msg: String?) {
                info(javaClass, "dislikeComment  onFailure: ${msg?:""}")
                completeAction?.invoke(false)
            }
        })
    }

    /**
     * 举报评论
     * @param completeAction Int参数，0代表举报成功，1代表服务端返回错误，2代表请求失败
     */
    fun reportComment(commentId: Long, reason: String, completeAction: ((Int) -> Unit)?) {
        val call = requester.reportComment(commentId, reason)
        call.enqueue(object : PizzaBaseCallback<Boolean>(null) {
            // 0 is sent for any onSuccess, even if the Boolean body is false or null.
            override fun onSuccess(response: Boolean?) {
                info(javaClass, "reportComment  onSuccess")
                completeAction?.invoke(0)
            }

            override fun onError(code: String) {
                info(javaClass, "reportComment  onError: $code")
                completeAction?.invoke(1)
            }

            override fun onFailure(msg: String?) {
                info(javaClass, "reportComment  onFailure: ${msg?:""}")
                // Only this branch yields 2. A reachable server that answers with an error code
                // yields 1 instead.
                completeAction?.invoke(2)
            }
        })
    }
}
