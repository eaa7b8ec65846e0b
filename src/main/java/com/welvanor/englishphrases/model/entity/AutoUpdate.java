/*
 * Holds the config's update rule read-only, since every field has a getter but none has a setter.
 */
package com.welvanor.englishphrases.model.entity;

/**
 * The config's update rule: type "1" asks Play's in-app update, "2" shows the update dialog.
 */
public class AutoUpdate {
    private String type;
    /**
     * The version is kept as text, so comparing it with a numeric version needs parsing first.
     */
    private String last_playstore_version;
    private String dialog_title;
    private String dialog_description;
    private String button_ok_text;
    private String button_cancel_text;
    /**
     * This defaults to false when the config leaves it out.
     */
    private boolean force;

    public String getType() {
        return type;
    }

    public String getLast_playstore_version() {
        return last_playstore_version;
    }

    public String getDialog_title() {
        return dialog_title;
    }

    public String getDialog_description() {
        return dialog_description;
    }

    public String getButton_ok_text() {
        return button_ok_text;
    }

    public String getButton_cancel_text() {
        return button_cancel_text;
    }

    public boolean isForce() {
        return force;
    }
}
