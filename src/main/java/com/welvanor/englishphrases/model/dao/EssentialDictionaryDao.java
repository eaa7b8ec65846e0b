package com.welvanor.englishphrases.model.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.welvanor.englishphrases.model.entity.EssentialDictionary;

import java.util.List;

@Dao
public interface EssentialDictionaryDao {
    /**
     * Rows in either language, so each item can yield one row per language in a single list.
     */
    @Query("SELECT * FROM essential_dictionary WHERE essential_id IN (:ids) AND (lang = :originLang OR lang = :destinationLang)")
    List<EssentialDictionary> getEssentialDictionaries(List<Integer> ids, String originLang, String destinationLang);
}
