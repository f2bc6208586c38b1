package com.galtaza.sibofix.util;

import android.app.Application;

import com.galtaza.sibofix.database.Database;
import com.velralia.network.rest.RestClient;

/**
 * The app's Application: opens the SQLite database at start and holds the one REST client every
 * screen uses.
 */
public class RapportApplication extends Application {

    private static RestClient restClient;

    @Override
    public void onCreate() {
        super.onCreate();
        new Database(this).open();
    }

    /**
     * The shared client for RestClient.BASE_URL, made on first use.
     */
    public static synchronized RestClient getRestClient() {
        if (restClient == null) {
            restClient = new RestClient();
        }
        return restClient;
    }
}
