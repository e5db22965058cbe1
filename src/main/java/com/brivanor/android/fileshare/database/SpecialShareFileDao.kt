/*
 * Room generates the SQL for these suspend calls, which must be awaited from a coroutine.
 */
package com.brivanor.android.fileshare.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SpecialShareFileDao {

    /**
     * Adding a path again replaces its row, so its time is renewed.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(specialShareFile: SpecialShareFile)

    /**
     * Sorted newest first by lastModifiedTime.
     */
    @Query("SELECT * FROM special_share_file ORDER BY lastModifiedTime DESC")
    suspend fun getList(): List<SpecialShareFile>

    /**
     * Deleting a path that has no row changes nothing.
     */
    @Query("DELETE FROM special_share_file WHERE absolutePath = :absolutePath")
    suspend fun deleteByAbsolutePath(absolutePath: String)
}
