package com.welvanor.englishphrases.util;

import android.content.Context;

/**
 * Stand-in for the app's request cipher, whose scheme and key are not part of this source. It
 * encrypts and decrypts nothing: both calls answer an empty string, so the splash finds no config
 * address and goes on through its failure path, as it does offline.
 */
public class CryptoHandler {
    private static CryptoHandler instance;

    public static CryptoHandler getInstance() {
        if (instance == null)
            instance = new CryptoHandler();
        return instance;
    }

    public String encryptRequest(String text, Context context) {
        return "";
    }

    public String decryptRequest(String text, Context context) {
        return "";
    }
}
