/*
 * Declares Room queries that list a category's phrase ids and pick one random phrase whose text is
 * 20 to 35 characters long.
 */
package com.welvanor.englishphrases.model.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.welvanor.englishphrases.model.entity.Phrases;

import java.util.List;

@Dao
public interface PhrasesDao {
    @Query("SELECT id FROM phrases WHERE category_id = :categoryId")
    List<Integer> getPhrasesId(int categoryId);

    @Query("SELECT * FROM phrases WHERE LENGTH(phrase) BETWEEN 20 AND 35 ORDER BY RANDOM() LIMIT 1")
    Phrases getPhrase();
}
