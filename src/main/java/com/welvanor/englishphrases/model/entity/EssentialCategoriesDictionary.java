package com.welvanor.englishphrases.model.entity;

/**
 * An essential category's name in one language.
 */
public class EssentialCategoriesDictionary {
    private String meaning;

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }
}
