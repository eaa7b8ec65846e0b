package com.welvanor.englishphrases.model.network;

import android.os.Handler;
import android.os.Looper;

import com.welvanor.englishphrases.util.Constants;

import retrofit2.Retrofit;

public class APIClient {
    private static Retrofit retrofit;

    /**
     * Callbacks run on the main thread, since the splash goes on from them.
     */
    public static Retrofit getClient() {
        if (retrofit == null)
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        return retrofit;
    }
}
