/* Stand-in for Google Mobile Ads' InterstitialAd (see com.google.android.gms.ads.AdStandIn). */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdStandIn;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Makes no request: load answers through AdStandIn, and show ignores its activity, unlike the real
 * SDK.
 */
public class InterstitialAd {
  private FullScreenContentCallback callback;

  public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
    AdStandIn.answer(
        () -> loadCallback.onAdLoaded(new InterstitialAd()),
        () -> loadCallback.onAdFailedToLoad(AdStandIn.noFill()));
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    this.callback = callback;
  }

  public void show(Activity activity) {
    AdStandIn.show(() -> callback);
  }
}
