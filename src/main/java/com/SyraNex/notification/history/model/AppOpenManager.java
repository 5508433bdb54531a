/*
 * Keeps one app-open ad loaded and shows it full screen each time the app process as a whole comes
 * to the foreground. The constructor hooks the object into the application's activity callbacks,
 * which keep currentActivity pointing at the last started or resumed activity, and into the
 * process lifecycle, whose ON_START calls showAdIfAvailable. A show needs a held, unexpired ad and
 * no ad already on screen; otherwise a load is started instead. Dismissing or failing to show
 * clears the held ad and loads the next one, so the single appOpenAd field holds at most one ad.
 */
package com.SyraNex.notification.history.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.SyraNex.notification.history.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Static, so the no-overlap check in showAdIfAvailable spans every instance; it turns true
     * only once the SDK reports the ad on screen, and false on dismissal.
     */
    private static boolean showingAd;
    Context context;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final MyApp myApp;
    private Activity currentActivity;
    /**
     * Wall-clock milliseconds of the last successful load; it is 0 until then, while appOpenAd is
     * also null.
     */
    private long loadTime = 0;

    public AppOpenManager(MyApp myApp, Context context) {
        this.myApp = myApp;
        this.context = context;
        // currentActivity is filled only for activities started after this registration, so the
        // manager must exist before the activity that should host the ad starts.
        this.myApp.registerActivityLifecycleCallbacks(this);
        // Observes the process-wide lifecycle, so onStart fires when the whole app enters the
        // foreground, not on each switch between its activities.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Does nothing while a fresh ad is held. A successful load stores the ad and its load time. A
     * failed load leaves appOpenAd null, so the next call tries again.
     */
    public void loadAd() {
        if (isAdAvailable()) {
            return;
        }
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                appOpenAd = ad;
                // Stamped when the ad arrives, not when it was requested, so the four-hour window
                // counts from when the ad became usable.
                loadTime = (new Date()).getTime();
            }
        };
        AdRequest request = createAdRequest();
        // Resolves asynchronously; appOpenAd stays null until onAdLoaded runs, so a show attempt
        // right after this call still finds no ad.
        AppOpenAd.load(
                myApp,
                myApp.getString(R.string.AppOpenAd),
                request,
                1,
                loadCallback);
    }

    public boolean isAdAvailable() {
        // A loaded app-open ad expires four hours after it loaded
        return appOpenAd != null && new Date().getTime() - loadTime < 4 * 3600 * 1000L;
    }

    public void showAdIfAvailable() {
        if (!showingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The ad is cleared before loadAd because a held, fresh ad makes
                            // loadAd return at once, and no next ad would be fetched.
                            appOpenAd = null;
                            showingAd = false;
                            loadAd();
                        }


                        @Override
                        public void onAdShowedFullScreenContent() {
                            showingAd = true;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // The ad can't be shown again, so a fresh one is requested.
                            appOpenAd = null;
                            loadAd();
                        }
                    };
            // The callback is attached before show so the shown, dismissed and failed events all
            // reach it.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // Uses the activity recorded by the activity callbacks, which is null before any
            // activity has started and after a destroy.
            appOpenAd.show(currentActivity);

        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            // This branch also runs while an ad is on screen; loadAd then returns early because
            // the held ad is still fresh.
            loadAd();
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        currentActivity = null;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Start and resume both record the activity, so the last one to come forward becomes the
        // host for show.
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }


}
