/*
 * Gives screens access to phrase and essential-category data by passing every call straight to a
 * MyRepository built from the application. No caching or transformation is added; each method
 * returns whatever the repository returns. The ID-returning methods produce lists shaped as input
 * for the dictionary lookups, which also take a language code or a language pair.
 */
package com.welvanor.englishphrases.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.welvanor.englishphrases.model.MyRepository;
import com.welvanor.englishphrases.model.entity.EssentialCategories;
import com.welvanor.englishphrases.model.entity.EssentialCategoriesDictionary;
import com.welvanor.englishphrases.model.entity.EssentialDictionary;
import com.welvanor.englishphrases.model.entity.PhraseCategories;
import com.welvanor.englishphrases.model.entity.PhraseCategoriesDictionary;
import com.welvanor.englishphrases.model.entity.PhraseDictionary;
import com.welvanor.englishphrases.model.entity.Phrases;

import java.util.List;

public class MyViewModel extends AndroidViewModel {

    /**
     * Built from the Application rather than an activity, so it lives as long as this ViewModel.
     */
    private final MyRepository myRepository;

    public MyViewModel(@NonNull final Application application) {
        super(application);
        myRepository = new MyRepository(application);
    }

    public List<PhraseCategories> getPhraseCategories() {
        return myRepository.getPhraseCategories();
    }

    public List<EssentialCategories> getEssentialCategories() {
        return myRepository.getEssentialCategories();
    }

    /**
     * The returned ID list has the type of the phraseID parameter of getPhraseDictionaries, so it
     * can be passed straight on.
     */
    public List<Integer> getPhrasesId(final Integer categoryID) {
        return myRepository.getPhrasesId(categoryID);
    }

    /**
     * phraseID selects which phrases are looked up, and originLang and destinationLang pick the
     * language pair.
     */
    public List<PhraseDictionary> getPhraseDictionaries(final List<Integer> phraseID, final String originLang, final String destinationLang) {
        return myRepository.getPhraseDictionaries(phraseID, originLang, destinationLang);
    }

    /**
     * Its result fits the essentialID parameter of getEssentialDictionaries in the same way.
     */
    public List<Integer> getEssentialsId(final Integer categoryID) {
        return myRepository.getEssentialsId(categoryID);
    }

    public List<EssentialDictionary> getEssentialDictionaries(final List<Integer> essentialID, final String originLang, final String destinationLang) {
        return myRepository.getEssentialDictionaries(essentialID, originLang, destinationLang);
    }

    /**
     * Takes no arguments; which phrase comes back is decided entirely inside the repository.
     */
    public Phrases getPhrase() {
        return myRepository.getPhrase();
    }

    /**
     * Single-ID counterpart of getPhraseDictionaries, yet it still returns a list.
     */
    public List<PhraseDictionary> getPhraseDictionary(final Integer currentPhraseId, final String originLang, final String destinationLang) {
        return myRepository.getPhraseDictionary(currentPhraseId, originLang, destinationLang);
    }

    public PhraseCategories getSinglePhraseCategories(final Integer id) {
        return myRepository.getSinglePhraseCategories(id);
    }

    /**
     * Category dictionaries take only the origin language, unlike the item dictionaries, which
     * need a language pair.
     */
    public List<EssentialCategoriesDictionary> getEssentialCD(final List<Integer> categoriesId, final String originLang) {
        return myRepository.getEssentialCD(categoriesId, originLang);
    }

    public List<PhraseCategoriesDictionary> getPhraseCD(final List<Integer> categoriesId, final String originLang) {
        return myRepository.getPhraseCD(categoriesId, originLang);
    }

    /**
     * Overload of the no-argument getEssentialCategories that narrows the result to the given IDs.
     */
    public List<EssentialCategories> getEssentialCategories(final Integer[] id) {
        return myRepository.getEssentialCategories(id);
    }
}
