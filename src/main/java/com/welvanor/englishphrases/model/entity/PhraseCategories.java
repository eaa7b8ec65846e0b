/*
 * A plain holder for one phrase_categories row, filled by PhraseCategoriesDao_Impl. Being
 * Serializable lets a whole category travel in an Intent extra or Bundle, and its fields are one
 * int and several Strings, all of which serialize.
 */
package com.welvanor.englishphrases.model.entity;

import java.io.Serializable;

/**
 * Colors are hex without '#'. essential_cat_ids lists linked essential categories, such as "1,2".
 */
public class PhraseCategories implements Serializable {
    /**
     * This is the value that phrase_category_id matches in phrase_categories_dictionary lookups.
     */
    private int id;
    private String image;
    private String fade_image;
    private String color;
    private String status_color;
    /**
     * The ids are kept as one comma-separated string that may be null, and splitting it into
     * numbers is left to whoever reads it.
     */
    private String essential_cat_ids;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFade_image() {
        return fade_image;
    }

    public void setFade_image(String fade_image) {
        this.fade_image = fade_image;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getStatus_color() {
        return status_color;
    }

    public void setStatus_color(String status_color) {
        this.status_color = status_color;
    }

    public String getEssential_cat_ids() {
        return essential_cat_ids;
    }

    public void setEssential_cat_ids(String essential_cat_ids) {
        this.essential_cat_ids = essential_cat_ids;
    }
}
