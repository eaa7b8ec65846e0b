/*
 * Declares Room queries that fetch phrase_dictionary rows for one phrase id or a list of ids,
 * keeping only rows in either of two given languages.
 */
package com.welvanor.englishphrases.model.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.welvanor.englishphrases.model.entity.PhraseDictionary;

import java.util.List;

@Dao
public interface PhraseDictionaryDao {
    /**
     * Both languages share one result list, and with no ORDER BY its order is not fixed.
     */
    @Query("SELECT * FROM phrase_dictionary WHERE phrase_id in (:phrasesId) AND (lang = :originLang OR lang = :destinationLang)")
    List<PhraseDictionary> getPhraseDictionaries(List<Integer> phrasesId, String originLang, String destinationLang);

    @Query("SELECT * FROM phrase_dictionary WHERE phrase_id = :phraseId AND (lang = :originLang OR " +
            "lang = :destinationLang)")
    List<PhraseDictionary> getPhraseDictionary(int phraseId, String originLang, String destinationLang);
}
