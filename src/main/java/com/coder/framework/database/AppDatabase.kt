/*
 * Declares the Room database that holds the user table. It hands out one instance, which is built
 * on the first request and then cached in the companion.
 */
package com.coder.framework.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.coder.framework.database.dao.UserDao
import com.coder.framework.database.entity.UserEntity

@Database(entities = [UserEntity::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    companion object {
        /**
         * This name is read only when the database is built, so a change after the first
         * getDatabase call has no effect.
         */
        var dataBaseName = "hy_app_database.db"

        /**
         * Volatile makes a stored instance visible to threads that read it outside the lock.
         */
        @Volatile
        var INSTANCE: AppDatabase? = null

        /**
         * 获取单例
         */
        fun getDatabase(context: Context): AppDatabase =
            INSTANCE ?: synchronized(this) {
                // The application context keeps the database from holding on to an Activity.
                Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    dataBaseName
                )
                    .allowMainThreadQueries() // 代表能执行在主线程
                    .build()
                    .also {
                        // Later calls return this cached instance without taking the lock.
                        INSTANCE = it
                    }
            }
    }

    /**
     * Room generates the implementation of this accessor.
     */
    abstract fun userDao(): UserDao
}
