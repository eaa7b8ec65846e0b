/*
 * A plain holder for one phrase meaning in one language. Its getters and setters do no checks, so
 * any string may be null and the ints start at 0.
 */
package com.welvanor.englishphrases.model.entity;

/**
 * One meaning of a phrase in one language, with its sound path.
 */
public class PhraseDictionary {
    private int id;
    private String meaning;
    /**
     * The lang value is what tells one language's meaning from another when rows for several
     * languages sit in one list.
     */
    private String lang;
    private String sound;
    private int phrase_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public int getPhrase_id() {
        return phrase_id;
    }

    public void setPhrase_id(int phrase_id) {
        this.phrase_id = phrase_id;
    }
}
