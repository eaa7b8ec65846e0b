package com.welvanor.englishphrases.model.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.welvanor.englishphrases.model.entity.EssentialCategories;

import java.util.List;

@Dao
public interface EssentialCategoriesDao {
    /**
     * Ordered by id, as getEssentialCDList orders the names, so the two lists pair up by index.
     */
    @Query("SELECT * FROM essential_categories ORDER BY id")
    List<EssentialCategories> getEssentialCategories();

    @Query("SELECT * FROM essential_categories WHERE id IN (:ids) ORDER BY id")
    List<EssentialCategories> getEssentialCategories(Integer[] ids);
}
