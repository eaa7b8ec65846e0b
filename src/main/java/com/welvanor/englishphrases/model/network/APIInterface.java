package com.welvanor.englishphrases.model.network;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface APIInterface {
    /**
     * Asks the config server for the app's ad config. A null country sends no country header.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> getAdInfo(@Url String url, @FieldMap Map<String, String> fields,
                                 @Header("package") String packageName, @Header("country") String country);
}
