package com.SyraNex.notification.history.model;

import android.app.Application;
import android.content.Context;

import com.SyraNex.notification.history.db.AppSettings;

/**
 * The application. It starts the app-open ads, which follow the process to the foreground.
 */
public class MyApp extends Application {

    /**
     * Ads show unless the product was bought.
     */
    public static boolean shouldShowAds(Context context) {
        AppSettings settings = new AppSettings(context);
        return !settings.preferences.getBoolean(settings.productBoughtKey, false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // AppOpenManager registers itself for the activity and process lifecycles.
        new AppOpenManager(this, this);
    }
}
