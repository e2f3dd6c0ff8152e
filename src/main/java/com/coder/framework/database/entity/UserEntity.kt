/*
 * Maps one row of the user table, where userId is required and phone, name and token may be null.
 */
package com.coder.framework.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user")
data class UserEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Int,
    @ColumnInfo(name = "userId")
    var userId: String,
    @ColumnInfo(name = "userPhone")
    var userPhone: String?,
    @ColumnInfo(name = "userName")
    var userName: String?,
    @ColumnInfo(name = "userToken")
    var userToken: String?
)
