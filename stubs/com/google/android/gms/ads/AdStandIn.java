/*
 * Stand-in for Google Mobile Ads, which no registry here serves and no ad service answers. This
 * class is the stand-in's own switch: every load answers "no fill" through onAdFailedToLoad unless
 * a test sets fill. Answers come later on the main thread, as the real SDK's do.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdStandIn {
  /** Set only by a test: loads then succeed with a plain ad. */
  public static boolean fill = false;
  /** Set only by a test: full-screen ads then fail to show. */
  public static boolean showFails = false;

  private AdStandIn() {}

  public static void answer(Runnable filled, Runnable noFill) {
    post(fill ? filled : noFill);
  }

  public static void post(Runnable r) {
    new Handler(Looper.getMainLooper()).post(r);
  }

  /** A full-screen ad on show(): shown, then dismissed (or failed), to the callback set by then. */
  public static void show(java.util.function.Supplier<FullScreenContentCallback> callback) {
    post(() -> {
      FullScreenContentCallback c = callback.get();
      if (c == null) return;
      if (showFails) {
        c.onAdFailedToShowFullScreenContent(new AdError(0, "The ad failed to show."));
        return;
      }
      c.onAdShowedFullScreenContent();
      c.onAdDismissedFullScreenContent();
    });
  }

  public static LoadAdError noFill() {
    return new LoadAdError(3, "No fill.");
  }
}
