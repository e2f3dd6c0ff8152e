/*
 * Defines the Room operations on the user table: a lookup by userId, a full listing, a suspending
 * batch insert and a delete.
 */
package com.coder.framework.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.coder.framework.database.entity.UserEntity

@Dao
interface UserDao {
    // 查询一条数据 传递参数
    @Query("SELECT * FROM user WHERE userId LIKE :mUserId")
    fun loadUserById(mUserId: String): UserEntity

    /**
     * This runs blocking on the caller's thread, which AppDatabase permits on the main thread.
     */
    @Query("SELECT * FROM user")
    fun getAll(): List<UserEntity>

    // 插入一批数据
    @Insert
    suspend fun insertUsers(vararg users: UserEntity)

    /**
     * Room matches the row to delete by the entity's primary key id.
     */
    @Delete
    fun delete(user: UserEntity)
}
