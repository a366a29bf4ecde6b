/*
 * Holds the app's single Room database with four tables and hands out one DAO per table.
 */
package com.example.deliveryappservices.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [
        DeliveredDeliveryEntity::class,
        AvailableDeliveryEntity::class,
        NotificationEntity::class,
        LocalAuthEntity::class
    ],
    version = 6,
    exportSchema = false
)
abstract class DeliveryHistoryDatabase : RoomDatabase() {
    abstract fun deliveryHistoryDao(): DeliveryHistoryDao
    abstract fun availableDeliveryDao(): AvailableDeliveryDao
    abstract fun notificationDao(): NotificationDao
    abstract fun localAuthDao(): LocalAuthDao

    companion object {
        @Volatile private var INSTANCE: DeliveryHistoryDatabase? = null

        fun getInstance(context: Context): DeliveryHistoryDatabase {
            return INSTANCE ?: synchronized(this) {
                // The application context keeps the singleton from holding an Activity. With no
                // migrations, a schema version change drops and recreates every table, losing
                // stored history, notification and local auth rows.
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    DeliveryHistoryDatabase::class.java,
                    "delivery_history.db"
                ).fallbackToDestructiveMigration().build().also { INSTANCE = it }
            }
        }
    }
}
