/*
 * Declares the lookup of the ids of all essential items in one category, in no set order.
 */
package com.welvanor.englishphrases.model.dao;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface EssentialsDao {
    @Query("SELECT id FROM essentials WHERE category_id = :categoryId")
    List<Integer> getEssentialsId(int categoryId);
}
