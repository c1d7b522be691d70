/*
 * Builds the app's Retrofit ApiService from three parts: an OkHttp client whose logging level
 * depends on whether the build is debuggable, a Gson converter configured for the server's JSON,
 * and a base URL read from shared preferences. createService builds all of these afresh on each
 * call, so the services it returns share nothing.
 */
package org.solrevia.eksaath.controllers;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.solrevia.eksaath.Api.ApiService;
import org.solrevia.eksaath.adapters.ResponseTypeAdapterFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static ApiService createService(Context context) {
        Retrofit retrofit = buildRetrofit(context);
        return retrofit.create(ApiService.class);
    }

    private static Retrofit buildRetrofit(Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level logs headers plus full request and response bodies for every call, so only a
        // debuggable build logs at all.
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        logging.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(logging);

        OkHttpClient okClient = builder.build();

        // Only fields marked @Expose are read or written, lenient parsing accepts JSON that strict
        // mode rejects, and dates use the given pattern. ResponseTypeAdapterFactory is consulted
        // for the types it handles.
        Gson gsonBuild = new GsonBuilder().setLenient().setDateFormat("yyyy-MM-dd HH:mm:ss").excludeFieldsWithoutExposeAnnotation().registerTypeAdapterFactory(new ResponseTypeAdapterFactory()).create();

        // The "base_url" setting points the app at another content server.
        String baseUrl = context.getSharedPreferences("AppAcme", Context.MODE_PRIVATE).getString("base_url", "http://www.acme.example");
        // Retrofit.Builder.baseUrl throws IllegalArgumentException when the stored URL is
        // malformed or its path does not end in a slash.
        return new Retrofit.Builder().client(okClient).baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create(gsonBuild)).build();
    }

}
