/* Stand-in for Google Mobile Ads' banner AdView (see AdStandIn): a filled banner is blank. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
  private String adUnitId;
  private AdSize adSize;
  private AdListener adListener;

  public AdView(Context context) {
    super(context);
  }

  public String getAdUnitId() {
    return adUnitId;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public AdSize getAdSize() {
    return adSize;
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
    setMinimumHeight(Math.round(adSize.height * getResources().getDisplayMetrics().density));
  }

  public AdListener getAdListener() {
    return adListener;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  /** Ends the banner: an answer still on its way is dropped. */
  public void destroy() {
    adListener = null;
  }

  public void loadAd(AdRequest request) {
    AdStandIn.answer(
        () -> { if (adListener != null) adListener.onAdLoaded(); },
        () -> { if (adListener != null) adListener.onAdFailedToLoad(AdStandIn.noFill()); });
  }
}
