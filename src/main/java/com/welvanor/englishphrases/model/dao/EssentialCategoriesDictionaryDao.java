/*
 * Declares the query for the names of a set of essential categories in one language, sorted by
 * category id, where each returned object carries only the name.
 */
package com.welvanor.englishphrases.model.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.welvanor.englishphrases.model.entity.EssentialCategoriesDictionary;

import java.util.List;

@Dao
public interface EssentialCategoriesDictionaryDao {
    @Query("SELECT * FROM essential_categories_dictionary WHERE essential_category_id IN (:ids) AND lang = :lang ORDER BY essential_category_id")
    List<EssentialCategoriesDictionary> getEssentialCDList(List<Integer> ids, String lang);
}
