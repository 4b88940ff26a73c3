package com.iqiyi.pizza.data.local.db

import android.arch.persistence.room.Room
import android.content.Context
import com.iqiyi.pizza.util.launchWithContext
import java.util.concurrent.atomic.AtomicBoolean

object DatabaseHelper {
    /**
     * True until the first create call claims the build, so only one build is started.
     */
    private val initializing = AtomicBoolean(true)

    /**
     * Reading this before the block in create has assigned it throws, since it is lateinit.
     */
    lateinit var database: AppDatabase

    fun create(context: Context) {
        // Only the first call builds the database
        if (initializing.compareAndSet(true, false)) {
            launchWithContext {
                database = Room.databaseBuilder(
                        context,
                        AppDatabase::class.java,
                        AppDatabase.DATABASE_NAME).b().build()
            }
        }
    }
}
