/*
 * Stand-in for the consent SDK (User Messaging Platform), which no package registry serves: the
 * members that this app calls. The consent step completes with no form to show.
 */
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
