/*
 * Declares the HTTP calls that a Retrofit instance turns into requests; each method returns a
 * Call, and nothing is sent until the caller executes or enqueues it.
 */
package org.solrevia.eksaath.Api;

import java.util.Map;

import okhttp3.ResponseBody;

import org.solrevia.eksaath.model.ApiResponse;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The content server's calls. Posts are asked for by type (and modified date); file urls are
 * absolute or resolve against the base url.
 */
public interface ApiService {

    /**
     * Each map entry becomes one query parameter, so the caller's keys choose the filter. The JSON
     * reply is converted into ApiResponse.
     */
    @GET("api/posts")
    Call<ApiResponse> getData(@QueryMap Map<String, String> options);

    /**
     * With Streaming, the body is handed back without first being read into memory, so the caller
     * must read and close the ResponseBody.
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String url);

    /**
     * The map entries are sent as a form-encoded POST body.
     */
    @FormUrlEncoded
    @POST("api/quiz-score")
    Call<ApiResponse> submitQuizScore(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/rating")
    Call<ApiResponse> submitRating(@FieldMap Map<String, String> params);
}
