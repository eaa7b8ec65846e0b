/*
 * A plain row object that EssentialDictionaryDao_Impl fills from essential_dictionary, one per
 * item and language.
 */
package com.welvanor.englishphrases.model.entity;

/**
 * One meaning of an essential item in one language, with its sound path.
 */
public class EssentialDictionary {
    private String meaning;
    /**
     * Holds the lang value the DAO filtered on, which is what tells a row's language apart when
     * both languages are fetched together.
     */
    private String lang;
    private String sound;
    /**
     * Links the row to its item, so rows for the same item in different languages share this
     * value.
     */
    private int essential_id;

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public int getEssential_id() {
        return essential_id;
    }

    public void setEssential_id(int essential_id) {
        this.essential_id = essential_id;
    }
}
