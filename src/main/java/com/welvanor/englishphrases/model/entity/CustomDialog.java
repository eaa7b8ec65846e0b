/*
 * Holds the config's custom dialog read-only. Every field has a getter and none has a setter, so
 * its values can only come from parsing.
 */
package com.welvanor.englishphrases.model.entity;

/**
 * The config's custom dialog: type "1" opens intent_uri, "2" sends intent_body as an SMS.
 */
public class CustomDialog {
    private String type;
    /**
     * This is an int, so a missing value reads as 0, and the two booleans below likewise read
     * false.
     */
    private int skip_count;
    private boolean dllast;
    private boolean force;
    private String title;
    private String description;
    private String button_text_ok;
    private String button_text_cancel;
    /**
     * intent_uri and intent_body can be null when the config leaves them out, whichever type is
     * chosen.
     */
    private String intent_uri;
    private String intent_body;

    public String getType() {
        return type;
    }

    public int getSkip_count() {
        return skip_count;
    }

    public boolean isDllast() {
        return dllast;
    }

    public boolean isForce() {
        return force;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButton_text_ok() {
        return button_text_ok;
    }

    public String getButton_text_cancel() {
        return button_text_cancel;
    }

    public String getIntent_uri() {
        return intent_uri;
    }

    public String getIntent_body() {
        return intent_body;
    }
}
