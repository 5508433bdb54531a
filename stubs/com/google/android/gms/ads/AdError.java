/* Stand-in for Google Mobile Ads' AdError (see AdStandIn). */
package com.google.android.gms.ads;

public class AdError {
  private final String message;

  public AdError(int code, String message) {
    this.message = message;
  }

  /** The error message. */
  public String c() {
    return message;
  }
}
