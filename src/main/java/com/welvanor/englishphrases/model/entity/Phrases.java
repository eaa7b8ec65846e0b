/*
 * A plain holder for a phrase's id, text and category_id, with unchecked getters and setters. The
 * ints default to 0 and the text to null.
 */
package com.welvanor.englishphrases.model.entity;

public class Phrases {
    private int id;
    private String phrase;
    private int category_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }
}
