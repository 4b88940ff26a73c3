/*
 * Stores Pingback records through the pingback DAO and reads them all back; this object offers no
 * delete or update.
 */
package com.iqiyi.pizza.data.datasource

import com.iqiyi.pizza.data.local.db.pingbackDao
import com.iqiyi.pizza.data.local.db.DatabaseHelper
import com.iqiyi.pizza.data.local.db.entities.Pingback

object PingbackLocalDataSource {

    private val pingbackDao = DatabaseHelper.database.pingbackDao

    /**
     * Returns every stored pingback, with no filter or limit.
     */
    fun getAllPingback(): List<Pingback> = pingbackDao.loadAll()

    fun insert(pingback: Pingback) {
        pingbackDao.insert(pingback)
    }
}
