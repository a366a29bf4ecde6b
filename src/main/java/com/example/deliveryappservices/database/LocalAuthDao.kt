/*
 * Room DAO for the local_users table, keyed by email. It covers lookups, a sign-in match on email
 * plus stored hash, inserts that replace any row with the same email, updates, and deletes. Every
 * method is suspend, so callers need a coroutine.
 */
package com.example.deliveryappservices.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface LocalAuthDao {
    
    @Query("SELECT * FROM local_users WHERE email = :email LIMIT 1")
    suspend fun getUserByEmail(email: String): LocalAuthEntity?
    
    @Query("SELECT * FROM local_users WHERE email = :email AND passwordHash = :passwordHash")
    suspend fun authenticateUser(email: String, passwordHash: String): LocalAuthEntity?
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUser(user: LocalAuthEntity)
    
    /**
     * Room matches the row by its primary key, email; a user not yet stored is not inserted.
     */
    @Update
    suspend fun updateUser(user: LocalAuthEntity)
    
    @Query("UPDATE local_users SET lastLogin = :timestamp WHERE email = :email")
    suspend fun updateLastLogin(email: String, timestamp: Long)
    
    /**
     * Most recent login first.
     */
    @Query("SELECT * FROM local_users ORDER BY lastLogin DESC")
    suspend fun getAllUsers(): List<LocalAuthEntity>
    
    @Query("DELETE FROM local_users WHERE email = :email")
    suspend fun deleteUser(email: String)
    
    @Query("DELETE FROM local_users")
    suspend fun clearAllUsers()
    
    /**
     * True when a row with this email exists.
     */
    @Query("SELECT COUNT(*) > 0 FROM local_users WHERE email = :email")
    suspend fun userExists(email: String): Boolean
}
