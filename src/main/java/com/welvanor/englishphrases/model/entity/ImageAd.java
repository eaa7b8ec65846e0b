package com.welvanor.englishphrases.model.entity;

/**
 * One of the config's image ads: the address of its picture.
 */
public class ImageAd {
    private String image;

    public String getImage() {
        return image;
    }
}
