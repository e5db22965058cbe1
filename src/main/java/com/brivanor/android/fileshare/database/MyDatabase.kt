/*
 * Room database over the single SpecialShareFile table, version 1, with no schema export; callers
 * reach the table through specialShareFileDao.
 */
package com.brivanor.android.fileshare.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [SpecialShareFile::class], version = 1, exportSchema = false)
abstract class MyDatabase : RoomDatabase() {

    abstract val specialShareFileDao: SpecialShareFileDao

    companion object {
        /**
         * Volatile, so a value written inside the lock is seen by threads that read INSTANCE.
         */
        @Volatile
        private var INSTANCE: MyDatabase? = null

        /**
         * One instance for the whole process, built on the application context.
         */
        fun getInstance(context: Context): MyDatabase {
            // The check and the build share one lock, so two racing first calls cannot build two
            // databases.
            synchronized(this) {
                var instance = INSTANCE
                if (instance == null) {
                    instance = Room.databaseBuilder(
                        context.applicationContext,
                        MyDatabase::class.java,
                        "file_share_database"
                    ).build()
                    INSTANCE = instance
                }
                return instance
            }
        }
    }
}
