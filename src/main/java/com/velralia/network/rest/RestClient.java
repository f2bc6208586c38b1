/*
 * Builds a Retrofit 1 RestAdapter over OkHttp and exposes the ActivitiesService proxy it creates.
 * The no-argument constructor targets BASE_URL, and the other takes any endpoint. Each instance
 * owns its own OkHttpClient and service, so sharing one connection pool means reusing one
 * RestClient.
 */
package com.velralia.network.rest;

import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * RESTful API client built with Retrofit, exposing the ActivitiesService.
 */
public class RestClient {

    public static final String BASE_URL = "http://server" +
            ".example:80/rapportserv";
public static final String FAQ_URL = "http://server" +
            ".example";

    /**
     * Field initializers run before either constructor body, so this client already exists when it
     * is wrapped in an OkClient below.
     */
    private  OkHttpClient okHttpClient = new OkHttpClient();

    private ActivitiesService activityService;

    public ActivitiesService getActivityService() {
        return this.activityService;
    }

    public RestClient() {

        // BASIC logging writes each request's method and URL and the response's status code and
        // time, without headers or bodies.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setEndpoint(BASE_URL)
                .setClient(new OkClient(okHttpClient))
                .build();

        this.activityService = restAdapter.create(ActivitiesService.class);
    }
    public RestClient(String baseUrlStr) {

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setEndpoint(baseUrlStr)
                .setClient(new OkClient(okHttpClient))
                .build();

        this.activityService = restAdapter.create(ActivitiesService.class);
    }
}
