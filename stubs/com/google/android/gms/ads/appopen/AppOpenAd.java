/* Stand-in for Google Mobile Ads' AppOpenAd (see com.google.android.gms.ads.AdStandIn). */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdStandIn;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Ignores everything but the load callback and answers through AdStandIn; show ignores its
 * activity, unlike the real SDK.
 */
public class AppOpenAd {
  private FullScreenContentCallback callback;

  public static void load(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAdLoadCallback loadCallback) {
    AdStandIn.answer(
        () -> loadCallback.onAdLoaded(new AppOpenAd()),
        () -> loadCallback.onAdFailedToLoad(AdStandIn.noFill()));
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    this.callback = callback;
  }

  public void show(Activity activity) {
    AdStandIn.show(() -> callback);
  }

  public abstract static class AppOpenAdLoadCallback {
    public void onAdLoaded(AppOpenAd ad) {}

    public void onAdFailedToLoad(LoadAdError adError) {}
  }
}
