/*
 * Holds one category's name, two image strings, id and priority as a mutable Serializable bean
 * with no validation.
 */
package com.welvanor.englishphrases.model.entity;

import java.io.Serializable;

/**
 * Serializable so an instance can be passed whole where Java serialization is used.
 */
public class EssentialCategories implements Serializable {
    private String name, fade_image, single_image;
    /**
     * Both ints are 0 until their setters run; the strings stay null.
     */
    private int id, priority;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getFade_image() {
        return fade_image;
    }

    public void setFade_image(String fade_image) {
        this.fade_image = fade_image;
    }

    public String getSingle_image() {
        return single_image;
    }

    public void setSingle_image(String single_image) {
        this.single_image = single_image;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
