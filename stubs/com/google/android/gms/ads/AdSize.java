/* Stand-in for Google Mobile Ads' AdSize (see AdStandIn): a banner size in dp. */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
  final int width;
  final int height;

  AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /** A full-width anchored banner: 50 dp high on phones, 90 dp from 728 dp wide. */
  public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
    return new AdSize(width, width >= 728 ? 90 : 50);
  }
}
