package com.iqiyi.pizza.data.remote.utils

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.ApiEmptyResponse
import com.iqiyi.pizza.data.remote.ApiErrorResponse
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.ApiSuccessResponse
import com.iqiyi.pizza.login.CommonForceLogoutDialogActivity
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlin.coroutines.CoroutineContext

/**
 * Publishes a Resource that starts as loading and ends as success or error after one network call.
 * With reloadFromDb it is also fed from loadFromDb.
 */
abstract class NetworkBoundResource<ResultType, RequestType>
constructor(private val ioContext: CoroutineContext,
            private val reloadFromDb: Boolean = false) {

    private val result = MediatorLiveData<Resource<ResultType>>()

    private var started = false

    // Runs on the first asLiveData(), not in init: a subclass's constructor properties, which
    // createCall reads, are only set after this base constructor has run.
    private fun start() {
        result.value = Resource.loading(null)
        if (reloadFromDb) {
            val dbSource = loadFromDb()
            // The first database value only decides whether to fetch. The source is removed at
            // once so that decision runs one time.
            result.addSource(dbSource) { data ->
                result.removeSource(dbSource)
                if (shouldFetch(data)) {
                    fetchFromNetwork(dbSource)
                } else {
                    // No fetch is needed, so the source is attached again and later database
                    // changes keep arriving as success.
                    result.addSource(dbSource) { newData ->
                        setValue(Resource.success(newData))
                    }
                }
            }
        } else {
            fetchFromNetwork(null)
        }
    }

    private fun fetchFromNetwork(dbSource: LiveData<ResultType>?) {
        val apiResponse = createCall()
        // we re-attach dbSource as a new source, it will dispatch its latest value quickly
        dbSource?.let {
            // While the request runs, cached rows are published as loading so observers still see
            // them.
            result.addSource(dbSource) { newData ->
                setValue(Resource.loading(newData))
            }
        }
        // Both sources are dropped on the first response, so each instance reacts to one response
        // only.
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            dbSource?.let { result.removeSource(dbSource) }
            when (response) {
                is ApiSuccessResponse -> {
                    // Parsing and saving run on ioContext. The value is then set on the main
                    // dispatcher, because LiveData values must be set on the main thread.
                    val processJob = GlobalScope.async(ioContext) {
                        // If processResponseBody returns null, saveCallResult is skipped and
                        // success(null) is published when reloadFromDb is false.
                        processResponseBody(response.successData)?.apply {
                            saveCallResult(this)
                        }
                    }
                    launchWithContext(mainDispatcher()) {
                        val data = processJob.await()
                        if (reloadFromDb) {
                            // we specially request a new data
                            result.addSource(loadFromDb()) { newResultData ->
                                setValue(Resource.success(newResultData))
                            }
                        } else {
                            setValue(Resource.success(data))
                        }
                    }
                }
                is ApiEmptyResponse -> {
                    launchWithContext(mainDispatcher()) {
                        if (reloadFromDb) {
                            // we specially request a new data
                            result.addSource(loadFromDb()) { newResultData ->
                                setValue(Resource.success(newResultData))
                            }
                        } else {
                            setValue(Resource.success(null))
                        }
                    }
                }
                is ApiErrorResponse -> {
                    // Runs before the error is published, so a forced logout starts whether or not
                    // a database is attached.
                    onFetchFailed(response)
                    if (reloadFromDb) {
                        dbSource?.let {
                            // re-attach dbSource
                            result.addSource(dbSource) { newData ->
                                setValue(Resource.error(newData,
                                        response.errorMessage, response.errorCode))
                            }
                        }
                    } else {
                        setValue(Resource.error(null,
                                response.errorMessage, response.errorCode))
                    }
                }
            }
        }
    }

    private fun onAuthcookieInvalid() {
        CommonForceLogoutDialogActivity.start(AppContext.sharedInstance)
    }

    /**
     * Equal values, as judged by Resource's equals, are dropped so observers are not notified
     * twice.
     */
    private fun setValue(newValue: Resource<ResultType>) {
        if (result.value != newValue) {
            result.value = newValue
        }
    }

    // Called to save the result of the API response
    protected open fun saveCallResult(item: ResultType) {}

    // Called with the data in the database to decide whether it should be
    // fetched from the network.
    protected abstract fun shouldFetch(data: ResultType?): Boolean

    // Called to get the cached data from the database
    protected open fun loadFromDb(): LiveData<ResultType> {
        // This source never emits. With reloadFromDb set and no override, the init callback never
        // runs and nothing is fetched.
        return MediatorLiveData()
    }

    // Called to create the API call.
    protected abstract fun createCall(): LiveData<ApiResponse<RequestType>>

    protected abstract fun processResponseBody(response: RequestType?): ResultType?

    // Called when the fetch fails; an invalid auth cookie forces a logout.
    protected open fun onFetchFailed(response: ApiErrorResponse<RequestType>) {
        if (response.errorCode == "G00001") {
            onAuthcookieInvalid()
        }
    }

    /**
     * Read-only view, so callers cannot push values into the mediator.
     */
    fun asLiveData(): LiveData<Resource<ResultType>> {
        if (!started) {
            started = true
            start()
        }
        return result
    }

}
