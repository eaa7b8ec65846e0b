/*
 * Stand-in for the consent SDK (User Messaging Platform), which no package registry serves: the
 * members that this app calls. The consent step completes with no form to show.
 */
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
