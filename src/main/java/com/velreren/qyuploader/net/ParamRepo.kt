/*
 * Gets an access token and upload parameters from a remote service through ParamRequester, and
 * caches the token and its expiry in Prefs. getAccessToken reuses the cached token unless force is
 * set or the token expires within five minutes; otherwise it fetches and stores a new one. The
 * suspend calls go through awaitOrError, so callers receive PizzaSuccess, PizzaFailure or
 * PizzaError rather than an exception.
 */
package com.velreren.qyuploader.net

import android.util.Log
import com.velreren.qyuploader.data.local.pref.Prefs
import com.velreren.qyuploader.net.model.UploadLocation
import com.velreren.qyuploader.net.model.UploadParams
import com.velreren.qyuploader.net.model.UserMetaParam
import com.velreren.qyuploader.net.param.AuthResult
import com.velreren.qyuploader.net.param.ParamRequester
import com.velreren.qyuploader.net.param.PizzaError
import com.velreren.qyuploader.net.param.PizzaFailure
import com.velreren.qyuploader.net.param.PizzaSuccess
import com.velreren.qyuploader.net.param.UploaderResponse
import kotlinx.coroutines.Deferred

object ParamRepo {

    fun getAccessToken(appId: String, force: Boolean = false): String {
        if (force) return getAccessTokenFromNet(appId)
        return if (checkAccessToken()) {
            Prefs.ACCESS_TOKEN
        } else {
            getAccessTokenFromNet(appId)
        }
    }

    /**
     * Returns "" if the call throws, the body is null, the result is unsuccessful, or the data is
     * not an AuthResult; in those cases Prefs is left untouched.
     */
    private fun getAccessTokenFromNet(appId: String): String {
        val result = runCatching { ParamRequester.create(appId).getAccessToken().execute() }
                .onFailure { Log.e("tryOrNull", it.localizedMessage ?: "") }
                .getOrNull()?.body() ?: return ""
        if (!result.isSuccessful) return ""
        val data = result.data as? AuthResult ?: return ""
        Prefs.EXPIRED_AT = data.expiredAt
        Prefs.ACCESS_TOKEN = data.accessToken
        Prefs.REFRESH_TOKEN = data.refreshToken
        return Prefs.ACCESS_TOKEN
    }

    fun checkAccessToken(): Boolean {
        // The margin is 300,000 ms. A token whose EXPIRED_AT is four minutes ahead already counts
        // as expired.
        return Prefs.EXPIRED_AT > System.currentTimeMillis() + 5 * 60 * 1000
    }

    suspend fun getUploadParams(
            appId: String,
            location: UploadLocation,
            fileName: String
    ): UploaderResponse<UploadParams> {
        val req = ParamRequester.create(appId).getUploadParamsAsync(fileName, location)
        return awaitOrError(req)
    }

    private fun <T> createError(e: Throwable): PizzaError<T> {
        return PizzaError(e)
    }

    /**
     * Only code "A00000" becomes PizzaSuccess; any other code becomes PizzaFailure carrying that
     * code. A null msg becomes "" in both cases.
     */
    private fun <T> processBodyByCode(response: UploaderResponse<out T>): UploaderResponse<T> {
        return if (response.code != "A00000") {
            PizzaFailure(response.code, response.msg ?: "")
        } else {
            PizzaSuccess(response.msg ?: "", response.data)
        }
    }

    /**
     * Any Exception thrown while awaiting becomes a PizzaError, so this never rethrows Exceptions.
     */
    internal suspend fun <T : Any> awaitOrError(deferred: Deferred<UploaderResponse<out T>>): UploaderResponse<T> {
        return try {
            processBodyByCode(deferred.await())
        } catch (e: Exception) {
            createError(e)
        }
    }

    suspend fun uploadUserMeta(appId: String, param: UserMetaParam): UploaderResponse<Unit> {
        val req = ParamRequester.create(appId).uploadUserMetaAsync(param)
        return awaitOrError(req)
    }

}
