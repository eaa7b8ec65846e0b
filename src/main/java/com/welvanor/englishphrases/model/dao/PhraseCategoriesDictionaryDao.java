/*
 * Declares the lookup of phrase-category names in one language for a list of category ids, sorted
 * by category id, where each result holds only the name.
 */
package com.welvanor.englishphrases.model.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.welvanor.englishphrases.model.entity.PhraseCategoriesDictionary;

import java.util.List;

@Dao
public interface PhraseCategoriesDictionaryDao {
    @Query("SELECT * FROM phrase_categories_dictionary WHERE phrase_category_id IN (:ids) AND lang = :lang ORDER BY phrase_category_id")
    List<PhraseCategoriesDictionary> getPhraseCDList(List<Integer> ids, String lang);
}
