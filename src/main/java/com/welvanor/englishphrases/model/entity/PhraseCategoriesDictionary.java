package com.welvanor.englishphrases.model.entity;

/**
 * A phrase category's name in one language.
 */
public class PhraseCategoriesDictionary {
    private String meaning;

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }
}
