package com.welvanor.englishphrases.model.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.welvanor.englishphrases.model.entity.PhraseCategories;

import java.util.List;

@Dao
public interface PhraseCategoriesDao {
    /**
     * Ordered by id, as getPhraseCDList orders the names, so the two lists pair up by index.
     */
    @Query("SELECT * FROM phrase_categories ORDER BY id")
    List<PhraseCategories> getPhraseCategories();

    @Query("SELECT * FROM phrase_categories WHERE id = :id")
    PhraseCategories getSinglePhraseCategories(int id);
}
