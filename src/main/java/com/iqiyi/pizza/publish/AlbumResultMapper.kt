package com.iqiyi.pizza.publish

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.AlbumResult
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.login.adapter.PassportDataHelper
import com.iqiyi.pizza.repository.FeedRepository

object AlbumResultMapper: Function<Boolean, LiveData<Resource<AlbumResult>>> {
    /**
     * The refresh flag is ignored.
     */
    override fun apply(refresh: Boolean): LiveData<Resource<AlbumResult>>?{
        // Null when there is no user id or it does not parse as a Long.
        return PassportDataHelper.getPassportUid()?.toLongOrNull()?.let { uid ->
            FeedRepository.getAlbumResultLive(null, uid, 200)
        }
    }
}
