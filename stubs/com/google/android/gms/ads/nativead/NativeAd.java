/*
 * Stand-in for Google Mobile Ads' NativeAd (see com.google.android.gms.ads.AdStandIn): a filled
 * native ad is plain, every asset null.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {
  private boolean destroyed;

  /** Destroys the ad. */
  public void a() {
    destroyed = true;
  }

  /** The advertiser. */
  public String b() {
    return null;
  }

  /** The body text. */
  public String c() {
    return null;
  }

  /** The call to action. */
  public String d() {
    return null;
  }

  /** The headline. */
  public String e() {
    return null;
  }

  /** The icon. */
  public Image f() {
    return null;
  }

  /** The media content. */
  public MediaContent g() {
    return null;
  }

  public interface OnNativeAdLoadedListener {
    void onNativeAdLoaded(NativeAd nativeAd);
  }

  public abstract static class Image {
    /** The drawable. */
    public abstract Drawable a();
  }
}
